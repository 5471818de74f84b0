/*
 * Exercises three screens end to end through AppHost and its shared stub server: reporting a
 * video, the join-us video columns, and applying for a shop. The server starts once per class, so
 * what it stores under "reports" and "storeApplications" accumulates across the steps of a test,
 * and counts are asserted as running totals. Each test logs in with startAs, opens a screen with
 * an intent, clicks views and advances the clock with run() before reading toasts, visible texts
 * and stored records.
 */
package com.garritia.rml.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.ui.activity.join.JoinInActivity;
import com.garritia.rml.ui.activity.report.ReportActivity;
import com.garritia.rml.ui.activity.shop.ApplyShopActivity;
import com.garritia.rml.ui.activity.shop.ApplyShopLoadingActivity;
import com.garritia.rml.ui.fragment.join.JoinFragment;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.view.video.SampleVideo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Report a video, join us and apply for a shop, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /**
     * Opens the report screen and runs 300 ms so the intent's extras are on screen before the test
     * interacts.
     */
    private ReportActivity report(AppHost host, Intent intent) throws Exception {
        ReportActivity report = host.open(ReportActivity.class, intent);
        host.run(300);
        return report;
    }

    @Test
    public void reportSendsTheChosenReasonAndText() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        Intent video = new Intent().putExtra("content", "汇报先说结论").putExtra("videoUid", 103);
        ReportActivity report = report(host, video);
        assertTrue(AppHost.visibleTexts(report).contains("汇报先说结论"));
        // Submitting with empty text must only show the hint toast; the zero record count proves
        // no request reached the server.
        report.findViewById(R.id.report_sub).performClick();
        host.run(1000);
        assertEquals(report.getString(R.string.text_report_content_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppHost.server.records("reports").size());

        ((EditText) report.findViewById(R.id.report_content)).setText("标题和内容不符");
        // The counter shows typed length over a 200-character limit; the seven-character text
        // gives 7/200.
        assertEquals("7/200", ((TextView) report.findViewById(R.id.text_length)).getText().toString());
        // Picking the third reason is what makes classify 3 in the stored report.
        report.findViewById(R.id.report_img_check_ll3).performClick();
        report.findViewById(R.id.report_sub).performClick();
        host.run(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        JsonObject sent = AppHost.server.records("reports").get(0).getAsJsonObject();
        assertEquals(103, sent.get("videoId").getAsInt());
        assertEquals(3, sent.get("classify").getAsInt());
        // authorId is the logged-in user's id, 1 from startAs.
        assertEquals(1, sent.get("authorId").getAsInt());
        assertEquals("标题和内容不符", sent.get("content").getAsString());

        // no reason tapped: the first one goes
        report = report(host, video);
        ((EditText) report.findViewById(R.id.report_content)).setText("低俗");
        report.findViewById(R.id.report_sub).performClick();
        host.run(1000);
        // Record index 1 is this second report; classify 1 shows the first reason is taken when
        // none is tapped.
        assertEquals(1, AppHost.server.records("reports").get(1).getAsJsonObject().get("classify").getAsInt());

        // without a video the server refuses and the form stays
        report = report(host, new Intent().putExtra("content", "汇报先说结论"));
        ((EditText) report.findViewById(R.id.report_content)).setText("低俗");
        report.findViewById(R.id.report_sub).performClick();
        host.run(1000);
        assertEquals("举报失败", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertEquals(2, AppHost.server.records("reports").size());
    }

    /**
     * Matches the column fragment by its "classify" argument; returns null when no such fragment
     * has been added yet, so callers must let the activity load first.
     */
    private JoinFragment column(JoinInActivity join, String classify) {
        for (Fragment f : join.getSupportFragmentManager().getFragments()) {
            if (f instanceof JoinFragment && classify.equals(f.getArguments().getString("classify"))) {
                return (JoinFragment) f;
            }
        }
        return null;
    }

    /**
     * Reads the model from the adapter data rather than from a view, so it also works for rows
     * scrolled off screen.
     */
    private VideoInfo listed(JoinFragment column, int position) {
        RecyclerView list = (RecyclerView) column.getView().findViewById(R.id.recycler_view);
        return ((VideoTypeInfo) ((BaseQuickAdapter) list.getAdapter()).getData().get(position)).getVideoInfo();
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out; the 200 ms run lets layout happen before the click.
     */
    private void tapVideo(AppHost host, JoinFragment column, int position) throws Exception {
        RecyclerView list = (RecyclerView) column.getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        host.run(200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_root_view).performClick();
        host.run(1000);
    }

    @Test
    public void joinUsPlaysEachColumnInOnePlayerAndRefetchesAnExpiredVideo() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        JoinInActivity join = host.open(JoinInActivity.class);
        host.run(1500);
        List<String> texts = AppHost.visibleTexts(join);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1.加盟流程介绍", "2.加盟政策解读")));
        JoinFragment first = column(join, "加盟辣课");
        assertEquals("门店运营答疑", listed(first, 2).getTitle());
        // One player view sits in the container and is reused for every row of the column.
        SampleVideo player = (SampleVideo) ((ViewGroup) first.getView().findViewById(R.id.list_item_container)).getChildAt(0);
        // The first row starts playing by itself once the column loads.
        assertEquals(701, player.getPlayIngVideoInfo().getId());
        assertTrue(listed(first, 0).isPlaying());

        // the second one's address has expired: it is fetched again before it plays
        VideoInfo expired = listed(first, 1);
        // The server hands out row 1 with an address that already fails the timestamp check, so
        // tapping it must fetch the video again.
        assertFalse(AppHelper.getInstance().isTimestampValid(expired.getUrl(), expired.getTotalDuration()));
        tapVideo(host, first, 1);
        VideoInfo playing = player.getPlayIngVideoInfo();
        assertEquals(1, player.getmPlayPosition());
        assertEquals(702, playing.getId());
        // A different VideoInfo object replaces the expired one, and its address now passes the
        // same check.
        assertNotSame(expired, playing);
        assertTrue(AppHelper.getInstance().isTimestampValid(playing.getUrl(), playing.getTotalDuration()));
        assertEquals("加盟政策解读", player.getTitleTextView().getText().toString());
        assertTrue(listed(first, 1).isPlaying() && !listed(first, 0).isPlaying());
        // it plays from the media origin, with its length, on to its end
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        // 180000 ms is the three-minute length the media reports for this video.
        assertEquals(180000, player.getDuration());
        SeekBar bar = player.findViewById(R.id.progress);
        // Simulates dragging the seek bar: start tracking, move to 99, stop tracking, so playback
        // jumps near the end and completes within the 2.5 s run.
        player.onStartTrackingTouch(bar);
        bar.setProgress(99);
        player.onStopTrackingTouch(bar);
        host.run(2500);
        assertEquals(SampleVideo.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
        // the third one plays after it, as listed
        tapVideo(host, first, 2);
        assertEquals(2, player.getmPlayPosition());
        // assertSame shows that row 2, whose address is still valid, plays its own listed object
        // without a refetch.
        assertSame(listed(first, 2), player.getPlayIngVideoInfo());
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        host.run(1000);
        // A position above zero after a second proves the media is really advancing, not only
        // marked as playing.
        assertTrue(player.getCurrentPositionWhenPlaying() > 0);

        // Switching tabs adds the other column's fragment, which loads its own list.
        AppHost.tapText(join.findViewById(R.id.detail_tablayout), "活动展示");
        host.run(1500);
        assertTrue(AppHost.visibleTexts(column(join, "活动展示").getView()).contains("1.年度加盟大会"));
    }

    @Test
    public void applyForAShopThenTheMineTabReloads() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        ApplyShopActivity apply = host.open(ApplyShopActivity.class);
        // The form is prefilled with the logged-in user's name and phone number.
        assertTrue(AppHost.visibleTexts(apply).containsAll(Arrays.asList("Alice", "13800000001")));
        apply.findViewById(R.id.apply_sub).performClick();
        host.run(1000);
        // An empty reason is refused on the client before any request.
        assertEquals("申请理由不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.content)).setText("想开一家情绪课小店");
        // Nine characters typed against a 50-character limit.
        assertEquals("9/50", ((TextView) apply.findViewById(R.id.text_length)).getText().toString());
        apply.findViewById(R.id.apply_sub).performClick();
        // A successful submit opens the waiting screen and finishes the form.
        ApplyShopLoadingActivity waiting = host.runUntil(ApplyShopLoadingActivity.class, 3000);
        assertTrue(apply.isFinishing());
        JsonArray applications = AppHost.server.records("storeApplications");
        assertEquals("想开一家情绪课小店", applications.get(0).getAsJsonObject().get("reason").getAsString());
        // Counts account loads so far; closing the waiting screen must cause exactly one more, the
        // mine tab reloading.
        int loads = AppHost.server.requests("GET authorAccount/getAuthorAccount");
        waiting.findViewById(R.id.close).performClick();
        host.run(1500);
        assertTrue(waiting.isFinishing());
        assertEquals(loads + 1, AppHost.server.requests("GET authorAccount/getAuthorAccount"));

        // one application at a time
        apply = host.open(ApplyShopActivity.class);
        ((EditText) apply.findViewById(R.id.content)).setText("再申请一次");
        // The server keeps one application per user, so this second one is refused, the form stays
        // open and the stored count stays at 1.
        apply.findViewById(R.id.apply_sub).performClick();
        host.run(1000);
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        assertEquals(1, AppHost.server.records("storeApplications").size());
    }
}
