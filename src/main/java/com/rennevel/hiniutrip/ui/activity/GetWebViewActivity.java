/*
 * Shows one product's web page in a WebView, with a white title bar and a share button, for the
 * Good passed as the serialized "good" extra. initEvents finds the views and configures the
 * WebView: JavaScript, DOM storage, an extended user agent and a JS bridge. initListeners attaches
 * the navigation client and the share click, and initData loads the product URL. initEvents must
 * run before initListeners and initData, and initViews before initData, setTitleView and
 * onRetryLoad, because each reads fields the earlier one sets.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.holder.WebViewBackEvent;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.Good;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ShareHelper;
import com.rennevel.hiniutrip.util.JsBridge;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 展示商品网页的webviewActivity
 */
public class GetWebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView shareIcon;
    private LinearLayout titleRightLayout;
    private RelativeLayout titleBar;
    /**
     * Read once from the intent. Its URL is loaded on start and on retry, its name becomes the
     * title, and its share fields feed the share button.
     */
    private Good good;

    @Override
    protected void initViews() {
        good = (Good) getIntent().getSerializableExtra("good");
    }

    @Override
    protected void initData() {
        webView.loadUrl(good.getUrl());
    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Only the site this screen opened stays here, with the bridge; other sites open in the browser.
                if (JsBridge.openedOutside(GetWebViewActivity.this, url, good.getUrl())) {
                    // A true result from openedOutside means the URL was handled there, so nothing
                    // is loaded in this view.
                    return true;
                }
                // Loading the URL here and returning true keeps in-page navigation inside this
                // WebView instead of handing it to the system.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page whose certificate check fails, so that page is not
                // shown at all.
                handler.cancel();
            }

            // 网页加载成功
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears a fail view left from an earlier failed load, for example once
                // onRetryLoad reloads the page successfully.
                hideFailView();
            }
        });
        // The listener sits on the surrounding layout, not the icon, so handleClick matches on
        // title_right_iv_ll.
        titleRightLayout.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
        shareIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        shareIcon.setImageResource(R.drawable.tour_detail_showtitle_share);
        shareIcon.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置UserAgent
        String userAgent = webView.getSettings().getUserAgentString();
        // The default agent string is kept and " RennevelTravel/android/<versionName>" is
        // appended, so pages can tell they run inside this app.
        webView.getSettings().setUserAgentString(userAgent + " RennevelTravel/android/" + NetworkUtils.getVersionName(RenneVelApplication.getInstance()));

        // Page scripts reach the bridge as window.rennevelInterface. This depends on JavaScript
        // being enabled above.
        webView.addJavascriptInterface(new JsBridge(this), "rennevelInterface");
        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv_ll:
                // If the extra was missing, good is null and the click does nothing.
                if (good != null) {
                    // umeng统计
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "福利商品分享");
                    MobclickAgent.onEvent(this, "ShareButtonClick", params);
                    // The share SDK returns its result through onActivityResult below.
                    ShareHelper.getInstance().share2(good.getShare_url(), good.getShare_content(), good.getShare_title(),
                            good.getShare_pic(), "", this);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_webview;
    }

    @Override
    protected void onRetryLoad() {
        // 网络加载失败之后点击重试再次刷新网页
        webView.loadUrl(good.getUrl());
    }

    @Override
    public void setTitleView(TextView tvTitle) {
        tvTitle.setText(good.getName());
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void leftButton(View view) {
        // The event is posted before the base back handling runs, so subscribers hear of it while
        // this screen is still up.
        EventBus.getDefault().post(new WebViewBackEvent());
        super.leftButton(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK complete flows started from share2.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same page name, so the analytics agent can pair them for each
        // visit.
        MobclickAgent.onPageStart("GetWebViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GetWebViewActivity");
        MobclickAgent.onPause(this);
    }
}
