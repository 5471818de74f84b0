/*
 * Turns a local image into one ready to upload. getImgBean decodes the image at a reduced size
 * through decodeSampledBitmap and writes it as a JPEG into a cache directory with saveBitmap. It
 * then returns an ImgBean pointing at the new file. When decoding or saving fails, the bean keeps
 * the original path instead.
 */
package com.garritia.rml.view.roundedimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garritia.rml.view.roundedimage.bean.ImgBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理：按尺寸采样解码、保存、压缩成待上传的 ImgBean。
 */
public class RoundedImageUtils {

    // 上传图片的最大边长
    private static final int UPLOAD_MAX_SIZE = 1280;
    /**
     * JPEG quality on compress's 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 80;

    private RoundedImageUtils() {
    }

    /**
     * 按 reqWidth x reqHeight 计算采样率解码图片，解码失败返回 null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the image's size into options; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image that is no larger than the request on either side keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Halving stops while both halves still cover the request, so neither side falls below
            // it. A 4000 x 3000 image asked for 1280 x 1280 has halves of 2000 x 1500: the loop
            // passes at 1, stops at 2, and the image decodes as 2000 x 1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 以 JPEG 保存到 path，bitmap 为空时不处理
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Missing parent directories are created first so the output stream can open the file.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag; a file that cannot be opened lands in the
            // catch as FileNotFoundException, which is an IOException.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, and a failed close is only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把本地图片压缩到缓存目录，返回待上传的 ImgBean；无法解码时直接使用原图路径
     */
    public static ImgBean getImgBean(String path, Context context) {
        ImgBean bean = new ImgBean();
        // Set before decoding, so the original path is what comes back when decoding or saving
        // fails.
        bean.setPath(path);
        Bitmap bitmap = decodeSampledBitmap(path, UPLOAD_MAX_SIZE, UPLOAD_MAX_SIZE);
        if (bitmap != null) {
            // External cache when the device has one, otherwise the internal cache.
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            // The file name carries the current time in milliseconds.
            File target = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
            if (saveBitmap(bitmap, target.getAbsolutePath())) {
                bean.setPath(target.getAbsolutePath());
            }
            // The decoded bitmap is freed once written, since only the file is used afterwards.
            bitmap.recycle();
        }
        return bean;
    }
}
