/*
 * Runs the app end to end under Robolectric with native graphics. The class hooks start and stop
 * the shared server around the single run. The run launches through an AppHost, waits for
 * MainActivity and clicks through the tabs. After each step, show prints the visible texts and
 * saves a PNG of the window, with the step name serving as both the printed label and the file
 * name.
 */
package com.garritia.rml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garritia.rml.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: runs the app in Robolectric against stubs/server, reaches the
 * main screen, opens its three tabs, prints what each screen shows and writes a PNG of each.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.grantPermissions();
        show(host.launch(), "launch");
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        // A missing main screen ends the run quietly with the screens reached listed, because this
        // is a start command and not an assertion.
        if (main == null) {
            System.out.println("The main screen did not show; screens reached: " + host.screens);
            return;
        }
        host.run(3000);
        show(main, "home");
        // tabs and names are parallel arrays: the i-th click is pictured under the i-th name, so
        // the last click, on home, is saved as home-again.
        int[] tabs = {R.id.tab_emotion, R.id.tab_mine, R.id.tab_home};
        String[] names = {"column", "mine", "home-again"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            host.run(3000);
            // When the column_dome_rl view is visible, it is tapped before the picture is taken.
            View intro = main.findViewById(R.id.column_dome_rl);
            if (intro.getVisibility() == View.VISIBLE) {
                intro.performClick();
            }
            show(main, names[i]);
        }
        // Every other activity the host recorded that is still open also gets a picture.
        for (Activity screen : host.screens) {
            if (screen != main && !screen.isFinishing()) {
                show(screen, "also-open");
            }
        }
    }

    private static void show(Activity activity, String step) throws Exception {
        System.out.println("== " + step + ": " + activity.getClass().getName());
        System.out.println("   " + AppHost.visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        // A window that is not laid out yet has zero size, so 480 by 800 is used instead and
        // createBitmap gets positive dimensions.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }
}
