/*
 * Hands out one cache handle per directory and process, creating the directory if needed and
 * starting a background scan of its files. getDefault and getNamed both go through openCache,
 * which reuses an instance from a static map. The scan thread records each file's last-modified
 * time, then publishes the total byte size and file count, so those totals read zero until it
 * finishes.
 */
package com.drarotor.library.app.cache;

import android.content.Context;
import android.os.Process;

import com.drarotor.library.AppDroid;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * 1000 * 1000 * 50 is 50,000,000 bytes, decimal megabytes rather than multiples of 1024.
     */
    private static final int MAX_SIZE = 1000 * 1000 * 50; // 50 mb
    private static final int MAX_COUNT = Integer.MAX_VALUE; // 不限制存放数据的数量

    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

    public class CacheSizeTracker {
        private final Map<File, Long> fileTimes =
                Collections.synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;

        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private CacheSizeTracker(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;

            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();

            scanCacheDir();
        }

        /**
         * Only direct children of cacheDir are counted; when listFiles returns null, both totals
         * stay at zero.
         */
        private void scanCacheDir() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = cacheDir.listFiles();
                    if (null != files) {
                        int totalSize = 0;
                        int totalCount = 0;

                        for (File f : files) {
                            totalSize += getFileSize(f);
                            totalCount += 1;
                            fileTimes.put(f, f.lastModified());
                        }

                        CacheSizeTracker.this.totalSize.set(totalSize);
                        CacheSizeTracker.this.fileCount.set(totalCount);
                    }
                }
            }).start();
        }

        private long getFileSize(File file) {
            return file.length();
        }
    }

    /**
     * Throws RuntimeException when the directory does not exist and cannot be created.
     */
    private DiskCache(File cacheDir, long sizeLimit, int countLimit) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        new CacheSizeTracker(cacheDir, sizeLimit, countLimit);

    }

    /**
     * Prefers the base context from AppDroid and falls back to the caller's; returns null only
     * when both are null. Either way the cache is the "ACache" folder under the app cache dir.
     */
    public static DiskCache getDefault(Context context) {
        Context appContext = AppDroid.getInstance().getBaseContext();
        if (appContext == null) {
            if (context == null) {
                return null;
            } else {
                return DiskCache.getNamed(context, "ACache");
            }
        }
        return DiskCache.getNamed(appContext, "ACache");
    }

    public static DiskCache getNamed(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        return DiskCache.openCache(f, MAX_SIZE, MAX_COUNT);
    }

    public static DiskCache openCache(File cacheDir, long maxSize, int maxCount) {
        // The key is the absolute path plus "_" and the pid, e.g. ACache in process 4321 gets the
        // path followed by "_4321", so each process keeps its own instance.
        DiskCache dm = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (null == dm) {
            dm = new DiskCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), dm);
        }
        return dm;
    }

    private static String getProcessSuffix() {
        int pid = Process.myPid();
        return "_" + pid;
    }

}
