/*
 * Passes the wrapped body through unchanged while counting bytes as they are read, and reports
 * each step to the listener looked up at construction.
 */
package com.drarotor.library.network.converter;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private WeakReference<ProgressListener> listenerRef;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // Looked up only once, so a listener registered after the response arrives is never seen;
        // null when none is registered for this URL.
        listenerRef = ProgressInterceptor.progressListeners.get(url);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and reused, so repeated source() calls share one buffer and one running
        // count.
        if (bufferedSource == null)
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        long totalBytes = 0;

        ProgressSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long contentLength = responseBody.contentLength();
            // At end of stream the count is set to contentLength, which is -1 when unknown. For
            // example, a 1000-byte body read as 400 then 600 reports 400/1000 and 1000/1000, then
            // 1000/1000 again at the end.
            if (bytesRead == -1) totalBytes = contentLength;
            else {
                totalBytes += bytesRead;
            }
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onProgress(totalBytes, contentLength);
            }
            return bytesRead;
        }
    }
}
