/*
 * Downloads an APK through Api.downloadPicture and reports progress in one notification, then
 * turns that notification into a tap-to-install entry or a failure message. The builder is created
 * lazily by the first callback, whether onProgressUpdate or onFinish, and both callbacks then
 * share it. createNotification also registers download_channel on Android 8.0 and later. Every
 * update re-posts the same id, so it replaces the previous notification rather than adding
 * another.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.qualara.smoothhttp.callbacks.DownloadCallBack;
import com.zg.ailookapp.http.Api;

import java.io.File;

public class UpgradeManager {
    /**
     * Only the application context is kept, so the manager does not hold on to the calling
     * activity.
     */
    private final Context context;
    private final NotificationManager mNotificationManager;
    /**
     * Fixed at 2001 for every instance, so all downloads share one notification slot.
     */
    private int mNotificationId = 2001;
    private NotificationCompat.Builder mNotificationBuilder;

    public UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void downloadApk(String url) {
        Api.getInstance().downloadPicture(url, "巴灯导盲.apk", new DownloadCallBack() {
            @Override
            public void onProgressUpdate(int integer) {
                if (mNotificationBuilder == null) {
                    createNotification();
                }
                // Progress is out of 100. For example, 42 gives a bar at 42/100 with text
                // "正在下载…42%", and the ongoing flag keeps the user from swiping it away.
                mNotificationBuilder
                        .setProgress(100, integer, false)
                        .setContentText("正在下载…" + integer + "%")
                        .setOngoing(true);
                mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                // At 100 the notification already looks complete but has no tap action; onFinish
                // attaches the install intent.
                if (integer == 100) {
                    mNotificationBuilder
                            .setProgress(0, 0, false)
                            .setContentTitle("下载完成")
                            .setContentText("点击安装「巴灯导盲」")
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done);
                    mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                }
            }

            @Override
            public void onFinish(boolean success, File file) {
                if (mNotificationBuilder == null) {
                    createNotification();
                }
                // The install notification appears only when the download succeeded and the file
                // exists; otherwise the failure text is shown.
                if (success && file != null && file.exists()) {
                    // 安装 Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 通过 FileProvider 共享安装包
                    String authority = context.getPackageName() + ".fileprovider";
                    Uri uri = FileProvider.getUriForFile(context, authority, file);
                    // Gives the installer temporary read access to the content URI, since it
                    // cannot open a file path owned by this app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Request code 0 with FLAG_UPDATE_CURRENT makes a later download replace this
                    // intent's extras. A mutability flag is required when targeting Android 12 or
                    // later.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    mNotificationBuilder
                            .setContentTitle("下载完成")
                            .setContentText("点击安装「巴灯导盲」")
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done);

                    mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                } else {
                    mNotificationBuilder.setContentTitle("下载失败")
                            .setContentText("文件下载出错，请重试")
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true);
                    mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                }
            }
        });
    }

    private void createNotification() {
        // Channels exist only from API 26. Creating an existing channel again with the same id
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "download_channel",
                    "下载通知",
                    NotificationManager.IMPORTANCE_HIGH
            );
            mNotificationManager.createNotificationChannel(channel);
        }
        // 创建 builder
        mNotificationBuilder = new NotificationCompat.Builder(context, "download_channel")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("巴灯导盲")
                .setContentText("正在下载…0%")
                .setProgress(100, 0, false)
                .setOngoing(true)
                .setAutoCancel(false);
        // Posts the 0% state at once, so the notification is visible before the first progress
        // value arrives.
        mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
    }
}
