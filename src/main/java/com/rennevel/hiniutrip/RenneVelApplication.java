/*
 * Sets up process-wide state when the app starts: the application instance, a Handler on the main
 * looper, the HTTP client, the image loader and the gallery picker. Other code reaches the
 * instance and handler through static getters, so both are null until onCreate has run. It also
 * keeps a per-install client id in the "setting" preferences, which AuthRequest reads on every
 * send, and it opens the customer-service chat screen with visitor and product extras.
 */
package com.rennevel.hiniutrip;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.GalleryFinal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennevel.hiniutrip.imkefu.chat.ChatActivity;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用入口：保存全局实例和主线程 Handler，初始化网络和图片加载。
 */
public class RenneVelApplication extends Application {

    /**
     * Set in onCreate, so static callers that run earlier get null.
     */
    private static RenneVelApplication instance;
    private static Handler handler;

    /**
     * 全局字体；为 null 时 setTypeface 使用默认字体
     */
    public static Typeface typeface;

    public static boolean unusedFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper rather than the calling thread, so runnables posted from
        // background threads, such as the one in AuthRequest.wrap's onError, run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // HttpHelper binds its handler to the thread that first touches it, so this stays on the main thread.
        HttpHelper.initClient();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        GalleryFinal.init(this);
    }

    public static RenneVelApplication getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 本机的客户端标识：第一次调用时生成并保存，之后不变
     */
    public String getDeviceId2() {
        // An empty default is used, so a missing key and a saved empty string both lead to a new
        // id below.
        String id = (String) SpUtils.get("setting", "device_id", "");
        if (TextUtils.isEmpty(id)) {
            // The random UUID is saved at once, so every later call returns the same string until
            // the setting is cleared.
            id = UUID.randomUUID().toString();
            SpUtils.put("setting", "device_id", id);
        }
        return id;
    }

    /**
     * 打开在线客服；有商品标签时聊天列表先显示商品卡片
     */
    public static void openChat(Activity activity, String visitorName, String deviceId, FragmentManager manager,
                                String productId, String productName, List<String> productTags, String avatarUrl) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("visitorName", visitorName);
        intent.putExtra("clientId", deviceId);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        // The tags are copied into an ArrayList because putStringArrayListExtra takes that type; a
        // null list is put as a null extra.
        intent.putStringArrayListExtra("productTags", productTags == null ? null : new ArrayList<String>(productTags));
        intent.putExtra("avatarUrl", avatarUrl);
        activity.startActivity(intent);
    }

    /**
     * 带商品信息打开在线客服，同 openChat
     */
    public static void connectAndOpenChat(Activity activity, String visitorName, String deviceId, FragmentManager manager,
                                          String productId, String productName, List<String> productTags, String avatarUrl) {
        openChat(activity, visitorName, deviceId, manager, productId, productName, productTags, avatarUrl);
    }
}
