/*
 * Wraps one shared OkHttpClient in static helpers for a blocking GET and for queued GET, form
 * POST, text POST, and single- and multi-file multipart uploads. Each queued helper does nothing
 * when NetworkUtils reports no network, rejects a URL that is already pending, stores the new call
 * in pendingCalls, can show the shared progress dialog, and then enqueues. Apart from enqueueGet,
 * which hands over the raw stream, their callbacks call onError from the OkHttp thread or post
 * onSuccess to the handler, then dismiss and clear the dialog and free the URL. initClient must
 * run before any request, since client starts null. cancel and cancelAll stop calls and free their
 * URLs.
 */
package com.rennevel.hiniutrip.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every member is static, so the pending calls and the dialog are shared by all callers in the
 * process.
 */
public class HttpHelper {
    /**
     * Keyed by the full URL string, with at most one pending call per URL, so two POSTs to one URL
     * with different parameters count as duplicates; LinkedHashMap keeps calls in request order.
     */
    public static Map<String, Call> pendingCalls = new LinkedHashMap<>();

    /**
     * One dialog serves all requests: whichever request ends first dismisses it and sets it to
     * null, and the next request that wants a dialog builds a fresh one.
     */
    public static ProgressDialog progressDialog;

    /**
     * Stays null until initClient runs, and every request path that reaches the network
     * dereferences it.
     */
    private static OkHttpClient client;

    /**
     * Created when the class is first loaded, so it posts to that thread's looper, and every
     * onSuccess callback runs there.
     */
    private static Handler handler = new Handler();

    /**
     * 初始化Client
     */
    public static void initClient() {
        // Connect and read time out after 60 seconds and writes after 180. Calling this again
        // replaces the client for later requests only, because calls already created keep the
        // client that made them.
        client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(180, TimeUnit.SECONDS).build();
    }


    /**
     * Get方式的同步请求
     *
     * @return null or Response; 使用后需要关闭Response
     */
    public static Response executeGet(String url) {
        // Stays null when no network is available, and also when call.execute() throws IOException.
        Response response = null;
        // The offline check comes first, so no request is built and null is returned.
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            try {
                // Blocks until the response headers arrive; an HTTP error status still returns a
                // Response rather than null.
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return response;

    }


    /**
     * isDestroyed below needs API level 17.
     */
    @TargetApi(17)
    public static void enqueueGetWithDialog(boolean displayDialog, Context context, final String url, final ResponseCallback callback) {
        // Log tag shared with the failure callback.
        final String blue = "hiniutrip";
        // When offline the method returns at once and the callback is never called.
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            // A URL that is already pending drops this request: no call is made and this callback
            // never hears anything.
            if (pendingCalls.containsKey(url)) {
                return;
            }
            Request request = new Request.Builder().url(url).build();
            LogUtils.log(blue, url);
            final Call call = client.newCall(request);
            // Registered before enqueue, so an immediate repeat for this URL is already rejected.
            pendingCalls.put(url, call);

            if (displayDialog) {
                // An existing dialog is reused, so this context is ignored and the owner stays the
                // activity that built the dialog.
                if (progressDialog == null) {
                    progressDialog = newProgressDialog(context);
                }
                // The user can't dismiss it with back or outside taps, so the listener below runs
                // only when cancel() is called on the dialog in code.
                progressDialog.setCancelable(false);
                // Each dialog request replaces this listener, so cancelling the dialog stops only
                // the latest call that set it.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        call.cancel();
                    }
                });
                // The owner is null when the dialog was built from a non-activity context, and
                // then the dialog is never shown.
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    // show() runs only if the dialog is not already up, so overlapping requests
                    // share one visible dialog.
                    if (null != progressDialog && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }


            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs on an OkHttp worker thread, so onError is called directly rather than
                    // posted; a cancelled call also lands here.
                    if (null != callback) {
                        LogUtils.log(blue, url + e.getMessage());
                        callback.onError(url, e.getMessage());
                    }
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Freeing the URL lets the same request be made again.
                    pendingCalls.remove(url);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A failed read has already gone through onFailure, which told the callback
                    // and freed the URL, so returning here avoids a second report.
                    final String result = readBody(this, call, response);
                    if (result == null) {
                        return;
                    }
                    // Posted to the handler, so onSuccess runs there and may start after this
                    // thread has already dismissed the dialog and removed the URL below.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(url, result);
                            }

                        }
                    });
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);
                }
            });


        }
    }

    /**
     * Shows no dialog and reads no body here: the callback gets the raw stream through onStream on
     * OkHttp's thread, and onSuccess is never called.
     */
    public static void enqueueGet(final String url, final ResponseCallback callback) {
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            if (pendingCalls.containsKey(url)) {
                return;
            }
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            pendingCalls.put(url, call);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != callback) {
                        // Logs the URL taken from the request itself.
                        LogUtils.log("hiniutrip", call.request().url() + e.getMessage());
                        callback.onError(url, e.getMessage());
                    }

                    // The URL stays pending while onError runs, so a retry of it from inside
                    // onError is dropped.
                    pendingCalls.remove(url);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (null != callback) {
                        // The callback reads the stream on this thread, and the URL is freed only
                        // after onStream returns.
                        callback.onStream(url, response.body().byteStream());
                    }
                    pendingCalls.remove(url);
                }
            });


        }
    }

    /**
     * Form-encoded POST; the pending key is only the URL, so different parameters don't make
     * requests distinct.
     */
    @TargetApi(17)
    public static void enqueuePost(boolean displayDialog, Context context, final String url, Map<String, String> postParams, final ResponseCallback callback) {
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            if (pendingCalls.containsKey(url)) {
                return;
            }
            LogUtils.log("home_recommand_lv", "post");
            LogUtils.log("hiniutrip", url);
            FormBody.Builder formBuilder = new FormBody.Builder();//添加参数 POST请求参数传递
            // A null or empty map still sends a POST, with an empty form body.
            if (null != postParams && postParams.size() > 0) {
                for (String key : postParams.keySet()) {
                    formBuilder.add(key, postParams.get(key));
                }
            }
            FormBody formBody = formBuilder.build();
            // post() sets the method, and FormBody supplies the application/x-www-form-urlencoded
            // content type.
            Request request = new Request.Builder().url(url).post(formBody).build();
            final Call call = client.newCall(request);
            pendingCalls.put(url, call);

            if (displayDialog) {
                if (progressDialog == null) {
                    progressDialog = newProgressDialog(context);
                }
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        call.cancel();
                    }
                });
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (null != progressDialog && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Here the dialog is dismissed before onError, and the failure is logged even
                    // when there is no callback.
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    LogUtils.log("hiniutrip", call.request().url() + e.getMessage());
                    if (null != callback) {
                        callback.onError(url, e.getMessage());
                    }
                    pendingCalls.remove(url);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = readBody(this, call, response);
                    if (result == null) {
                        return;
                    }
                    // Logs the full response body.
                    LogUtils.log("hiniutrip", result);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(url, result);
                            }
                        }
                    });
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);
                }
            });
        }
    }

    /**
     * POSTs raw text instead of form fields, with the same duplicate, dialog and callback handling
     * as enqueuePost.
     */
    @TargetApi(17)
    public static void enqueuePostText(boolean displayDialog, final Context context, final String url, String textContent, final ResponseCallback callback) {
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            if (pendingCalls.containsKey(url)) {
                return;
            }

            // The type is fixed whatever the text holds, and its UTF-8 charset is also the
            // encoding used for the string.
            MediaType MEDIA_TYPE_MARKDOWN
                    = MediaType.parse("text/x-markdown; charset=utf-8");
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, textContent))
                    .build();
            final Call call = client.newCall(request);
            pendingCalls.put(url, call);
            // The context is used only when no dialog exists yet.
            if (displayDialog) {
                if (progressDialog == null) {
                    progressDialog = newProgressDialog(context);
                }
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        call.cancel();
                    }
                });
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (null != progressDialog && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != callback) {
                        LogUtils.log("hiniutrip", call.request().url() + e.getMessage());
                        callback.onError(url, e.getMessage());
                    }
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = readBody(this, call, response);
                    if (result == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(url, result);
                            }
                        }
                    });
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);

                }
            });
        }
    }


    /**
     * @param displayDialog 是否显示进度对话框
     * @param context       显示进度对话框的上下文
     * @param type          传给服务器的文件名
     * @param fileNameWithK 表单字段名
     */
    @TargetApi(17)
    public static void enqueueUpload(boolean displayDialog, final Context context, File file, String type, String fileNameWithK, final String url, final ResponseCallback callback) {
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            if (pendingCalls.containsKey(url)) {
                return;
            }

            // Labelled image/jpg whatever the file holds; the file is read from disk while the
            // body is sent, not now.
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            // Sent under field name fileNameWithK with type as the filename, matching the
            // parameter notes above.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(fileNameWithK, type, fileBody)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            final Call call = client.newCall(request);
            pendingCalls.put(url, call);
            if (displayDialog) {
                if (progressDialog == null) {
                    progressDialog = newProgressDialog(context);
                }
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        call.cancel();
                    }
                });
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (null != progressDialog && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Logs only the exception message, not the URL.
                    LogUtils.log("hiniutrip", e.getMessage());
                    if (null != callback) {
                        callback.onError(url, e.getMessage());
                    }
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = readBody(this, call, response);
                    if (result == null) {
                        return;
                    }
                    LogUtils.log("hiniutrip", result);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(url, result);
                            }

                        }
                    });
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);

                }
            });


        }
    }

    /**
     * 上传多个文件
     */
    @TargetApi(17)
    public static void enqueueUploads(boolean displayDialog, final Context context, List<File> files, List<String> sources, List<String> keys, final String url, Map<String, String> params, final ResponseCallback callback) {
        // Sends the files and params together in one multipart form.
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            if (pendingCalls.containsKey(url)) {
                return;
            }
            List<RequestBody> requestBodyList = new ArrayList<>();
            // Each file becomes an image/jpg part that is read from disk only when the body is
            // written.
            for (File file : files) {
                requestBodyList.add(RequestBody.create(MediaType.parse("image/jpg"), file));
            }
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // File i goes under field keys[i] with filename sources[i], so keys and sources need
            // at least as many entries as files, or get() throws before any call is made.
            for (int i = 0; i < requestBodyList.size(); i++) {
                builder.addFormDataPart(keys.get(i), sources.get(i), requestBodyList.get(i));
            }
            // params must not be null; its entries become plain text fields placed after the file
            // parts.
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }

            MultipartBody requestBodyAll = builder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBodyAll)
                    .build();
            final Call call = client.newCall(request);
            pendingCalls.put(url, call);


            if (displayDialog) {
                if (progressDialog == null) {
                    progressDialog = newProgressDialog(context);
                }
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        call.cancel();
                    }
                });
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (null != progressDialog && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != callback) {
                        // Concatenating with an empty string passes the text "null" rather than a
                        // null reference when the exception has no message.
                        callback.onError(url, "" + e.getMessage());
                    }
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = readBody(this, call, response);
                    if (result == null) {
                        return;
                    }
                    LogUtils.log("hiniutrip", result);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(url, result);
                            }
                        }
                    });
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    pendingCalls.remove(url);

                }
            });
        }
    }

    /**
     * A dialog owned by the context when it is an activity, so that it can be shown there.
     */
    private static ProgressDialog newProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    /**
     * The response body, or null after handing a failed read to the callback's onFailure, which
     * tells the caller and frees the URL.
     */
    private static String readBody(Callback callback, Call call, Response response) {
        try {
            // string() loads the whole body into memory and closes it.
            return response.body().string();
        } catch (IOException e) {
            // Reports through the same onFailure path as a network error, so the dialog and
            // pending-map cleanup run there.
            callback.onFailure(call, e);
            return null;
        }
    }


    /**
     * Calls cancel() on every pending call, then clears the map. Callbacks that arrive afterwards find
     * their URL gone, so their remove is a no-op. The shared dialog is not touched here.
     */
    public static void cancelAll() {
        if (null != pendingCalls && pendingCalls.size() > 0) {
            for (String key : pendingCalls.keySet()) {
                Call call = pendingCalls.get(key);
                if (null != call) {
                    call.cancel();
                }
            }
            // Each cancelled call's onFailure still runs later and reaches its callback's onError.
            pendingCalls.clear();
        }
    }


    /**
     * Cancels one pending URL and frees it at once, so the URL can be requested again before the
     * old call's onFailure arrives; unknown URLs are ignored.
     */
    public static void cancel(String url) {
        if (null != pendingCalls && pendingCalls.size() > 0 && pendingCalls.containsKey(url)) {

            Call call = pendingCalls.get(url);
            if (null != call) {
                call.cancel();
            }
            pendingCalls.remove(url);

        }
    }

    /**
     * Only enqueueGet calls onStream, and the other queued helpers call onSuccess with the body
     * string; onError receives the exception message as its second argument.
     */
    public interface ResponseCallback {
        void onStream(String url, InputStream inputStream);

        void onSuccess(String url, String response);

        void onError(String url, String response);

    }
}
