// Stand-in for blankj AndroidUtilCode ImageUtils written for this app: saves bitmaps and blurs them in plain Java.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0 || file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        boolean ret = false;
        try {
            if (!file.createNewFile()) {
                return false;
            }
            os = new BufferedOutputStream(new FileOutputStream(file));
            ret = src.compress(format, 100, os);
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Blurs with triangle weights (1, 2, .., radius + 1, .., 2, 1) along rows, then columns.
     */
    public static Bitmap stackBlur(Bitmap src, int radius) {
        Bitmap ret = src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), true);
        if (radius < 1) {
            return ret;
        }
        int w = ret.getWidth();
        int h = ret.getHeight();
        int[] pix = new int[w * h];
        ret.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, true);
        blurPass(tmp, pix, w, h, radius, false);
        ret.setPixels(pix, 0, w, 0, 0, w, h);
        return ret;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int p = 0; p < len; p++) {
                long a = 0, r = 0, g = 0, b = 0, sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    int q = Math.min(len - 1, Math.max(0, p + k));
                    int weight = radius + 1 - Math.abs(k);
                    int c = horizontal ? in[line * w + q] : in[q * w + line];
                    a += ((c >>> 24) & 0xff) * weight;
                    // Alpha is averaged with the same weights as red, green and blue here, while
                    // the library's stack blur keeps each pixel's own alpha and blurs only the
                    // colour channels.
                    r += ((c >> 16) & 0xff) * weight;
                    g += ((c >> 8) & 0xff) * weight;
                    b += (c & 0xff) * weight;
                    sum += weight;
                }
                int color = (int) ((a / sum) << 24 | (r / sum) << 16 | (g / sum) << 8 | (b / sum));
                if (horizontal) {
                    out[line * w + p] = color;
                } else {
                    out[p * w + line] = color;
                }
            }
        }
    }
}
