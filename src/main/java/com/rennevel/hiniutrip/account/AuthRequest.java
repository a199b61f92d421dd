/*
 * Sends presenter requests through HttpHelper in several forms: a query GET, a form POST, a JSON
 * text POST, a multipart upload, a GET of a raw URL and a synchronous GET. On each send it
 * resolves the base URL from resources and merges client_id into a fresh copy of the subclass
 * params. It then wraps the caller's callback so that replies come back keyed by path. It also
 * reads and writes the saved login flag.
 */
package com.rennevel.hiniutrip.account;

import android.content.Context;
import android.net.Uri;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.SpUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * One request to the backend. Each presenter subclasses it anonymously and hands back its own path
 * and params, which are read on every send. The full URL is the api_base_url setting plus the
 * relative path, and every request carries the client id as client_id, by which the backend keeps
 * the logged-in user (HttpHelper sends no cookies).
 */
public abstract class AuthRequest {

    /**
     * Null when the no-argument constructor was used; sendWithParams(boolean, ResponseCallback)
     * then passes null on as the context.
     */
    private Context context;

    public AuthRequest() {
    }

    /**
     * The context is kept for sendWithParams(boolean, ResponseCallback).
     */
    public AuthRequest(Context context) {
        this.context = context;
    }

    public abstract String getPath();

    public abstract Map<String, String> getParams();

    /**
     * GET of buildUrl().
     */
    public void sendPlain(boolean showDialog, Context context, ResponseCallback callback) {
        // getPath is read separately for the URL and for wrap, so replies are keyed by the path as
        // it reads at send time.
        HttpHelper.enqueueGetWithDialog(showDialog, context, buildUrl(), wrap(getPath(), callback));
    }

    /**
     * Form POST of the params to the path.
     */
    public void sendWithParams(boolean showDialog, Context context, ResponseCallback callback) {
        // Unlike sendPlain, the params go in the body, so the URL is only the base plus the path,
        // with no query.
        HttpHelper.enqueuePost(showDialog, context, getBaseUrl() + getPath(), withClientId(getParams()), wrap(getPath(), callback));
    }

    /**
     * Form POST with the context given to the constructor.
     */
    public void sendWithParams(boolean showDialog, ResponseCallback callback) {
        sendWithParams(showDialog, context, callback);
    }

    /**
     * POST of the text body (JSON) to buildUrl().
     */
    public void sendWithText(boolean showDialog, Context context, String body, ResponseCallback callback) {
        HttpHelper.enqueuePostText(showDialog, context, buildUrl(), body, wrap(getPath(), callback));
    }

    /**
     * Multipart POST of the files (each under its field key and file name) and the params.
     */
    public void sendWithFiles(boolean showDialog, Context context, List<File> files, List<String> fileNames, List<String> keys, ResponseCallback callback) {
        // The three lists are passed in parallel, so index i of files, fileNames and keys
        // describes the same upload.
        HttpHelper.enqueueUploads(showDialog, context, files, fileNames, keys, getBaseUrl() + getPath(), withClientId(getParams()), wrap(getPath(), callback));
    }

    /**
     * GET of an absolute URL (from server data), not of this request's path; the body goes to
     * onStream.
     */
    public void sendRaw(String url, ResponseCallback callback) {
        // The callback key is the URL itself because this request's path plays no part here.
        HttpHelper.enqueueGet(url, wrap(url, callback));
    }

    /**
     * Synchronous GET of buildUrl(); null when offline or on an IOException. The caller consumes the
     * body.
     */
    public Response buildRequest() {
        // Because the call is synchronous, it blocks the calling thread and needs to run off the
        // main thread; the reply is not routed through wrap.
        return HttpHelper.executeGet(buildUrl());
    }

    /**
     * The base URL, the path, then the params and client_id as an encoded query.
     */
    public String buildUrl() {
        Uri.Builder builder = Uri.parse(getBaseUrl() + getPath()).buildUpon();
        // Entries come from a HashMap, so the query order is not fixed, and appendQueryParameter
        // encodes each key and value. For example, path "/a" with params {page=1} gives base +
        // "/a?page=1&client_id=<id>", or the same two pairs in the other order.
        for (Map.Entry<String, String> entry : withClientId(getParams()).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static String getBaseUrl() {
        // Read from resources on every call, so the Application instance must already exist.
        return RenneVelApplication.getInstance().getString(R.string.api_base_url);
    }

    private static Map<String, String> withClientId(Map<String, String> params) {
        // A new map is built each time, so the subclass's map is never changed, and a client_id
        // key in the params is overwritten by the device id.
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("client_id", RenneVelApplication.getInstance().getDeviceId2());
        return all;
    }

    /**
     * Hands each reply on under the path it was sent for (sendRaw: its URL), by which presenters
     * route it. HttpHelper calls onError on OkHttp's thread; presenters touch views there, so it is
     * posted to the main thread.
     */
    private static ResponseCallback wrap(final String path, final ResponseCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onStream(String url, InputStream inputStream) {
                // onStream and onSuccess are passed on directly, on whatever thread HttpHelper
                // calls them.
                callback.onStream(path, inputStream);
            }

            @Override
            public void onSuccess(String url, String response) {
                callback.onSuccess(path, response);
            }

            @Override
            public void onError(final String url, final String response) {
                RenneVelApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(path, response);
                    }
                });
            }
        };
    }

    /**
     * The login is one saved flag: set after a code-0 login reply, cleared after logout or a
     * password change.
     */
    public static boolean isLoggedIn() {
        // The cast relies on the stored value being a Boolean; the default false covers a fresh
        // install.
        return (Boolean) SpUtils.get("setting", "is_login", false);
    }

    public static void saveLogin() {
        SpUtils.put("setting", "is_login", true);
    }

    public static void clearLogin() {
        SpUtils.put("setting", "is_login", false);
    }
}
