/*
 * Sharing helpers: checks through the package manager whether fixed packages are installed,
 * shrinks a bitmap into JPEG bytes under a size limit, and builds transaction strings stamped with
 * the current time.
 */
package com.garritia.rml.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享相关的通用方法
 */
public class CommonUtils {

    /**
     * Longest side of the thumbnail, in pixels.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 微信缩略图不能超过32K
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 生成微信分享缩略图数据，原图不回收
     */
    public static byte[] toThumbData(Bitmap bitmap) {
        // Returns null for null or recycled input rather than reading a recycled bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Only scales down because the ratio is capped at 1. For example, 600x300 gives 150/600 =
        // 0.25 and a 150x75 thumb, while 100x80 keeps its size.
        float ratio = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        // Math.max(1, ...) stops a very thin side from rounding to a 0-pixel dimension.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Lowers JPEG quality by 10 on each pass until the bytes fit in 32 KB or quality reaches
        // 10, re-encoding from scratch after reset.
        while (output.size() > THUMB_MAX_BYTES && quality > 10) {
            quality -= 10;
            output.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // createScaledBitmap can return the source itself when the size is unchanged, and the
        // caller's bitmap must stay usable.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return output.toByteArray();
    }

    public static String buildTransaction(String type) {
        // Appends the current milliseconds to type; a null type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // NameNotFoundException means the package is absent; a null context also counts as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
