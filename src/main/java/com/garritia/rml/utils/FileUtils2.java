/*
 * Resolves a camera or picker Uri to an absolute file path. File Uris return their path directly.
 * Document Uris from the external-storage, downloads and media providers are mapped either to a
 * path or to a MediaStore query through getDataColumn, and other content Uris are queried the same
 * way. When the result is empty or names no existing file, copyToCache copies the Uri's stream
 * into the app cache and returns that copy's path instead.
 */
package com.garritia.rml.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件路径
 */
public class FileUtils2 {

    /**
     * 由相机或相册返回的 Uri 得到文件绝对路径；拿不到路径的内容先复制到缓存目录
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        // Null arguments return null without attempting a copy.
        if (context == null || uri == null) {
            return null;
        }
        // For file Uris the path component is already the file path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // DocumentsContract exists only from KitKat on, hence the version check that the NewApi
        // suppression relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Document ids are split at the colon into volume and relative path, e.g.
                // "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg". Any
                // volume other than primary leaves path null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:" ids carry the file path right after the four-character prefix.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        // Other download ids must be numeric and are appended to the public
                        // downloads Uri. A non-numeric id leaves path null, so the cache copy is
                        // used.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids look like "image:42". The type picks the MediaStore table and the part
                // after the colon is matched against _id; an unknown type leaves contentUri null
                // and skips the query.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A resolved path is returned only when a file actually exists there; otherwise the stream
        // is copied.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Reads the DATA column of the first matching row. Returns null when the query throws, yields
     * no cursor or rows, or lacks the column; the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name combines the current milliseconds with a .jpg suffix, whatever the content
        // type.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            // A null stream returns null before any output file is opened.
            if (input == null) {
                return null;
            }
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes both streams in finally, and swallows any exception from closing.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
