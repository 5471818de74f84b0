/*
 * Robolectric tests for sharing, both by opening SinaActivity directly with share extras and by
 * sharing a course from VideoDetailActivity through VideoShareDialog. A type extra of 0 asks for a
 * page share built from content, desc, url and imageUrl, while 1 shares an image from a local file
 * path. Both end with the activity finishing and the sina_share_result toast, which waitFor polls
 * for. The course test follows the share address built from the playing lesson and the user id. It
 * then sends the app to the background and back, which brings up the return prompt and adds the
 * course to the sharing user's store on the server.
 */
package com.garritia.rml.ui.activity.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.view.dialog.VideoShareDialog;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Sharing to the share targets, against stubs/server; Weibo and QQ are stand-ins that answer with failure. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * The shared server is started once for the class, since sign-in, course loading and the store
     * record all come from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void weiboShareOfAPageOrAnImageEndsOnTheFailurePath() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        // The share video id is set before the share so the test can show the share path resets it
        // to 0.
        AppPreferences.getInstance().setShareVideoId(1001);
        SinaActivity page = host.open(SinaActivity.class, new Intent().putExtra("type", 0).putExtra("content", "走出焦虑")
                .putExtra("desc", "七堂课").putExtra("url", "https://www.learnhub.example/wx/?#/detail/1")
                .putExtra("imageUrl", AppHost.server.origin() + "/img/course-1.jpg"));
        // Up to 5000 ms, since the page share first loads its image from the server.
        assertTrue(host.waitFor(page::isFinishing, 5000));
        assertEquals(page.getString(R.string.sina_share_result), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppPreferences.getInstance().getShareVideoId());

        // An 8x8 RGB_565 bitmap is written as JPEG into the cache dir so the image share has a
        // real local file to read.
        File poster = new File(host.app().getCacheDir(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.RGB_565)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Toasts are cleared so the next assertion can only see a toast from this image share.
        ShadowToast.reset();
        SinaActivity image = host.open(SinaActivity.class, new Intent().putExtra("type", 1).putExtra("imageUrl", poster.getPath()));
        assertTrue(host.waitFor(image::isFinishing, 3000));
        assertEquals(page.getString(R.string.sina_share_result), ShadowToast.getTextOfLatestToast());

        // a page share without its address closes at once, with nothing shared
        ShadowToast.reset();
        SinaActivity empty = host.open(SinaActivity.class, new Intent().putExtra("type", 0).putExtra("content", "x"));
        // isFinishing is true straight after opening, with no wait, and no toast was shown.
        assertTrue(empty.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseShareLinksThePlayingVideoAndTheReturnAddsTheCourseToTheStore() throws Exception {
        AppHost host = new AppHost();
        host.startAs(3, "union-carol", "app-openid-carol");
        VideoDetailActivity course = host.open(VideoDetailActivity.class, new Intent().putExtra("courseId", 1));
        // 2500 ms lets the course detail load and start its lesson before the share button is
        // pressed.
        host.run(2500);
        course.findViewById(R.id.video_right_share).performClick();
        host.run(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoShareDialog);
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).containsAll(Arrays.asList("微信", "微信朋友圈", "邀请卡", "QQ好友", "新浪微博")));
        AppHost.tapText(AppHost.dialog(), "新浪微博");
        host.run(300);
        // The last entry of host.screens is the activity the share target just started.
        Activity weibo = host.screens.get(host.screens.size() - 1);
        assertTrue(weibo instanceof SinaActivity);
        // The address is DETAIL_URL, then course id 1, then the playing lesson 1001 as videoId and
        // the signed-in user 3 as share_uId.
        assertEquals(ApiUrls.DETAIL_URL + "1?videoId=1001&share_uId=3", weibo.getIntent().getStringExtra("url"));
        assertEquals("第一课 焦虑是什么", weibo.getIntent().getStringExtra("content"));
        assertTrue(host.waitFor(weibo::isFinishing, 5000));

        // back from the share app: the course earns in a store, so the prompt shows and the course goes into Carol's store
        host.toBackground();
        // Coming back to the foreground after a share is what shows the prompt and writes the
        // store record on the server.
        host.toForeground();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("分享给好友，一起学习"));
        JsonObject kept = AppHost.server.data().getAsJsonArray("storeCourses").get(0).getAsJsonObject();
        // Each JsonElement prints its number as text, so author 3 and course 1 join to "3 1".
        assertEquals("3 1", kept.get("authorId") + " " + kept.get("courseId"));

        // The prompt is dismissed first so the share button can open the dialog again.
        AppHost.tapText(AppHost.dialog(), course.getString(R.string.confirm));
        course.findViewById(R.id.video_right_share).performClick();
        host.run(1000);
        AppHost.tapText(AppHost.dialog(), "邀请卡");
        host.run(500);
        // The invitation-card entry opens InvitationActivity rather than a share target.
        assertTrue(host.newest() instanceof InvitationActivity);
    }
}
