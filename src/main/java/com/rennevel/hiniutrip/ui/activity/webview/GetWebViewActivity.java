/*
 * Shows a web page from the "url" intent extra in a WebView under a white title bar that takes the
 * page's title, and lets the page control a native share button. The page talks to the app through
 * JsBridge, exposed as rennevelInterface. Through it the page shows or hides the share icon and
 * hands over the share text, which handleClick later passes to ShareManager. After a share,
 * onShareResult tells the page which platform was used by running its app_after_share function.
 * The activity registers with EventBus in bindListeners and unregisters in onDestroy, and a
 * RefreshEvent reloads the starting url.
 */
package com.rennevel.hiniutrip.ui.activity.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.event.BackEvent;
import com.rennevel.hiniutrip.event.RefreshEvent;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.JsBridge;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ShareManager;
import com.rennevel.hiniutrip.util.ThreadUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ShareManager.ShareListener so it can be registered in bindListeners and receive
 * onShareResult.
 */
public class GetWebViewActivity extends BaseActivity implements ShareManager.ShareListener {

    private WebView webView;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView backIcon;
    private ImageView shareIcon;
    /**
     * Starting address, read once in readParams. Initial load, reloadPage and RefreshEvent all
     * load this value, not the page now shown, and shouldOverrideUrlLoading checks links against
     * it.
     */
    private String url;
    private LinearLayout shareContainer;
    private JsBridge jsBridge;
    /**
     * Share data filled by the page through onShareInfo. All four stay null until the page sends
     * them, and handleClick passes whatever is there.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;

    @Override
    protected void readParams() {
        // getStringExtra gives null when the starting intent has no "url" extra.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadInitialUrl() {
        webView.loadUrl(url);
    }

    @Override
    public void bindListeners() {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the site this screen opened stays here, with the bridge; other sites open in the browser.
                if (JsBridge.openedOutside(GetWebViewActivity.this, url, GetWebViewActivity.this.url)) {
                    return true;
                }
                // Links that stay are loaded into this same view. Returning true in both branches
                // stops the WebView from also loading the link by its default handling.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时拒绝加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });

        // The listener sits on the container, so handleClick has to match the container's id,
        // title_right_iv_ll, not the icon's.
        shareContainer.setOnClickListener(this);

        jsBridge.setJsCallback(new JsBridge.JsCallback() {
            @Override
            public void onShareVisibilityChanged(final boolean visible) {
                // Views may only be changed on the UI thread, so the icon update is posted there
                // through ThreadUtils.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (visible) {
                            shareIcon.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.tour_detail_showtitle_share));
                            shareIcon.setVisibility(View.VISIBLE);
                        } else {
                            shareIcon.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onShareInfo(String url, String shareDesc, String shareTitle, String shareImage) {
                GetWebViewActivity.this.shareTitle = shareTitle;
                GetWebViewActivity.this.shareImage = shareImage;
                GetWebViewActivity.this.shareDesc = shareDesc;
                GetWebViewActivity.this.shareUrl = url;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The bar follows the title each time the page reports one.
                titleView.setText(title);
            }
        });
        ShareManager.getInstance().setShareListener(this);
        // Paired with unregister in onDestroy. Without it, onEventMainThread never receives
        // RefreshEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        backIcon = (ImageView) findViewById(R.id.title_left_bt);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar_rl);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
        shareIcon = (ImageView) findViewById(R.id.title_right_iv);
        shareContainer = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for the page to reach rennevelInterface and for the
        // app_after_share calls sent through loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        String ua = webView.getSettings().getUserAgentString();
        // Appends " RennevelTravel/android/" and the app's version name to the default user agent,
        // so every request and page script can see the app and its version.
        webView.getSettings().setUserAgentString(ua + " RennevelTravel/android/" + NetworkUtils.getVersionName(RenneVelApplication.getInstance()));
        jsBridge = new JsBridge(this, this);
        // jsBridge is created here and used by setJsCallback in bindListeners, so initViews has to
        // run before bindListeners.
        webView.addJavascriptInterface(jsBridge, "rennevelInterface");
        // setMixedContentMode exists only from API 21, so older devices skip it and keep their
        // default handling of http content on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv_ll:
                // Records a ShareButtonClick analytics event with one "type" attribute, then opens
                // the share panel.
                Map<String, String> map = new HashMap<>();
                map.put("type", "福利商品分享");//统计类型
                MobclickAgent.onEvent(GetWebViewActivity.this, "ShareButtonClick", map);
                // If the page has not called onShareInfo yet, all four share values are still null
                // here.
                ShareManager.getInstance().share(shareUrl, shareTitle, shareDesc, shareImage, "", this);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_webview;
    }

    @Override
    protected void reloadPage() {
        // Loads the starting url again, not the page the user has moved to.
        webView.loadUrl(url);
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void leftButton(View view) {
        // Tells EventBus subscribers that the title-bar back button was used, then leaves the rest
        // to the base class.
        EventBus.getDefault().post(new BackEvent());
        super.leftButton(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to UMShareAPI so the share SDK gets the outcome of the platform
        // screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd so the analytics page session pairs
        // up.
        MobclickAgent.onPageStart("GetWebViewActivity");
        MobclickAgent.onResume(GetWebViewActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GetWebViewActivity");
        MobclickAgent.onPause(GetWebViewActivity.this);
    }

    @Override
    public void onShareMessage(String message) {

    }

    @Override
    public void onShareResult(SHARE_MEDIA share_media) {
        // -1 stands for a platform with no code, and for those nothing is sent to the page.
        int shareIndex = -1;
        // share_media must not be null, because equals is called on it. Example: WEIXIN_CIRCLE
        // gives 23, which runs javascript:app_after_share('23').
        if (share_media.equals(SHARE_MEDIA.SINA)) {
            shareIndex = 1;
        } else if (share_media.equals(SHARE_MEDIA.QZONE)) {
            shareIndex = 6;
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            shareIndex = 22;
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            shareIndex = 23;
        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
            shareIndex = 24;
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
            shareIndex = 37;
        }
        if (shareIndex != -1) {
            // The code reaches the page as a quoted string, not a number.
            webView.loadUrl("javascript:app_after_share('" + shareIndex + "')");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends RefreshEvent delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Reloads the starting url on every RefreshEvent.
        webView.loadUrl(url);
    }
}
