/*
 * Shows the invite-to-register page: it fetches invite info through a PointPresenter, shows its
 * banner and rule, and lets the user share the invite link to WeChat Moments, to a WeChat chat, or
 * as a QR code. A share click stores the target in shareScene and asks the presenter to load the
 * share picture. The picture comes back in showWealImage, which builds the WeChat request and
 * posts shareScene to shareHandler; the handler sets the scene and sends the request. The share
 * and QR actions need inviteInfo, which only showInviteRegister sets. Leaving the page by the back
 * key or the title bar's back button sets result code 551.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.presenter.PointPresenter;
import com.rennevel.hiniutrip.util.BitmapUtils;
import com.rennevel.hiniutrip.util.DialogUtils;
import com.rennevel.hiniutrip.util.QrCodeUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我赚钱界面(让人注册赚钱)
 */
public class LetPeopleRegisterActivity extends BaseActivity implements WealView {

    private LinearLayout codeLayout;
    private LinearLayout friendLayout;
    private LinearLayout wechatLayout;
    private LinearLayout rulerLayout;
    private ImageView bannerView;
    private String activityRule;
    private PointPresenter inviteRequest;
    /**
     * Which WeChat target the pending share goes to: 1 for Moments, 2 for a chat. It starts at -1,
     * and shareHandler sends nothing for that value.
     */
    private int shareScene = -1;
    /**
     * Set only by showInviteRegister. The share and QR code actions read it, and do nothing while it is null.
     */
    private LetPeopleRegister.Data.Info inviteInfo;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;
    /**
     * Built by showWealImage and read later by shareHandler, which fills in the scene before
     * sending.
     */
    private SendMessageToWX.Req shareRequest;
    private TextView titleView;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView rightTitle;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The invite info comes back through showInviteRegister. Pictures asked for with loadPageByUrl
        // come back through showWealImage.
        inviteRequest = new PointPresenter(this, this);
        inviteRequest.setUrl("lx/point-invite-reg-info");
        inviteRequest.setParams(null);
        inviteRequest.loadInviteRegInfo(false);
        // Registers the app id with WeChat so that later share requests sent through wxApi are
        // accepted.
        wxApi = WXAPIFactory.createWXAPI(LetPeopleRegisterActivity.this, APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    @Override
    public void initListeners() {
        // Relies on initEvents having already looked up these layouts; otherwise these calls would
        // hit null fields.
        codeLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        rulerLayout.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        bannerView = (ImageView) findViewById(R.id.let_people_register_banner);
        codeLayout = (LinearLayout) findViewById(R.id.let_people_register_code);
        friendLayout = (LinearLayout) findViewById(R.id.let_people_register_friend);
        wechatLayout = (LinearLayout) findViewById(R.id.let_people_register_wetchat);
        rulerLayout = (LinearLayout) findViewById(R.id.let_people_register_ruler);

    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.let_people_register_wetchat:
                Map<String, String> map1 = new HashMap<>();
                map1.put("type", "微信朋友圈");
                // Each click is logged to analytics with the chosen share type, even when nothing
                // else happens afterwards.
                MobclickAgent.onEvent(this, "WealRegisterFromClick", map1);
                if (wxApi.isWXAppInstalled()) {
                    if (inviteInfo == null) {
                        break;
                    }
                    // The scene is stored now and used only when the picture arrives in
                    // showWealImage.
                    shareScene = 1;
                    inviteRequest.loadPageByUrl(inviteInfo.getShare_pic());
                } else {
                    ToastUtil.showTextToast("未安装微信，请下载微信后重试").show();
                }
                break;
            case R.id.let_people_register_friend:
                Map<String, String> map2 = new HashMap<>();
                map2.put("type", "微信好友");
                MobclickAgent.onEvent(this, "WealRegisterFromClick", map2);
                if (wxApi.isWXAppInstalled()) {
                    if (inviteInfo == null) {
                        break;
                    }
                    // Chat sharing also needs a WeChat version that supports the API. Moments
                    // sharing checks only that WeChat is installed.
                    if (wxApi.isWXAppSupportAPI()) {
                        shareScene = 2;
                        inviteRequest.loadPageByUrl(inviteInfo.getShare_pic());
                    } else {
                        ToastUtil.showTextToast("微信版本太低，请更新微信后重试").show();
                    }
                } else {
                    ToastUtil.showTextToast("未安装微信，请下载微信后重试").show();
                }
                break;
            case R.id.let_people_register_code:
                Map<String, String> map3 = new HashMap<>();
                map3.put("type", "二维码");
                MobclickAgent.onEvent(this, "WealRegisterFromClick", map3);
                if (inviteInfo == null) {
                    break;
                }
                // Draws a 213 dp square QR code of the share URL with the app icon on it and
                // writes it to code.jpg at the external storage root. That file is then read back
                // and shown in a dialog.
                QrCodeUtils.createQrCode(inviteInfo.getShare_url(), ResourceUtils.dpToPx(213), ResourceUtils.dpToPx(213),
                        BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable2(R.mipmap.app_icon)), Environment.getExternalStorageDirectory() + "/code.jpg");
                DialogUtils.showImageDialog(this, BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/code.jpg"));
                break;
            case R.id.let_people_register_ruler:
                // activityRule stays null until showInviteRegister has run.
                DialogUtils.showTextDialog(this, "活动规则", activityRule);
                break;
        }
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("邀请注册");
    }

    @Override
    public void showWealInfo(WealInfo.Weal weal) {

    }

    @Override
    public void showCollectList(MoneyList.Data weal) {

    }

    @Override
    public void leftButton(View view) {
        // Result code 551 is set whether the page is left by the title bar's back button or by the
        // system back key.
        setResult(551);
        super.leftButton(view);
    }

    @Override
    public void onBackPressed() {
        setResult(551);
        super.onBackPressed();
    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data data) {
        // A null data or a null invite_info leaves the banner, the rule and inviteInfo untouched,
        // so share and QR clicks keep doing nothing.
        if (data != null) {
            LetPeopleRegister.Data.Info info = data.getInvite_info();
            if (info != null) {
                String url = info.getBanner_3x();
                // Glide shows a placeholder until the banner image loads, then crops the image to
                // fill the view.
                Glide.with(this).load(url).placeholder(R.drawable.ic_place).centerCrop().into(bannerView);
                activityRule = info.getRule();
                inviteInfo = info;
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showWealImage(InputStream data) {
        // The share picture is decoded into the thumbnail. inviteInfo is non-null here, because
        // loadPageByUrl is only called after the null check in handleClick.
        Bitmap thumb = BitmapFactory.decodeStream(data);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = inviteInfo.getShare_url();
        WXMediaMessage wxMsg = new WXMediaMessage(webpageObject);
        // 分享的title
        wxMsg.title = inviteInfo.getShare_title();
        // 分享的描述
        wxMsg.description = inviteInfo.getShare_content();
        // 分享的缩略图
        wxMsg.thumbData = BitmapUtils.bmpToByteArray(thumb, false);
        shareRequest = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction id.
        shareRequest.transaction = String.valueOf(System.currentTimeMillis());
        shareRequest.message = wxMsg;
        // shareScene becomes msg.what. For example, 2 after a chat click is mapped by shareHandler
        // to a chat share.
        shareHandler.sendEmptyMessage(shareScene);
    }

    @Override
    public void showCollectList(GoodList.Data weal) {

    }

    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Values other than 1 and 2, such as the initial -1, send nothing.
            switch (msg.what) {
                case 1:
                    shareRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(shareRequest);
                    break;
                case 2:
                    shareRequest.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(shareRequest);
                    break;
            }
        }
    };

    @Override
    public void showShareTourInfo(ShareTourInfo info) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_let_people_register;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing and session analytics are started here and paired with the end calls in
        // onPause.
        MobclickAgent.onPageStart("LetPeopleRegisterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LetPeopleRegisterActivity");
        MobclickAgent.onPause(this);
    }

}
