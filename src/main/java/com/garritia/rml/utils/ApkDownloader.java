/*
 * Downloads a file from a URL into a fixed folder on external storage on a background thread,
 * shows the percentage in a progress dialog, and then starts the package installer for the saved
 * file. download() stores the name, URL and version code, shows the dialog and starts
 * DownloadThread. The thread writes the stream to disk and posts message 1 for each progress step
 * and message 2 at end of stream to the main-thread handler, which updates the dialog or calls
 * installApk(). The thread and the UI share the progress, cancelled, networkError and savePath
 * fields. The dialog's cancel button either restarts the download after a time-out or stops it and
 * runs the update check again.
 */
package com.garritia.rml.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.garritia.rml.view.dialog.ProgressDialog2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader {
    /**
     * Only kept so it can be passed back to UpdateChecker.checkForUpdate when the user cancels.
     */
    int versionCode;
    String fileName = "";
    String downloadUrl = "";
    /**
     * Set by the download thread and read by installApk, so installing depends on a run that
     * reached the mounted-storage branch.
     */
    private String savePath;
    /**
     * 进度值
     */
    private int progress;
    /**
     * 停止下载标志
     */
    private boolean cancelled = false;
    /**
     * A new dialog is created by each download call and set to null on a plain cancel, which is
     * why the handler checks it before updating.
     */
    ProgressDialog2 progressDialog;
    /**
     * Becomes true after a connection time-out and turns the next cancel tap into a retry instead
     * of an abort.
     */
    private boolean networkError = false;

    private Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the whole transfer off the main thread; all UI work goes through the handler or
     * runOnUiThread.
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            //判断SD卡是否存在
            try {
                // If external storage is not mounted, nothing is downloaded and no message is
                // sent, so the dialog stays open without progress.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.
                            getExternalStorageDirectory() + "/";
                    String mSavePath = sdpath + "xiazai";
                    // Published for installApk before any network work starts.
                    savePath = mSavePath;
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdirs also creates any missing parent folders.
                        file.mkdirs();
                    }
                    File apkFile = new File(mSavePath, fileName);
                    // Opening the stream truncates an existing file of the same name, so a retry
                    // starts the file from zero.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        // Progress is count * 100 / length, truncated; for example 524288 bytes
                        // read of 2097152 gives 0.25 * 100 = 25.
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(1);
                        // read returns -1 at end of stream; message 1 is still sent first, then
                        // message 2 makes the handler install the file on the main thread. When
                        // the loop stops because cancelled was set, message 2 is never sent, so
                        // nothing is installed.
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelled);// 点击取消就停止下载.

                    fos.close();
                    is.close();
                    return;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Toasts must be shown on the UI thread, hence runOnUiThread from this worker
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

                Log.d("Genxin", String.valueOf(e.getMessage()));

            } catch (final IOException e) {
                e.printStackTrace();
                Log.d("Genxin", String.valueOf(e.getMessage()));
                // A time-out is recognised only by its message text; it changes the dialog title
                // and sets networkError so the cancel button retries, while any other IOException
                // only shows a toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                            progressDialog.getTitleView().setText("网络异常，请检查网络并点击取消从新下载");
                            networkError = true;
                        } else {
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }
    }


    /**
     * Each call starts a fresh thread, which the retry path in dialogListener relies on.
     */
    private void startDownloadThread() {
        new DownloadThread().start();
    }

    /**
     * 安装APK
     */
    private void installApk() {
        File apkFile = new File(savePath, fileName);
        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity,
                    com.blankj.utilcode.util.AppUtils.getAppPackageName() + ".fileprovider",
                    apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("application/vnd.android.package-archive");
            intent.setData(Uri.parse("file://" + apkFile.toString()));
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * The handler binds to the looper of the thread that constructs ApkDownloader, so the object
     * must be created on the main thread for the dialog updates to be legal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.setProgress(progress);
                    }
                    break;
                case 2:
                    //下载完成
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Entry point: fields are set before the thread starts, because the thread reads fileName and
     * downloadUrl.
     */
    public void download(String fileName, final String downloadUrl, int versionCode) {
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
        this.versionCode = versionCode;

        progressDialog = new ProgressDialog2(activity);
        progressDialog.setListener(dialogListener);
        progressDialog.show();
        startDownloadThread();
    }

    ProgressDialog2.OnProgressCancelListener dialogListener = new ProgressDialog2
            .OnProgressCancelListener() {
        @Override
        public void onCancel() {
            // Retry keeps the same dialog and restarts from byte 0 by calling startDownloadThread
            // again.
            if (networkError) {
                progressDialog.getTitleView().setText("正在下载...");
                ApkDownloader.this.startDownloadThread();
                networkError = false;
            } else {
                progressDialog.dismiss();
                progressDialog = null;
                networkError = false;
                // Setting cancelled ends the loop after its current write; the dialog is already
                // gone, and the update check is shown again.
                cancelled = true;
                UpdateChecker.checkForUpdate(activity, versionCode, false);
            }

        }
    };

}
