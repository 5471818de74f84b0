// Stand-in for blankj AndroidUtilCode FileUtils written for this app: deletes files and folders.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean delete(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return false;
        }
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!delete(f)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }
}
