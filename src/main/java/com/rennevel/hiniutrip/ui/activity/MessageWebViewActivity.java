/*
 * Shows the web page whose address arrives as the intent extra "url" in a WebView with JavaScript,
 * DOM storage and a JsBridge object that the page can reach as rennevelInterface. initViews reads
 * the address. initEvents styles the title bar, sets up the WebView and starts the load.
 * initListeners installs a client that keeps the title text in step with the page and hides the
 * fail view when a page finishes. onRetryLoad reloads the same address, and onResume and onPause
 * report page visibility through MobclickAgent.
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
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

public class MessageWebViewActivity extends BaseActivity
{

    private WebView webView;
    /**
     * Start address from the intent, kept for retries and passed to JsBridge.openedOutside as the
     * reference for each navigation.
     */
    private String url;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void initViews()
    {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void initListeners()
    {
        // Uses webView and titleText, which initEvents assigns; if this ran before initEvents, it
        // would throw a NullPointerException.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Only the site this screen opened stays here, with the bridge; other sites open in the browser.
                if (JsBridge.openedOutside(MessageWebViewActivity.this, url, MessageWebViewActivity.this.url))
                {
                    return true;
                }
                view.loadUrl(url);
                // loadUrl is asynchronous, so this may still read the previous page's title;
                // onPageFinished sets the final one.
                titleText.setText(view.getTitle());
                // Returning true tells WebView not to load the address itself, since loadUrl above
                // already did.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancels the request on any certificate error, whatever its kind, instead of
                // proceeding.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url)
            {
                titleText.setText(view.getTitle());
                // Clears the fail view that an earlier failed load may have left showing.
                hideFailView();
            }
        });
    }

    @Override
    public void initEvents()
    {

        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);


        webView = (WebView) this.findViewById(R.id.message_webview);
        webView.getSettings().setJavaScriptEnabled(true);// 是否打开JS
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        String ua = webView.getSettings().getUserAgentString();
        // Appends an app marker to the default agent; for example, version name 2.3.1 gives "...
        // RennevelTravel/android/2.3.1", so page scripts and the server can see the app and its
        // version.
        ua = ua + " RennevelTravel/android/"+ NetworkUtils.getVersionName(RenneVelApplication.getInstance());
        webView.getSettings().setUserAgentString(ua);
        // Registered before the first loadUrl below, so the bridge is already present on the first
        // page.
        webView.addJavascriptInterface(new JsBridge(MessageWebViewActivity.this), "rennevelInterface");
        // setMixedContentMode exists only from API 21, and compatibility mode lets an HTTPS page
        // load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.loadUrl(url);

    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_message_webview;
    }

    @Override
    protected void onRetryLoad()
    {
        // Reloads the original address, not the last page the user navigated to.
        webView.loadUrl(url);
    }

    @Override
    public void handleClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("MessageWebViewActivity");
        MobclickAgent.onResume( this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MessageWebViewActivity");
        MobclickAgent.onPause( this);
    }
}
