package com.garritia.rml.ui.activity.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing to the share targets, against stubs/server; Weibo and QQ are stand-ins that answer with failure. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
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
        AppPreferences.getInstance().setShareVideoId(1001);
        SinaActivity page = host.open(SinaActivity.class, new Intent().putExtra("type", 0).putExtra("content", "走出焦虑")
                .putExtra("desc", "七堂课").putExtra("url", "https://www.learnhub.example/wx/?#/detail/1")
                .putExtra("imageUrl", AppHost.server.origin() + "/img/course-1.jpg"));
        assertTrue(host.waitFor(page::isFinishing, 5000));
        assertEquals(page.getString(R.string.sina_share_result), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppPreferences.getInstance().getShareVideoId());

        File poster = new File(host.app().getCacheDir(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.RGB_565)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowToast.reset();
        SinaActivity image = host.open(SinaActivity.class, new Intent().putExtra("type", 1).putExtra("imageUrl", poster.getPath()));
        assertTrue(host.waitFor(image::isFinishing, 3000));
        assertEquals(page.getString(R.string.sina_share_result), ShadowToast.getTextOfLatestToast());

        // a page share without its address closes at once, with nothing shared
        ShadowToast.reset();
        SinaActivity empty = host.open(SinaActivity.class, new Intent().putExtra("type", 0).putExtra("content", "x"));
        assertTrue(empty.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
