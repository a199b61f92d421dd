/*
 * Shows a web page in a WebView, using the "url" and "title" extras from the launching intent.
 * initIntent stores both extras. initEvents then finds the views and colours the title bar by
 * title. It also sets up the WebView settings, registers a JsBridge as "rennevelInterface" and
 * loads the url. initListeners uses the webView field, so it has to run after initEvents has
 * assigned it.
 */
package com.rennevel.hiniutrip.ui.activity;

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
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;

public class WebViewActivity extends BaseActivity {
    private String url;
    private String title;
    private WebView webView;
    private TextView titleTextView;
    private RelativeLayout titleBarLayout;
    private ImageView backButton;

    @Override
    protected void initIntent() {
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        // The title extra must be present, because initEvents calls title.equals on it without a
        // null check.
        LogUtils.log("sampleapp",title);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the site this screen opened stays here, with the bridge; other sites open in the browser.
                if (JsBridge.openedOutside(WebViewActivity.this, url, WebViewActivity.this.url)) {
                    return true;
                }
                // 在跳转至新页面时调用;返回值表示是否处理该请求, 一个false交给webview处理,结果就是url显示在webview上了
                view.loadUrl(url);
                // Returning true after loading the link in the same view keeps navigation inside
                // this screen instead of handing it to the system.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
               // Every finished page load hides the failure view.
               hideFailView();
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initEvents() {
        webView = (WebView) this.findViewById(R.id.webview);
        //设置支持javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        backButton = (ImageView) findViewById(R.id.btn_back);

        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleTextView = (TextView) findViewById(R.id.tv_title);

        // Exactly these four titles get a teal bar, a white back arrow and white text. Any other
        // title gets a white bar with grey text.
        if(title.equals("关于星途") || title.equals("免责声明") || title.equals("牛币说明") || title.equals("用户使用协议")){
            backButton.setImageResource(R.drawable.white_arrow_back);
            titleBarLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
            titleTextView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        }else {
            titleBarLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
            titleTextView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        }

        //设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        //支持多窗口
        webView.getSettings().setSupportMultipleWindows(true);
        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // The version name is appended to the default user agent, so pages can tell the request
        // comes from this app and which version sent it.
        webView.getSettings().setUserAgentString(userAgent+" SampleApp/android/"+ NetworkUtils.getVersionName(RenneVelApplication.getInstance()));
        //注册js接口
        webView.addJavascriptInterface(new JsBridge(this),"rennevelInterface");

        // setMixedContentMode needs API 21 or later. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(new JsBridge(this), "rennevelInterface");

        webView.loadUrl(url);
    }

    @Override
    public void leftButton(View v) {
        // Result code 551 is set before finishing, so the launching activity receives it in
        // onActivityResult.
        setResult(551);
        super.leftButton(v);
    }

    @Override
    public void onBackPressed() {
        // The system back key returns the same 551 result as the title-bar button.
        setResult(551);
        super.onBackPressed();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onRetryLoad() {
        // A retry reloads the url from the intent, not the page the user last navigated to.
        webView.loadUrl(url);
    }

    @Override
    public void setTitleView(TextView titleView) {
        // This uses the title saved by initIntent.
        titleView.setText(title);
    }
}
