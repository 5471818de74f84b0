/*
 * Builds the external storage root path with a trailing slash, for joining local file names.
 */
package com.garritia.rml.utils;

import android.os.Environment;

/**
 * 本地文件存储根目录
 */
public class UrlConfig {

    /**
     * 外部存储根目录，以 "/" 结尾
     */
    public static String getBaseUrl() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
