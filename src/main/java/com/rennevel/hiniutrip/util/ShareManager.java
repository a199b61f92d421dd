/*
 * Keeps one process-wide instance that opens a share board for a web link and relays the outcome
 * to one registered ShareListener. share builds the web card from title, description and
 * thumbnail, then opens the board with a fixed list of platforms. The shared UMShareListener
 * forwards a completed share to onShareResult and an error to onShareMessage with a fixed failure
 * text. Start and cancel are ignored. Setting a new listener replaces the old one, also for shares
 * already open.
 */
package com.rennevel.hiniutrip.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 网页分享：打开友盟分享面板，分享的结果交给 ShareListener（ShareHelper 则用 ShareCallback 和提示）
 */
public class ShareManager {

    private static ShareManager instance;

    private ShareListener shareListener;

    private ShareManager() {
    }

    /**
     * Created lazily on first call; the recheck inside the synchronized block keeps two threads
     * from each creating an instance.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void share(String url, String title, String desc, String image, String callbackData, Activity activity) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        UMImage thumb = new UMImage(activity, image);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(thumb);
        // Only the platforms listed here appear on the board, in this order.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SMS)
                .withMedia(web)
                .setCallback(umShareListener)
                .open(new ShareBoardConfig());
    }

    /**
     * One callback object serves every share, and it reads shareListener when the result arrives,
     * not when share was called.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // With no listener set, results are dropped without any message.
            if (shareListener != null) {
                shareListener.onShareResult(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareListener != null) {
                shareListener.onShareMessage("分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public interface ShareListener {
        void onShareMessage(String message);

        void onShareResult(SHARE_MEDIA platform);
    }
}
