/*
 * Helpers that the course-screen tests share to drive the app as a user would: open a course on
 * Wi-Fi, find the player view, the tab fragments and the lesson rows, fake finger drags and
 * seek-bar taps, and read a user's view history straight from the stub server. Call open before
 * the view lookups. row depends on tab, which only returns fragments that already have views. The
 * touch helpers build MotionEvents from the uptime clock and send them straight to the given view,
 * so that view's own touch handling decides the outcome. watchTime asks AppHost.server over HTTP,
 * using the same two strings the tests pass to startAs.
 */
package com.garritia.rml.ui.activity.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.fragment.video.TableFragment;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.manager.PlayServiceManager;
import com.garritia.rml.view.video.SampleVideo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** What a user of the course screen reaches: the screen, its player, the table rows, the play service. */
final class Course {
    /**
     * Only static helpers; no instances are made.
     */
    private Course() {
    }

    /** The course screen as the home feed opens it (the feed's taps are the home tab's; here by its intent), on Wi-Fi. */
    static VideoDetailActivity open(AppHost host, int courseId) throws Exception {
        // The connectivity shadow reports a connected Wi-Fi network before the screen is created,
        // so the mobile-data prompt that CoursePlayerTest raises by setting a mobile network does
        // not come up here.
        shadowOf((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        VideoDetailActivity detail = host.open(VideoDetailActivity.class, new Intent().putExtra("courseId", courseId));
        // Gives the screen 2500 ms through host.run, so that loading and the first play start are
        // done before callers look at it.
        host.run(2500);
        return detail;
    }

    /** The video player, wherever it is mounted (the header or the fullscreen container). */
    static SampleVideo player(View root) {
        // Searches depth first with children in index order. The first SampleVideo found wins, and
        // null comes back when the tree holds none.
        if (root instanceof SampleVideo) {
            return (SampleVideo) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SampleVideo found = player(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static SampleVideo player(VideoDetailActivity detail) {
        // Starting at the decor view covers both places the player can be moved to, so callers
        // need not know whether fullscreen is on.
        return player(detail.getWindow().getDecorView());
    }

    static PlayService service() {
        return PlayServiceManager.getInstance().getPlayService();
    }

    static <T extends Fragment> T tab(VideoDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is null are skipped, so a tab the pager has not created yet
            // gives null, and row and the tests then dereference that null.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A row of the 目录 tab, scrolled into view. */
    static View row(AppHost host, VideoDetailActivity detail, int position) throws Exception {
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.video_viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the table tab. The pause lets the pager create that fragment, so
        // tab() can find its view.
        host.run(300);
        RecyclerView list = tab(detail, TableFragment.class).getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // The pause lets the list lay out. findViewHolderForAdapterPosition returns null for a
        // position that is not laid out, and the call on itemView would then fail.
        host.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags over the view by dy pixels (negative: up), at that share of its width. */
    static void drag(View view, float xShare, float dy) {
        long t = SystemClock.uptimeMillis();
        // x sits at the given share of the width. y starts one pixel inside the bottom edge for an
        // upward drag, or the top edge for a downward one, so the whole path stays inside the
        // view. For height 800 and dy -400, y starts at 799 and ends at 399.
        float x = view.getWidth() * xShare, y = dy < 0 ? view.getHeight() - 1 : 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten ACTION_MOVE steps, 10 ms apart, each add dy/10, so the view sees a steady drag
        // rather than a jump. With dy -400 each step is -40 px.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A finger taps the seek bar at that share of its width. */
    static void touchAt(View bar, float share) {
        long t = SystemClock.uptimeMillis();
        // x lies on the padded track: for width 500, padding 20 on each side and share 0.5, x = 20
        // + 460 * 0.5 = 250. y is the vertical middle.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap with no movement.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the server's view history holds for the user (1 Alice, 2 Bob, 3 Carol): the lesson's watch time in s, or -1. */
    static int watchTime(int user, int courseId, int videoId) throws Exception {
        // Users 1 to 3 index the name list; a number above 3 throws
        // ArrayIndexOutOfBoundsException.
        String name = new String[]{"", "alice", "bob", "carol"}[user];
        String secret = Base64.getEncoder().encodeToString(("app-openid-" + name).getBytes(StandardCharsets.ISO_8859_1));
        HttpURLConnection get = (HttpURLConnection) new URL(AppHost.server.apiHost() + "video/getVideoViewHistory?courseId=" + courseId
                + "&pageSize=100").openConnection();
        // The Basic header pairs the union id with a Base64 form of the open id. These are the
        // same two strings the tests give startAs for that user.
        get.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(("union-" + name + ":" + secret)
                .getBytes(StandardCharsets.ISO_8859_1)));
        // The reply is parsed as UTF-8 JSON. An error status makes getInputStream throw an
        // IOException, so the test fails instead of getting -1.
        JsonObject page = JsonParser.parseReader(new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only one page of up to 100 entries is read. The first entry whose videoId matches gives
        // the watch time in seconds, and -1 means no entry matched.
        for (JsonElement e : page.getAsJsonObject("data").getAsJsonArray("viewVideoList")) {
            if (e.getAsJsonObject().get("videoId").getAsInt() == videoId) {
                return e.getAsJsonObject().get("watchTime").getAsInt();
            }
        }
        return -1;
    }
}
