/*
 * Downloads an APK through PgyUpdateManager while showing a progress notification, then opens the
 * system installer for it. onStartCommand registers a download listener, builds the notification,
 * puts the service in the foreground with it, and starts the download from the "downloadUrl"
 * extra. The progress callback updates the shared builder and reposts it under id 1, which
 * replaces the foreground notification. Both success and failure remove that notification and stop
 * the service. installApk is static, so it can be called with any Context.
 */
package com.elronix.safeheart.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.elronix.safeheart.R;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Notification builder created by initNotification and updated by the progress callback; it
     * stays null until initNotification runs.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Most recently built notification; startForeground needs it to be non-null, which is why
     * initNotification runs before it.
     */
    private Notification notification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Callers must always pass "downloadUrl"; the service is not restarted without its intent.
        final String downloadUrl = intent.getStringExtra("downloadUrl");
        // This local builder hides the notification builder field, so the listener below must
        // write DownloadService.this.builder to reach the notification.
        PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder();
        builder.setDeleteHistroyApk(true);
        builder.setDownloadFileListener(new DownloadFileListener() {
            @Override
            public void downloadFailed() {
                ToastUtils.showShort("下载失败");
                // Both outcomes end with stopForeground(true), which removes the progress
                // notification, followed by stopSelf.
                stopForeground(true);
                stopSelf();
            }

            @Override
            public void downloadSuccessful(Uri uri) {
                Log.d("Check", "downloadSuccessful");
                // Converts the reported Uri to a File so that installApk can work from an absolute
                // path.
                File apkFile = UriUtils.uri2File(uri);
                DownloadService.installApk(DownloadService.this, apkFile.getAbsolutePath());
                stopForeground(true);
                stopSelf();
            }

            @Override
            public void onProgressUpdate(Integer... integers) {
                // integers[0] is a percentage against a maximum of 100; for example, 42 sets the
                // bar to 42/100 and the text to 下载进度:42%.
                DownloadService.this.builder.setProgress(100, integers[0], false);
                DownloadService.this.builder.setContentText("下载进度:" + integers[0] + "%");
                notification = DownloadService.this.builder.build();
                notificationManager.notify(1, notification);
            }
        }).register();
        // Order matters: initNotification must run before startForeground, which needs the built
        // notification, and before downLoadApk, whose progress callback uses the builder and
        // manager it sets.
        initNotification();
        startForeground(1, notification);
        PgyUpdateManager.downLoadApk(downloadUrl);
        return START_NOT_STICKY;
    }

    public static void installApk(Context context, String downloadApk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(downloadApk);
        Log.d("Check", "安装路径==" + downloadApk + " 是否存在：" + file.exists());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            Uri apkUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the context may be a Service rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        Log.d("Check", " context.startActivity(intent);");
        context.startActivity(intent);
    }

    /**
     * 初始化通知
     */
    private void initNotification() {
        //与通知相关的操作类，创建通知、取消通知等
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        //NotificationCompat.Builder，增加了对Android以前旧版本的支持
        builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder
                .setContentTitle("正在更新...")//设置标题，无默认
                .setSmallIcon(R.mipmap.ic_launcher_round)//设置状态栏图标，无默认,必须设置，否则无法显示通知消息
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_round))//设置大图标
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)//使用默认的呼吸灯提示
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置通知级别
                .setAutoCancel(false)//在我们点击通知意图后，是否自动取消通知
                .setContentText("下载进度:0%") //设置通知内容
                .setProgress(100, 0, false);//显示下载进度条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//构建NotificationChannel
            // The id "1" matches the channel given to the builder constructor; on Android 8.0 and
            // later a notification posted to an unregistered channel is not shown.
            NotificationChannel channel = new NotificationChannel("1", "download", NotificationManager.IMPORTANCE_DEFAULT);
            builder.setChannelId("1");
            notificationManager.createNotificationChannel(channel);//注册NotificationChannel
        }
        //构建通知实例
        notification = builder.build();
    }
}
