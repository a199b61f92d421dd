package com.rennevel.hiniutrip.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.InitInfo;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.GroupView;
import com.rennevel.hiniutrip.callback.StartView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.LoginToSignEvent;
import com.rennevel.hiniutrip.holder.MessageRefreshEvent;
import com.rennevel.hiniutrip.holder.MineRefreshHolder;
import com.rennevel.hiniutrip.net.ProgressResponseBody;
import com.rennevel.hiniutrip.presenter.InitHandler;
import com.rennevel.hiniutrip.presenter.MessageHandler;
import com.rennevel.hiniutrip.presenter.PushRegisterHandler;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.ui.fragment.HomeFragment;
import com.rennevel.hiniutrip.ui.fragment.MessageFragment;
import com.rennevel.hiniutrip.ui.fragment.MineFragment;
import com.rennevel.hiniutrip.ui.fragment.WealFragment;
import com.rennevel.hiniutrip.util.ApkDownloader;
import com.rennevel.hiniutrip.util.BitmapUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ThreadUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends com.rennevel.hiniutrip.base.BaseActivity implements ProgressResponseBody.ProgressListener, StartView, GroupView, UserView {

    private static final int TAB_COUNT = 3;
    public FragmentTransaction fragmentTransaction;
    private FragmentTabHost tabHost;
    private LinearLayout homeTab;
    private LinearLayout wealTab;
    private LinearLayout messageTab;
    private ImageView homeIcon;
    private ImageView wealIcon;
    private ImageView mineIcon;
    private ImageView messageIcon;
    private TextView homeText;
    private TextView wealText;
    private TextView messageText;
    private TextView mineText;
    private HomeFragment homeFragment;
    private WealFragment wealFragment;
    private MineFragment mineFragment;
    private MessageFragment messageFragment;
    private LinearLayout mineTab;
    private FrameLayout contentFrame;
    private TabHost.TabSpec homeTabSpec;
    private TabHost.TabSpec wealTabSpec;
    private TabHost.TabSpec mineTabSpec;
    private InitHandler initPresenter;
    private long downloadedSize;
    private long totalSize;
    private ProgressBar progressBar;
    private TextView percentText;
    private ApkDownloader apkDownloader;
    private TextView installButton;
    private View messagePointView;
    private MessageHandler unreadCountPresenter;
    private Dialog updateDialog;
    private UserInfoPresenter minePresenter;
    private String registrationId;
    private ConfirmDialog loadingDialog;
    private Dialog regTipDialog;
    RadioButton tabRadio;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        minePresenter = new UserInfoPresenter(this, this);
        initPresenter = new InitHandler(this, this);
        initPresenter.setUrl("lx/init-info-v02");
        initPresenter.requestInit(false);
    }

    @Override
    public void initListeners() {
        EventBus.getDefault().register(this);
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HOME");
                fragment.startLocation();
                homeIcon.setSelected(true);
                homeText.setSelected(true);
                wealIcon.setSelected(false);
                wealText.setSelected(false);
                mineIcon.setSelected(false);
                messageText.setSelected(false);
                messageIcon.setSelected(false);
                mineText.setSelected(false);
                fragmentTransaction.hide(wealFragment);
                fragmentTransaction.hide(mineFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.show(homeFragment);
                fragmentTransaction.commit();
            }
        });
        mineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                homeIcon.setSelected(false);
                homeText.setSelected(false);
                wealIcon.setSelected(false);
                wealText.setSelected(false);
                mineIcon.setSelected(true);
                mineText.setSelected(true);
                messageText.setSelected(false);
                messageIcon.setSelected(false);
                fragmentTransaction.hide(wealFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.show(mineFragment);
                fragmentTransaction.hide(homeFragment);
                MineFragment fragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
                if (AuthRequest.isLoggedIn()) {
                    loadMineInfo(false);
                } else {
                    showUserInfo(null);
                }
                fragmentTransaction.commit();
            }
        });
        wealTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                homeIcon.setSelected(false);
                homeText.setSelected(false);
                wealIcon.setSelected(true);
                wealText.setSelected(true);
                mineIcon.setSelected(false);
                mineText.setSelected(false);
                messageText.setSelected(false);
                messageIcon.setSelected(false);
                WealFragment fragment = (WealFragment) getSupportFragmentManager().findFragmentByTag("WEAL");
                fragment.refreshLoginViews();
                fragment.requestPointInfo();
                fragmentTransaction.show(wealFragment);
                fragmentTransaction.hide(mineFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.hide(homeFragment);
                fragmentTransaction.commit();
            }
        });
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                homeIcon.setSelected(false);
                homeText.setSelected(false);
                wealIcon.setSelected(false);
                wealText.setSelected(false);
                mineIcon.setSelected(false);
                mineText.setSelected(false);
                messageText.setSelected(true);
                messageIcon.setSelected(true);
                fragmentTransaction.hide(wealFragment);
                fragmentTransaction.show(messageFragment);
                fragmentTransaction.hide(homeFragment);
                fragmentTransaction.hide(mineFragment);
                MessageFragment fragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("MESSAGE");
                if (AuthRequest.isLoggedIn()) {
                    fragment.refreshOnLogin();
                } else {
                    fragment.showNoLogin();
                }
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public void initEvents() {
        MobclickAgent.openActivityDurationTrack(false);
        contentFrame = (FrameLayout) findViewById(R.id.framelayout);
        homeTab = (LinearLayout) findViewById(R.id.home_ll);
        wealTab = (LinearLayout) findViewById(R.id.weal_ll);
        mineTab = (LinearLayout) findViewById(R.id.mine_ll);
        messageTab = (LinearLayout) findViewById(R.id.message_ll);
        homeIcon = (ImageView) findViewById(R.id.home_iv);
        homeText = (TextView) findViewById(R.id.home_text);
        wealIcon = (ImageView) findViewById(R.id.weal_iv);
        wealText = (TextView) findViewById(R.id.weal_text);
        mineIcon = (ImageView) findViewById(R.id.mine_iv);
        messageIcon = (ImageView) findViewById(R.id.message_iv);
        messageText = (TextView) findViewById(R.id.message_text);
        mineText = (TextView) findViewById(R.id.mine_text);
        messagePointView = findViewById(R.id.tab_message_point);
        messagePointView.setVisibility(View.GONE);
        homeIcon.setSelected(true);
        homeText.setSelected(true);
        //FragmentManger开启事务
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        homeFragment = new HomeFragment();
        wealFragment = new WealFragment();
        mineFragment = new MineFragment();
        messageFragment = new MessageFragment();
        //向id为framelayout的布局中动态添加fragment
        fragmentTransaction.add(R.id.framelayout, homeFragment, "HOME");
        fragmentTransaction.add(R.id.framelayout, wealFragment, "WEAL");
        fragmentTransaction.add(R.id.framelayout, mineFragment, "MINE");
        fragmentTransaction.add(R.id.framelayout, messageFragment, "MESSAGE");
        fragmentTransaction.hide(wealFragment);
        fragmentTransaction.hide(mineFragment);
        fragmentTransaction.hide(messageFragment);
        fragmentTransaction.show(homeFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle oldInstanceState) {
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onRetryLoad() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            //跳转登录
            case 31:
                MineFragment fragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
                if (AuthRequest.isLoggedIn()) {
                    loadMineInfo(true);
                } else {
                    showUserInfo(null);
                }
                break;
            //首页定位
            case 543:
                HomeFragment fragment1 = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HOME");
                if (data != null) {
                    fragment1.setCity(data.getStringExtra("cityname"), data.getStringExtra("cityid"));
                }
                break;
            case 553:
                MineFragment fragment2 = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
                break;
            //刷新福利页，进入提现
            case 558:
                WealFragment wealFragment = (WealFragment) getSupportFragmentManager().findFragmentByTag("WEAL");
                wealFragment.refreshLoginViews();
                wealFragment.requestPointInfo();
                startActivityForResult(new Intent(RenneVelApplication.getInstance(), WealGetMoneyActivity.class), 545);
                break;
            //提现回调，刷新福利数据
            case 545:
                WealFragment wealFragment2 = (WealFragment) getSupportFragmentManager().findFragmentByTag("WEAL");
                wealFragment2.requestPointInfo();
                break;
            case 561:
                EventBus.getDefault().post(new LoginToSignEvent());
                break;
            default:
                break;
        }
    }

    /**
     * 加载个人信息
     */
    public void loadMineInfo(boolean refreshCache) {
        //判断网络状况，如果没有网络连接，则直接从缓存中取数据
        if (!NetworkUtils.isConnected(RenneVelApplication.getInstance())) {
            String mineData = (String) SpUtils.get("setting", "mineData", "");
            if (!TextUtils.isEmpty(mineData)) {
                UserInfo userInfo = JSON.parseObject(mineData, UserInfo.class);
                MineFragment fragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
                fragment.setUserInfo(userInfo);
            }
        } else {
            minePresenter = new UserInfoPresenter(this, this);
            minePresenter.setUrl("my/info");
            minePresenter.loadUserInfo(refreshCache);
        }
    }

    //展示个人信息
    @Override
    public void showUserInfo(UserInfo userInfo) {
        MineFragment fragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
        fragment.updateLoginState();
        if (AuthRequest.isLoggedIn()) {
            fragment.setUserInfo(userInfo);
        }
    }

    @Override
    public void showInit(InitInfo initInfo) {
        onSkip();
        if (AuthRequest.isLoggedIn()) {
            loadUnreadMessageCount();
        }
        InitInfo.Info data = initInfo.getData();
        if (data != null) {
            SpUtils.put("setting", "tel", data.getTel400());
            SpUtils.put("setting", "pageAbout", data.getPageAbout());
            SpUtils.put("setting", "disclaimer", data.getDisclaimer());
            SpUtils.put("setting", "usageAgreement", data.getUsageAgreement());
            SpUtils.put("setting", "pointRule", data.getPointRule());
            //最新版本号
            String android_version_latest = data.getAndroid_version_latest();
            //最低支持版本
            String android_version_minimum = data.getAndroid_version_minimum();
            //最新版本号
            int latest = Integer.parseInt(android_version_latest);
            if (data.getLaunch_ad() != null) {
                String img_url = data.getLaunch_ad().getImg_url();
                //图片存储到文件
                initPresenter.requestByName(img_url);
            }
            //最低支持版本号
            int minimum = Integer.parseInt(android_version_minimum);
            //当前版本号
            int current = Integer.parseInt(NetworkUtils.getVersionName(RenneVelApplication.getInstance()));
            //强制/不强制更新也是在在判断当前版本号和最低支持版本号之间大小
            if (latest > current) {
                if (current >= minimum) {
                    showUpdateDialog(data, false);
                } else {
                    showUpdateDialog(data, true);
                }
            } else {
                //判断info字段是否有值，由此判断是否需要显示新手注册提示弹框
                InitInfo.Info.RegTip tip_reg = data.getTip_reg();
                if (tip_reg != null) {
                    //图片地址
                    String img_url = tip_reg.getImg_url();
                    //是否显示此条消息
                    String is_show = tip_reg.getIs_show();
                    //新手注册规则消息
                    String message = tip_reg.getRule();
                    if ("1".equals(is_show)) {
                        //只显示一次
                        Boolean hasShow = (Boolean) SpUtils.get("setting", "regtip", false);
                        if (!hasShow) {
                            SpUtils.put("setting", "regtip", true);
                            showRegTipDialog(tip_reg);
                        }
                    } else {
                        SpUtils.put("setting", "regtip", true);
                    }
                }
            }
        }
    }

    //init接口请求之后请求注册极光
    public void onSkip() {
        registrationId = JPushInterface.getRegistrationID(RenneVelApplication.getInstance());
        PushRegisterHandler pushHandler = new PushRegisterHandler(this);
        pushHandler.setUrl("msg-push/init");
        Map<String, String> pushParams = new HashMap<>();
        pushParams.put("jpush_id", registrationId);
        pushHandler.setParams(pushParams);
        pushHandler.requestRegister(false);

    }

    /**
     * 由url生成bitmap，并且存储到目录
     */
    @Override
    public void saveFile(String url, InputStream input) {
        try {
            File localFile = new File(getFilesDir(), URLEncoder.encode(url, "utf-8") + ".jpg");
            BitmapUtils.saveBitmap(BitmapFactory.decodeStream(input), localFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示新手注册提示弹框
     *
     * @param tip_reg
     */
    private void showRegTipDialog(final InitInfo.Info.RegTip tip_reg) {
        regTipDialog = new Dialog(this, R.style.CustomProgressDialog);
        View inflate = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_regtip, null, false);
        regTipDialog.setContentView(inflate);
        ImageView regtip_cancel = (ImageView) inflate.findViewById(R.id.regtip_cancel);
        TextView regtip_get = (TextView) inflate.findViewById(R.id.regtip_get);
        ImageView regtip_image = (ImageView) inflate.findViewById(R.id.regtip_image);
        TextView regtip_text = (TextView) inflate.findViewById(R.id.regtip_text);
        Glide.with(this).load(tip_reg.getImg_url()).fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(regtip_image);
        regtip_text.setText(tip_reg.getRule());
        //取消弹出框
        regtip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regTipDialog.dismiss();
            }
        });
        //立即去注册
        regtip_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), Register1Activity.class);
                startActivity(intent);
                regTipDialog.dismiss();
            }
        });
        Window dialogWindow = regTipDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
        dialogWindow.setAttributes(lp);
        regTipDialog.setCancelable(false);
        regTipDialog.setCanceledOnTouchOutside(false);
        regTipDialog.show();
    }

    /**
     * 显示检查更新弹框
     *
     * @param data    更新内容的数据集合
     * @param isForce 是否强制更新
     */
    private void showUpdateDialog(final InitInfo.Info data, boolean isForce) {
        updateDialog = new Dialog(this, R.style.CustomProgressDialog);
        View inflate = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_update_apk, null, false);
        updateDialog.setContentView(inflate);
        ImageView updateCancel = (ImageView) inflate.findViewById(R.id.update_cancel);
        TextView updateName = (TextView) inflate.findViewById(R.id.update_name);
        TextView updateDesc = (TextView) inflate.findViewById(R.id.update_des);
        TextView updateNow = (TextView) inflate.findViewById(R.id.update_now);
        ImageView gif = (ImageView) inflate.findViewById(R.id.gifimageview);
        Glide.with(this).load(R.drawable.walk).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).fitCenter().into(gif);
        final LinearLayout progressLayout = (LinearLayout) inflate.findViewById(R.id.update_progress_ll);
        final LinearLayout textLayout = (LinearLayout) inflate.findViewById(R.id.update_text_ll);
        progressBar = (ProgressBar) inflate.findViewById(R.id.update_progress);
        percentText = (TextView) inflate.findViewById(R.id.update_percent);
        installButton = (TextView) inflate.findViewById(R.id.install_now);
        progressBar.setMax(100);
        percentText.setText("0%");
        installButton.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        if (isForce) {
            updateCancel.setVisibility(View.GONE);
        } else {
            updateCancel.setVisibility(View.VISIBLE);
            updateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
        updateName.setText(data.getAndroid_update_tip());
        updateDesc.setText(data.getAndroid_update_desc());
        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(RenneVelApplication.getInstance())) {
                    //由于网络请求，需要在子线程中进行
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            apkDownloader = ApkDownloader.getInstance();
                            apkDownloader.downloadApk(data.getAndroid_update_apk(), MainActivity.this);
                        }
                    });
                    textLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showTextToast("网络连接异常，请检查您的网络设置").show();
                }
            }
        });
        Window dialogWindow = updateDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
        dialogWindow.setAttributes(lp);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    @Override
    public void onStart2(long l) {
        //只需定义一次size
        if (totalSize == 0) {
            totalSize = l;
        }
    }

    /**
     * 多次执行当前回调，设置bar的进度百分比
     */
    @Override
    public void onProgress(final long l, final boolean b) {
        downloadedSize = apkDownloader.progress + l;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置进度条进度
                progressBar.setProgress((int) Float.parseFloat((l + apkDownloader.progress) * 100 / totalSize + ""));
                percentText.setText((int) Float.parseFloat((l + apkDownloader.progress) * 100 / totalSize + "") + "%");
            }
        });
        //下载完成
        if (b) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    installButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApkDownloader.installApk(new File(apkDownloader.filePath), MainActivity.this);
                        }
                    });
                }
            });
        }
    }

    /**
     * The offer comes back, so that the update can be asked for again.
     */
    @Override
    public void onFailure() {
        ApkDownloader.offerAgain(updateDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MineRefreshHolder message) {
        //跳转个人信息
        if (tabRadio != null) {
            tabRadio.setChecked(true);
        }
        //刷新数据
        MineFragment fragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
        if (AuthRequest.isLoggedIn()) {
            loadMineInfo(true);
        } else {
            showUserInfo(null);
        }
    }

    @Subscribe
    public void onEventMainThread(IntHolder message) {
        int messageType = message.getValue();
        switch (messageType) {
            //未读消息
            case 0:
                if (AuthRequest.isLoggedIn()) {
                    loadUnreadMessageCount();
                } else {
                    ShortcutBadger.removeCount(RenneVelApplication.getInstance());
                }
                break;
            case 1:
                //有消息通知到达
                messagePointView.setVisibility(View.VISIBLE);
                break;

            case 2:
                //已读消息
                messagePointView.setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(MessageRefreshEvent message) {
        //刷新列表
        if (AuthRequest.isLoggedIn()) {
            MessageFragment fragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("MESSAGE");
            fragment.requestGroupList();
        }
    }


    /**
     * 加载未读消息
     */
    public void loadUnreadMessageCount() {
        unreadCountPresenter = new MessageHandler(this, this);
        unreadCountPresenter.setUrl("my/user_msg_unread_count");
        unreadCountPresenter.setParams(null);
        unreadCountPresenter.requestUnreadCount(false);
    }

    @Override
    public void showGroupList(GroupList.Data data) {

    }

    @Override
    public void showDeletedGroup(DeleteGroup.Data data) {

    }

    @Override
    public void showMessages(GroupMessage.Data data) {

    }

    @Override
    public void showGroupDeleteResult(DeleteGroup.Data data) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    int badgeCount = 0;
    int notificationId;

    @Override
    @TargetApi(16)
    public void showUnreadCount(UnReadMessageCount.Data data) {
        if (data != null) {
            String count = data.getCount();
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                //获取NotificationManager实例
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                //清除之前的通知
                notificationManager.cancel(notificationId);
                //如果角标有数字，就再发一个通知
                if (Integer.parseInt(count) > 0) {
                    notificationId++;
                    Notification notification = new Notification.Builder(RenneVelApplication.getInstance())
                            .setContentTitle("未读消息提醒")
                            .setContentText("您有" + count + "条未读消息数")
                            .setSmallIcon(R.mipmap.app_icon).build();
                    ShortcutBadger.applyNotification(RenneVelApplication.getInstance(), notification, Integer.parseInt(count));
                    notificationManager.notify(notificationId, notification);
                }
            } else {
                //设置角标上的数字
                ShortcutBadger.applyCount(RenneVelApplication.getInstance(), Integer.parseInt(count));
            }
            if (!TextUtils.isEmpty(count)) {
                if (Integer.parseInt(count) > 0) {
                    messagePointView.setVisibility(View.VISIBLE);
                } else {
                    messagePointView.setVisibility(View.INVISIBLE);
                }
            } else {
                messagePointView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
