/*
 * Exposes methods to a WebView's JavaScript: one builds a request URL through an AuthRequest from
 * a path and a JSON array of key-value pairs, and the others open app screens through the context
 * given at construction. openedOutside is a static host check that sends other sites to the
 * browser. parseParams feeds get_api_url; malformed input yields an empty or partial map rather
 * than an error.
 */
package com.rennevel.hiniutrip.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;
import com.rennevel.hiniutrip.ui.activity.WealGetMoneyActivity;
import com.rennevel.hiniutrip.ui.activity.WealMoneyListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsBridge {

    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * Opens url in the browser when its site is not the one of pageUrl, the page a screen opened with
     * this bridge, so that only that site can call the bridge. Whether it did.
     */
    public static boolean openedOutside(Context context, String url, String pageUrl) {
        // TextUtils.equals counts two null hosts as equal, so two URLs without hosts also stay
        // inside.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    @JavascriptInterface
    public String get_api_url(String url, String params) {
        // A null params throws here, before any parsing.
        LogUtils.log("hiniutrip", params.toString());
        // Input like [["a","1"],["b","2"]] becomes a=1 and b=2; the anonymous AuthRequest returns
        // this map and the given path, and buildUrl makes the returned string.
        final Map<String, String> parmsMap = parseParams(params);
        AuthRequest request = new AuthRequest() {
            @Override
            public String getPath() {
                return url;
            }

            @Override
            public Map<String, String> getParams() {
                return parmsMap;
            }
        };
        return request.buildUrl();
    }

    private Map<String, String> parseParams(String params) {

        Map<String, String> parmsMap = new HashMap<>();

        try {
            JSONArray jsonArray = new JSONArray(params);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray array2 = jsonArray.getJSONArray(i);
                for (int z = 0; z < array2.length(); z++) {
                    // Each inner array's first two strings are key and value; a repeated key
                    // overwrites the earlier value, and items past the second are never read.
                    parmsMap.put(array2.getString(0), array2.getString(1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parmsMap;
    }

    @JavascriptInterface
    public void page_point_list() {
        Intent intent = new Intent(RenneVelApplication.getInstance(), WealMoneyListActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void page_point_supply() {
        Intent intent = new Intent(RenneVelApplication.getInstance(), WealGetMoneyActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void page_login() {
        Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void page_tour_view(int tourId) {
        LogUtils.log("hiniutrip", tourId + "");
        Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
        // The tour id travels as a string extra under id, so 42 arrives as "42".
        intent.putExtra("id", tourId + "");
        context.startActivity(intent);
    }
}
