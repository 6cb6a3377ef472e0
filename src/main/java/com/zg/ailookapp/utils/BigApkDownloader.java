/*
 * Downloads one file asynchronously into the public Downloads directory and shows its progress in
 * a notification. download names the target file from the URL and streams the response body to
 * disk on the HTTP callback thread. Meanwhile a main-thread Runnable passes the percentage to
 * updateProgress every 200ms; the shared builder field is created by createNotification on the
 * first call and reused after that. When the stream ends or fails, the timer is removed and
 * showFinishNotification replaces the progress notification with a separate result notification.
 * On success it attaches an install intent and, if the app process is in the foreground, also
 * shows a dialog offering to install.
 */
package com.zg.ailookapp.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BigApkDownloader {
    private static final String TAG = "BigApkDownloader";
    /**
     * Progress and result use different notification ids, so cancelling the progress notification
     * leaves the result notification in place.
     */
    private final int notifyId = 101;
    private final int finishNotifyId = 102;          // 单独一条号
    private final Context ctx;
    private final NotificationManager nm;
    private NotificationCompat.Builder builder; // 进度条提示

    public BigApkDownloader(Context ctx) {
        // The application context is kept so that a long download does not hold on to an Activity.
        this.ctx = ctx.getApplicationContext();
        nm = (NotificationManager) this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
    /**
     * 下载入口，异步下载到公共下载目录
     *
     * @param url 下载地址
     */
    public  void download(String url) {

                    // If a file with the same name already exists, the FileOutputStream below
                    // overwrites it.
                    File dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getApkFileNameFromUrl(url));
                Log.i(TAG, "download: " + dst.getAbsolutePath());
            // A new client is built for each call, with long read and write timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            client.newCall(request).enqueue(new Callback() {
                // The download thread writes this counter and the main-thread timer reads it;
                // volatile makes each new value visible to the timer.
                volatile long done = 0;
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "下载失败", e);
                    showFinishNotification(false, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On a non-success code the body is closed and a failure notification is
                    // shown; the exception then ends the callback.
                    if (!response.isSuccessful()) {
                        response.close();
                        showFinishNotification(false, null);
                        throw new IOException("code=" + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength() is -1 when the server sends no length, and the timer then
                    // reports 0% until the download ends.
                    long total = body.contentLength();
                    byte[] buf = new byte[256 * 1024];
                    // 每 200ms 刷一次进度
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable timer = new Runnable() {

                        @Override
                        public void run() {
                            // For example, 30 MB done of 120 MB gives 30*100/120 = 25 percent;
                            // multiplying before dividing keeps precision in integer math.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            updateProgress(percent);
                            // The Runnable reposts itself, so it keeps running until
                            // removeCallbacks stops it.
                            mainHandler.postDelayed(this, 200);
                        }
                    };
                    mainHandler.post(timer);
                    try (InputStream is = body.byteStream();
                         FileOutputStream fos = new FileOutputStream(dst)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            done += len;
                        }
                    } catch (IOException e) {
                        // The timer is removed before the failure notice so that a later tick does
                        // not post the progress notification again.
                        mainHandler.removeCallbacks(timer);
                        showFinishNotification(false, null);
                        throw e;
                    }
                    mainHandler.removeCallbacks(timer);
                    // A last 100% update is posted before showFinishNotification cancels the
                    // progress notification.
                    updateProgress(100);
                    showFinishNotification(true, dst);
                }
            });
        }


    // 更新进度条通知
    private void updateProgress(int percent) {
        // The first call builds the notification; later calls only change the progress and text on
        // the shared builder.
        if (builder == null) createNotification(percent);
        else {
            builder.setProgress(100, percent, false)
                    .setContentText("已下载 " + percent + "%");
            nm.notify(notifyId, builder.build());
        }
    }

    private void createNotification(int percent) {
        // Notification channels exist only from Android 8.0. Creating a channel with an id that
        // already exists does not duplicate it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel("big_apk_channel", "大文件下载", NotificationManager.IMPORTANCE_LOW);
            ch.setSound(null, null);
            nm.createNotificationChannel(ch);
        }
        // The notification is ongoing and not auto-cancelled, so the user cannot swipe it away
        // while the download runs.
        builder = new NotificationCompat.Builder(ctx, "big_apk_channel")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载安装包")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setSound(null)
                .setAutoCancel(false);
        nm.notify(notifyId, builder.build());
    }


    private void showFinishNotification(boolean success, File apk) {
        // 1. 先移除进度条通知
        if (builder == null) createNotification(0);
        nm.cancel(notifyId);

        // This local builder shadows the field, so the shared progress builder is left untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "big_apk_channel")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        if (success) {
            // 移除进度条
            builder.setProgress(0, 0, false)
                    .setContentTitle("下载完成")
                    .setContentText("点我安装")
                    .setOngoing(false)                    // 可被用户划走
                    .setAutoCancel(true)                  // 点击后自动消失
                    .setOnlyAlertOnce(true)               // 避免重复震动
                    .setContentIntent(createInstallPI(apk));

            // The dialog is shown in addition to the notification, and only when the app process
            // is in the foreground.
            if (onFront()) {
                MessageDialog.build()
                        .setStyle(IOSStyle.style())
                        .setTheme(DialogX.THEME.LIGHT)
                        .setTitle("下载完成")
                        .setMessage("是否立即安装？")
                        .setOkButton("确定")
                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog dialog, View v) {
                                // The result notification is cleared before the file is handed to
                                // VersionManager to install.
                                nm.cancel(102);
                                VersionManager.getInstance().install(ctx, apk);
                                dialog.dismiss();
                                return true;
                            }
                        }).setOkTextInfo(new TextInfo()
                                .setFontColor(Color.parseColor("#3A3A3A"))
                                .setFontSize(14))
                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                        .setCancelButton("取消")
                        .setBackgroundColor(Color.WHITE)
                        .show();
            }

        } else {
            // 失败：去掉进度条
            builder.setProgress(0, 0, false)
                    .setContentTitle("下载失败")
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);
        }

        // In both outcomes the result is posted under the result id, separate from the progress
        // id.
        nm.notify(102, builder.build());
    }



    private PendingIntent createInstallPI(File apk) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider"; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // Android 12 and later require either FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
        return PendingIntent.getActivity(ctx, 99, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 是否在前台，不在前台消息通知
     */
    private boolean onFront() {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        // A null or empty process list is treated as the app being in the background.
        if (procs == null || procs.isEmpty()) return false;
        for (ActivityManager.RunningAppProcessInfo p : procs) {
            Log.i("zxd", "onFront: " + p.processName + "\t" + p.importance);
            // Only the process named exactly as the package counts, so a secondary process such as
            // "pkg:remote" is ignored.
            if (p.processName.equals(ctx.getPackageName())) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;
            }
        }
        return false;
    }

    public String getApkFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Fallback name used when no URL is given.
            return "daomang.apk";
        }

        Uri uri = Uri.parse(url);
        String path = uri.getLastPathSegment();

        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            // A name based on a timestamp is used when the URL has no usable last segment.
            path = "app_" + System.currentTimeMillis() + ".apk";
        }

        // 如果不是以 .apk 结尾则补全
        if (!path.toLowerCase().endsWith(".apk")) {
            // The suffix test ignores case, so "App.APK" is kept as it is, while "latest" becomes
            // "latest.apk".
            path += ".apk";
        }

        return path;
    }

}
