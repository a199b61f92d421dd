/*
 * Shows the app's version, opens the about and disclaimer pages in a web view, and checks for an
 * app update on request. Tapping the update row asks the server for init info, and showInit
 * compares the returned version codes with the local one to pick an optional or mandatory update
 * dialog. Tapping the dialog's update button starts the APK download on a background thread.
 * ApkDownloader then reports back through onStart2 and onProgress, which move the dialog's
 * progress bar on the UI thread and show an install button when done. The dialog views, totalSize
 * and apkDownloader are fields shared between showUpdateDialog and these callbacks.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InitInfo;
import com.rennevel.hiniutrip.callback.StartView;
import com.rennevel.hiniutrip.net.ProgressResponseBody;
import com.rennevel.hiniutrip.presenter.InitHandler;
import com.rennevel.hiniutrip.util.ApkDownloader;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ThreadUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;

public class AboutUsActivity extends BaseActivity implements
        ProgressResponseBody.ProgressListener, StartView {


    private RelativeLayout mianzeLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout titleBar;
    private RelativeLayout updateApkLayout;
    private TextView versionName;

    private ImageView backIcon;
    private TextView titleText;
    private InitHandler updatePresenter;
    /**
     * Bytes received so far: the downloader's starting offset plus the bytes read in this session,
     * as computed in onProgress.
     */
    private long downloadedSize;
    /**
     * Total download length, set once by onStart2 while still zero and used as the divisor for the
     * percentage.
     */
    private long totalSize;
    private ApkDownloader apkDownloader;
    private TextView updatePercent;
    private ProgressBar updateProgress;
    private TextView installButton;
    int flag = 0;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListeners() {
        // Relies on the layouts already found in initEvents; with them still null these calls
        // would throw NullPointerException.
        aboutUsLayout.setOnClickListener(this);
        mianzeLayout.setOnClickListener(this);
        updateApkLayout.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout)findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backIcon = (ImageView) findViewById(R.id.btn_back);
        backIcon.setImageResource(R.drawable.white_arrow_back);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_ablout_us);
        mianzeLayout = (RelativeLayout) findViewById(R.id.mianze_issue);
        updateApkLayout = (RelativeLayout) findViewById(R.id.update_apk);
        versionName = (TextView) findViewById(R.id.version_name);
        // Shows the version name, while the update check in showInit compares the numeric version
        // code instead.
        versionName.setText(NetworkUtils.getVersionName(RenneVelApplication.getInstance()));
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("关于");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ablout_us:
                Intent aboutUsIntent = new Intent(RenneVelApplication.getInstance(), WebViewActivity.class);
                aboutUsIntent.putExtra("title", "关于星途");
                // The URL comes from the "setting" store under "pageAbout", with an empty default
                // when nothing is stored; the "" prefix turns the returned value into a String for
                // the extra.
                aboutUsIntent.putExtra("url", "" + SpUtils.get("setting", "pageAbout", ""));
                startActivity(aboutUsIntent);
                break;

            case R.id.mianze_issue:
                Intent mianzeIntent = new Intent(RenneVelApplication.getInstance(), WebViewActivity.class);
                mianzeIntent.putExtra("title", "免责声明");
                mianzeIntent.putExtra("url", "" + SpUtils.get("setting", "disclaimer", ""));
                startActivity(mianzeIntent);
                break;

            case R.id.update_apk:
                // A new handler is built on each tap, with this activity as the view, so the
                // server's reply comes back through showInit.
                updatePresenter = new InitHandler(this, this);
                updatePresenter.setUrl("lx/init-info-v02");
                updatePresenter.requestInit(false);
                break;
        }
    }


    private Dialog updateDialog;

    @Override
    public void showInit(InitInfo initinfo) {
        InitInfo.Info info = initinfo.getData();
        if (null != info) {
            // Stores the service phone number as a side effect of every successful init reply,
            // even when no update is offered.
            SpUtils.put("setting", "tel", info.getTel400());
            final String url = info.getAndroid_update_apk();
            final String desc = info.getAndroid_update_desc();
            final String name = info.getAndroid_update_tip();

            String latest = info.getAndroid_version_latest();
            String minimum = info.getAndroid_version_minimum();
            // Version strings must be plain integers; a non-numeric value makes parseInt throw
            // NumberFormatException.
            int remoteMaxVersion = Integer.parseInt(latest);
            int remoteMinVersion = Integer.parseInt(minimum);
            int localVersion = Integer.parseInt(NetworkUtils.getVersionCode(RenneVelApplication.getInstance()));

            // Example with latest 12 and minimum 10: local 11 gets an optional dialog, local 9 a
            // mandatory one, local 12 a toast, and local 13 matches no branch, so nothing is
            // shown.
            if (remoteMaxVersion > localVersion) {
                if (localVersion >= remoteMinVersion) {
                    showUpdateDialog(info,false);
                } else {
                    showUpdateDialog(info,true);
                }
            } else if (remoteMaxVersion == localVersion) {
                ToastUtil.showTextToast("当前版本为最新版本，无需更新").show();
            }
        }
    }

    @Override
    public void saveFile(String url, InputStream is) {

    }

    /**
     * 是否强制升级
     * @param mandatory
     */
    private void showUpdateDialog(final InitInfo.Info info, boolean mandatory) {

        // Kept in a field so the cancel listener and onFailure can reach the dialog after this
        // method returns.
        updateDialog = new Dialog(this, R.style.CustomProgressDialog);

        View uptateView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_update_apk, null, false);
        updateDialog.setContentView(uptateView);

        ImageView cancel = (ImageView) uptateView.findViewById(R.id.update_cancel);
        TextView name = (TextView) uptateView.findViewById(R.id.update_name);
        TextView des = (TextView) uptateView.findViewById(R.id.update_des);
        TextView now = (TextView) uptateView.findViewById(R.id.update_now);
        ImageView gifImage = (ImageView) uptateView.findViewById(R.id.gifimageview);

        // Loads the walk drawable into the dialog with Glide, bypassing the memory cache.
        Glide.with(this).load(R.drawable.walk).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).fitCenter().into(gifImage);

        final LinearLayout updateProgressLl = (LinearLayout) uptateView.findViewById(R.id.update_progress_ll);
        final LinearLayout updateTextLl = (LinearLayout) uptateView.findViewById(R.id.update_text_ll);

        updateProgress = (ProgressBar) uptateView.findViewById(R.id.update_progress);
        updatePercent = (TextView) uptateView.findViewById(R.id.update_percent);
        installButton = (TextView) uptateView.findViewById(R.id.install_now);

        // A maximum of 100 lets onProgress pass the whole-number percentage straight to
        // setProgress.
        updateProgress.setMax(100);
        updatePercent.setText("0%");
        installButton.setVisibility(View.GONE);
        updateTextLl.setVisibility(View.VISIBLE);
        updateProgressLl.setVisibility(View.GONE);

        // A mandatory update hides the close icon, and with setCancelable(false) below, back
        // presses and outside touches can't dismiss the dialog either.
        if (mandatory){
            cancel.setVisibility(View.GONE);
        }else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }

        name.setText(info.getAndroid_update_tip());
        des.setText(info.getAndroid_update_desc());

        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download starts only when a network is available. The panel switches to the
                // progress view right after the task is queued, without waiting for the first
                // callback.
                if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // apkDownloader is assigned on the background thread, and onProgress
                            // reads it to get the offset and file path.
                            apkDownloader = ApkDownloader.getInstance();
                            apkDownloader.downloadApk(info.getAndroid_update_apk(),AboutUsActivity.this);
                        }
                    });
                    updateTextLl.setVisibility(View.GONE);
                    updateProgressLl.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showTextToast("网络连接异常，请检查您的网络设置").show();
                }
            }
        });

        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);

        updateDialog.show();
    }

    @Override
    public void onStart2(long progress) {
        // Only the first call is kept: later calls leave totalSize unchanged. The passed value
        // serves as the full length for the percentage.
        if (totalSize == 0L){
            totalSize = progress;
        }
    }

    @Override
    public void onProgress(final long bytesRead, boolean done) {

        // Adds this session's bytes to the downloader's existing progress, so a resumed download
        // counts from its offset.
        downloadedSize = apkDownloader.progress + bytesRead;

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The arithmetic is long integer division, so the percentage truncates: 1023 bytes
                // of 2048 gives 102300/2048 = 49. The string round trip through parseFloat then
                // yields the int.
                updateProgress.setProgress((int)Float.parseFloat(""+(apkDownloader.progress+bytesRead)*100/totalSize));
                updatePercent.setText((int)Float.parseFloat(""+(apkDownloader.progress+bytesRead)*100/totalSize)+"%");
            }
        });

        // On completion the bar and percentage are hidden and the install button appears. The
        // button installs the file at the downloader's filePath.
        if (done){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    installButton.setVisibility(View.VISIBLE);
                    updateProgress.setVisibility(View.GONE);
                    updatePercent.setVisibility(View.GONE);
                    installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            apkDownloader.installApk(new File(apkDownloader.filePath), AboutUsActivity.this);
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
        // Hands the dialog from the latest showUpdateDialog call to ApkDownloader.offerAgain.
        ApkDownloader.offerAgain(updateDialog);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking under the name "AboutUsActivity", matched by the onPageEnd and
        // onPause calls in onPause.
        MobclickAgent.onPageStart("AboutUsActivity");
        MobclickAgent.onResume(AboutUsActivity.this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(AboutUsActivity.this);
    }
}
