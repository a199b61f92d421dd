/*
 * Shows a web page passed in by intent extras inside a WebView and lets the user share it from the
 * title bar's right icon. The intent supplies the page URL plus share text, title and picture,
 * which are kept in fields and reused for loading, retrying and sharing. The WebView is looked up
 * and configured in initEvents, and initListeners and initData dereference it, so initEvents has
 * to run before them. Page-view analytics are started on resume and ended on pause.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.JsBridge;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

public class NewUserWebActivity extends BaseActivity {

    private WebView webView;
    private String shareUrl;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private ImageView rightIcon;
    private View titleLine;

    private String shareContent;
    private String shareTitle;
    private String sharePic;


    @Override
    protected void initIntent() {
        // getStringExtra gives null for any extra the caller did not set, so each of these four
        // fields can be null.
        shareUrl = getIntent().getStringExtra("share_url");
        shareContent = getIntent().getStringExtra("share_content");
        shareTitle = getIntent().getStringExtra("share_title");
        sharePic = getIntent().getStringExtra("share_pic");
    }

    @Override
    protected void initData() {

        // Loads the page from the share_url extra; this same URL is what the share button sends.
        webView.loadUrl(shareUrl);
    }

    @Override
    public void initListeners() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the site this screen opened stays here, with the bridge; other sites open in the browser.
                if (JsBridge.openedOutside(NewUserWebActivity.this, url, shareUrl)) {
                    // Returning true tells the WebView the app has handled this URL itself.
                    return true;
                }
                //在当前webview中打开链接
                view.loadUrl(url);
                // True is still returned because the URL was just loaded by hand into this same
                // view.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时停止加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading indicator stays up until a page finishes.
                hideLoading();
            }
        });

        // The click reaches handleClick through the activity acting as the listener.
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        webView = (WebView) findViewById(R.id.newuser_webview);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        // The title bar is made transparent so the page shows behind it, and the divider line is
        // hidden below.
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.new_user_back);

        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        rightIcon.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.right_point));
        rightIcon.setVisibility(View.VISIBLE);

        titleLine = findViewById(R.id.title_line);
        titleLine.setVisibility(View.GONE);


        webView.getSettings().setJavaScriptEnabled(true); //support js
        webView.getSettings().setAllowFileAccess(true); //support file
        webView.getSettings().setSupportMultipleWindows(true);

        webView.getSettings().setDomStorageEnabled(true); //support DOM storage

        // 自定义版本号
        String ua = webView.getSettings().getUserAgentString();
        // Appends the app's version name to the default agent, e.g. with version 2.1.0 the string
        // ends in "RennevelTravel/android/2.1.0".
        webView.getSettings().setUserAgentString(ua + " RennevelTravel/android/" + NetworkUtils.getVersionName(RenneVelApplication.getInstance()));

        // 添加js接口到webview
        webView.addJavascriptInterface(new JsBridge(this), "rennevelInterface");
        //对于https的问题
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only from API 21 onward, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void setTitleView(TextView tvTitle) {
        tvTitle.setText("");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newuser;
    }

    @Override
    protected void onRetryLoad() {
        webView.loadUrl(shareUrl);
        // Here the indicator is hidden right away, not after the reload finishes.
        hideLoading();
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_iv:

                // Shares the same URL, text, title and picture that came in through the intent.
                ShareHelper.getInstance().share2(shareUrl, shareContent, shareTitle, sharePic, "", this);

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here has to match the one ended in onPause so the two calls pair up.
        MobclickAgent.onPageStart("NewUserWebActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewUserWebActivity");
        MobclickAgent.onPause(this);
    }
}
