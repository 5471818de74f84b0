/*
 * Receives the bytes read so far and the body's total length.
 */
package com.drarotor.library.network.converter;

public interface ProgressListener {
    /**
     * 下载回调
     */
    void onProgress(long progress, long totle);
}
