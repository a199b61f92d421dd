/*
 * Wraps an OkHttp response body so that reading through source() reports a running byte count to
 * an optional listener, while type and length come straight from the wrapped body. A null listener
 * turns off every report.
 */
package com.rennevel.hiniutrip.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    /**
     * Built on the first source() call and reused, so all readers share one counting stream and
     * one total.
     */
    private BufferedSource bufferedSource;

    /**
     * onStart2 fires once, here during construction, with the wrapped body's contentLength() value.
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        if (null != listener)
            listener.onStart2(contentLength());
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Bytes read so far through this source.
            long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesReaded = super.read(sink, byteCount);
                // End of stream (-1) adds nothing: reads of 1024, 500, then -1 report 1024, 1524,
                // then 1524 with done true.
                totalBytes += bytesReaded != -1 ? bytesReaded : 0;
                if (null != listener)
                    listener.onProgress(totalBytes, bytesReaded == -1);
                return bytesReaded;
            }
        };
    }

    public interface ProgressListener {
        /**
         * Receives -1 when the body length is unknown.
         */
        void onStart2(long totalByte);

        void onProgress(long progress, boolean done);

        /** The download failed or was cut short; what the file holds is not the whole body. */
        void onFailure();
    }
}
