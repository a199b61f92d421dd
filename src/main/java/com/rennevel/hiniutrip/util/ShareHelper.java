/*
 * Wraps the share SDK for third-party login and sharing through one lazily created instance.
 * authorize requests a platform's user info, passes it to the registered AuthResultListener, then
 * deletes that authorization. share2 stores the share text, link, image and callback data in
 * fields, then opens a share board with fixed platforms plus a copy button. When a platform is
 * picked, the board listener builds the media from those fields. The share listener reports the
 * result by toast or, for WEIXIN_CIRCLE shares, through ShareCallback. All callbacks use one
 * static activity reference set by the latest authorize or share2 call.
 */
package com.rennevel.hiniutrip.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.SoftReference;
import java.util.Map;

public class ShareHelper {

    private static ShareHelper instance;

    /**
     * Shared by every callback and replaced by each authorize or share2 call, so callbacks act on
     * the most recent activity. Under memory pressure the activity may be collected, after which
     * get returns null.
     */
    private static SoftReference<Activity> activityRef;

    private AuthResultListener resultListener;

    private ShareCallback shareCallback;

    /**
     * Per-share data written by share2 and read later by the board and share listeners; a second
     * share2 call replaces it.
     */
    String content;

    String title;

    String targetUrl;

    String imageUrl;

    String callbackData;

    private ShareHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    public void authorize(Activity activity, SHARE_MEDIA platform) {
        activityRef = new SoftReference<Activity>(activity);
        // The outcome arrives on authListener.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    public void deleteAuthorization(Activity activity, SHARE_MEDIA platform) {

        // The listener is empty, so the result of removing the authorization is ignored.
        UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.log("data", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.log("data", "data" + data.toString());
            // The listener is optional; without one, the data is only logged.
            if (null != resultListener) {
                resultListener.onAuthComplete(platform, data);
            }
            // Removes the authorization right after each successful read, so none is kept between
            // calls.
            deleteAuthorization(activityRef.get(), platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels never reach resultListener, so callers hear only about success.
            LogUtils.log("data", "data" + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {


        }
    };


    public interface AuthResultListener {
        void onAuthComplete(SHARE_MEDIA platform, Map<String, String> data);
    }


    public void setResultListener(AuthResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 友盟分容面板
     */
    public void share2(String content, String title, String jumpUrl, String imageurl, String callbackData, Activity activity) {

        activityRef = new SoftReference<Activity>(activity);

        this.content = content;
        this.title = title;
        targetUrl = jumpUrl;
        imageUrl = imageurl;
        this.callbackData = callbackData;

        // The board shows a title and white backgrounds, with the page indicator hidden.
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setTitleVisibility(true);
        shareBoardConfig.setShareboardBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
        shareBoardConfig.setIndicatorVisibility(false);
        shareBoardConfig.setTitleText("分享快乐");
        shareBoardConfig.setMenuItemBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));

        UMWeb md2 = new UMWeb(this.content);
        md2.setDescription(this.title);
        md2.setTitle(targetUrl);

        UMImage image2 = new UMImage(activityRef.get(), imageUrl);
        image2.compressStyle = UMImage.CompressStyle.SCALE;
        md2.setThumb(image2);

        // The added button reports a null platform to the board listener, which recognises it by
        // its keyword "umeng_socialize_text_copy_key".
        new ShareAction(activityRef.get()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SMS)
                .withMedia(md2)
                .addButton("umeng_socialize_text_copy_key", "umeng_socialize_text_copy_key", "share_copy", "share_copy")
                .setShareboardclickCallback(boardListener).open(shareBoardConfig);
    }

    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform shareBoardItem, SHARE_MEDIA platform) {
            if (platform == null) {
                if (shareBoardItem.mKeyword.equals("umeng_socialize_text_copy_key")) {
                    ClipboardManager cm = (ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the content field is copied to the clipboard.
                    cm.setText(content);
                    ToastUtil.showTextToast("复制成功").show();
                }
            } else {
                // The media is rebuilt from the stored fields exactly as in share2, so a change to
                // one must be made in both.
                UMWeb md2 = new UMWeb(content);
                md2.setDescription(title);
                md2.setTitle(targetUrl);
                UMImage image2 = new UMImage(activityRef.get(), imageUrl);
                image2.compressStyle = UMImage.CompressStyle.SCALE;
                md2.setThumb(image2);
                new ShareAction(activityRef.get()).setPlatform(platform).withMedia(md2).setCallback(shareListener).share();
            }
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful WEIXIN_CIRCLE share with non-empty callback data by a logged-in
            // user goes to shareCallback, and then no toast appears; if shareCallback is unset in
            // that case, nothing is shown. Every other success shows the toast.
            if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && !TextUtils.isEmpty(callbackData)&&AuthRequest.isLoggedIn()) {
                if (shareCallback != null) {
                    shareCallback.onResult2(callbackData);
                }
            } else {
                ToastUtil.showTextToast("分享成功").show();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Installation is checked before support, so a missing app always gets the install
            // message. Platforms outside the WEIXIN and QQ groups get no message in either case.
            // The generic failure toast appears only when the app is installed and supported.
            boolean intall = UMShareAPI.get(activityRef.get()).isInstall(activityRef.get(), platform);
            boolean support = UMShareAPI.get(activityRef.get()).isSupport(activityRef.get(), platform);
            if(!intall){
                if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE|| platform == SHARE_MEDIA.WEIXIN_FAVORITE)) {
                    ToastUtil.showTextToast("未安装微信，请安装后重试").show();
                } else if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE)) {
                    ToastUtil.showTextToast("未安装QQ，请安装后重试").show();
                }
            }else if(!support){
                if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE|| platform == SHARE_MEDIA.WEIXIN_FAVORITE)) {
                    ToastUtil.showTextToast("微信版本较低不支持此操作，请安装最新版本后重试").show();
                } else if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE)) {
                    ToastUtil.showTextToast("QQ版本较低不支持此操作，请安装最新版本后重试").show();
                }
            }else{
                ToastUtil.showTextToast("分享失败").show();
            }

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public void setShareCallback(ShareCallback shareCallback){
        this.shareCallback = shareCallback;
    }

    public interface ShareCallback{
        void onResult2(String callbackData);
    }
}
