/*
 * Draws the activity's decor view into a full ARGB bitmap, then crops off everything above the
 * visible display frame's top plus a caller-supplied offset.
 */
package com.garritia.rml.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏
 */
public class ScreenshotUtils {

    /**
     * 截取当前页面，去掉状态栏和顶部 topOffset 像素（标题栏）
     */
    public static Bitmap takeScreenshot(Activity activity, int topOffset) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // Clamped to the range 0 to height-1 so at least one row remains. For example, frame.top
        // 60 with topOffset 120 on a 1920-pixel view crops from row 180.
        int top = Math.max(0, Math.min(frame.top + topOffset, height - 1));
        // Uses the frame bottom only when it lies below top and inside the view; otherwise the
        // crop runs to the full height.
        int bottom = frame.bottom > top && frame.bottom <= height ? frame.bottom : height;
        Bitmap bitmap = Bitmap.createBitmap(full, 0, top, width, bottom - top);
        // The full capture is recycled only when the crop produced a separate bitmap.
        if (bitmap != full) {
            full.recycle();
        }
        return bitmap;
    }
}
