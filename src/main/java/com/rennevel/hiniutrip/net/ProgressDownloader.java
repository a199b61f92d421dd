package com.rennevel.hiniutrip.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads url into file in the background, reporting progress to the listener through a wrapped
 * response body.
 */
public class ProgressDownloader {
    public static final String TAG = "ProgressDownloader";
    private String url;
    private File file;
    private OkHttpClient client;
    private Call call;
    private ProgressResponseBody.ProgressListener listener;

    public ProgressDownloader(String url, File file, ProgressResponseBody.ProgressListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        client = createClient();
    }

    /**
     * The RANGE header asks for bytes from progress to the end of the resource. For example,
     * progress 500 sends "bytes=500-".
     */
    private Call newCall(long progress) {
        Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + progress + "-")
                .build();
        return client.newCall(request);
    }

    /**
     * The interceptor swaps every response body for a ProgressResponseBody, so the listener's
     * onStart2 runs once for each response this client receives.
     */
    public OkHttpClient createClient() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
            }
        };
        return new OkHttpClient.Builder().addNetworkInterceptor(interceptor).build();
    }

    /**
     * Keeps the call so cancel() can reach it. A second start replaces the stored call. The file
     * is written on OkHttp's callback thread, not on the caller's. A failed or cancelled call, or
     * a body that can't be read or written whole, reaches the listener's onFailure.
     */
    public void startDownload(final long offset) {
        call = newCall(offset);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                writeResponse(response, offset);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The mapped region starts at offset and spans body.contentLength() bytes, so bytes land where they were
     * requested from. For example, offset 500 with 1000 bytes covers file bytes 500 to 1499.
     */
    private void writeResponse(Response response, long offset) {
        FileChannel channel = null;
        InputStream inputStream = null;
        ResponseBody body = response.body();
        inputStream = body.byteStream();
        RandomAccessFile fileWriter2 = null;
        try {
            fileWriter2 = new RandomAccessFile(file, "rwd");
            channel = fileWriter2.getChannel();
            byte[] bytes = new byte[1024];
            int len = 0;
            if (body.contentLength() < 0) {
                // Length unknown: write through the file at offset instead of mapping a region.
                fileWriter2.seek(offset);
                while ((len = inputStream.read(bytes)) != -1) {
                    fileWriter2.write(bytes, 0, len);
                }
                return;
            }
            // Mapping past the file's current length extends the file, so a missing or short file
            // still receives the chunk at its offset.
            MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, offset, body.contentLength());
            // Each read takes at most 1024 bytes. put advances the buffer's position, so chunks
            // are stored back to back.
            while ((len = inputStream.read(bytes)) != -1) {
                mappedByteBuffer.put(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure();
        } finally {
            // Runs on success and after an IOException, so the stream and file are released either
            // way.
            try {
                inputStream.close();
                if (channel != null) {
                    channel.close();
                }
                if (fileWriter2 != null) {
                    fileWriter2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
