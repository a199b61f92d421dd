/*
 * Downloads an update package to external storage through one shared instance, then hands the file
 * to the system installer. downloadApk picks a fixed target file and passes its path to
 * startDownload, which records filePath, resets progress and starts a ProgressDownloader from byte
 * 0 that reports to the caller's listener. offerAgain restores the update dialog after a failure,
 * and installApk clears the stored user id before opening the installer.
 */
package com.rennevel.hiniutrip.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.net.ProgressDownloader;
import com.rennevel.hiniutrip.net.ProgressResponseBody;

import java.io.File;
import java.io.IOException;

public class ApkDownloader {

    /**
     * Created eagerly, so every caller of getInstance shares one downloader, filePath and
     * progress.
     */
    private static ApkDownloader instance = new ApkDownloader();

    private ApkDownloader(){}

    private ProgressDownloader downloader;

    private long totalBytes;

    private long downloadedBytes;

    public long progress;

    public String filePath;

    public static ApkDownloader getInstance(){
        return instance;
    }

    public void downloadApk(String url, ProgressResponseBody.ProgressListener listener){

        try {
            // The name is fixed, so each download writes the same file in the external storage
            // root, created only if absent.
            File apkFile = new File(Environment.getExternalStorageDirectory(),"hiniutrip.apk");
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If creating the file fails, that is only logged and the download still starts; any
            // exception from starting it is caught and logged below, so callers see no error.
            this.startDownload(url,apkFile.getAbsolutePath(),listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownload(String url,String path, ProgressResponseBody.ProgressListener listener) throws Exception {
        filePath = path;
        progress = 0;
        File localCacheFile = new File(path);
        // Replaces any downloader held from an earlier call.
        downloader = new ProgressDownloader(url, localCacheFile,listener);
        downloader.startDownload(0L);
    }

    /**
     * After a failed download the update dialog shows its offer again, with the network toast, so
     * that the update can be asked for again.
     */
    public static void offerAgain(final Dialog updateDialog) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDialog.findViewById(R.id.update_text_ll).setVisibility(View.VISIBLE);
                updateDialog.findViewById(R.id.update_progress_ll).setVisibility(View.GONE);
                ToastUtil.showTextToast("网络连接异常，请检查您的网络设置").show();
            }
        });
    }

    public static void installApk(File file, Context context) {
        Intent installIntent = createInstallIntent(file);
        SpUtils.put("setting","user_id","");
        context.startActivity(installIntent);
    }

    public static Intent createInstallIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMimeType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // installApk starts this with a plain Context, and starting an activity from a
        // non-activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        final int idx = name.lastIndexOf(".");
        String suffix = name.substring(idx + 1, name.length());
        if (suffix.equals("apk"))
            return "application/vnd.android.package-archive";
        else
            return "*/*";
    }

}
