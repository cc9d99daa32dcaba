/*
 * Downloads an APK from the URL passed in the start Intent, shows its progress in a notification,
 * then opens the system installer on the file. onStartCommand builds the notification first,
 * checks the URL and external storage, and starts an asynchronous OkHttp request whose body is
 * streamed to a file in the external storage root. The network thread posts progress, finish and
 * error messages to the handler, which updates the shared builder and stops the service on finish
 * or error. Once the file is written, the install intent is launched and also set as the
 * notification's tap action.
 */
package com.mivano.xiaohebang.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.MyApplication;
import com.mivano.xiaohebang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService extends Service {

    /**
     * Every notify call in this service uses this id, so progress, error and completion updates
     * replace one notification instead of stacking new ones.
     */
    private static final int NOTIF_ID = 9527;
    /**
     * Handler message codes: MSG_UPDATE carries an Integer percent in obj, MSG_ERROR an optional
     * String reason, MSG_FINISH nothing.
     */
    private static final int MSG_UPDATE = 0;
    private static final int MSG_FINISH = 1;
    private static final int MSG_ERROR = 2;
    /**
     * Fixed name, and FileOutputStream truncates, so a new download overwrites the APK left by an
     * earlier one.
     */
    private String appName = "xhb" + ".apk";
    /**
     * Set from MyApplication on each start and used as the Context for the builder, both pending
     * intents, the FileProvider lookup and the install launch.
     */
    private Activity mActivity;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the service, the
     * main thread; messages sent from OkHttp worker threads are handled there, where toasts and
     * stopSelf run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    Log.d("download", "change progress");
                    // obj is the boxed Integer from localStorage, a multiple of 5.
                    int progress = (int) msg.obj;
                    Notification notify = null;
                    builder.setProgress(100, progress, false);
                    builder.setContentText("下载进度:" + progress + "%");
                    // Builder state is cumulative: only progress and text change here, while
                    // title, icons and tap action stay as initialNotification set them.
                    notify = builder.getNotification();
                    notificationManager.notify(NOTIF_ID, notify);
                    break;
                case MSG_FINISH:
                    // Only the builder changes here; this text reaches the screen through a later
                    // notify, such as the one in installingAPK.
                    builder.setContentText(getString(R.string.download_complete_tip_to_install));
                    builder.setProgress(100, 100, false);
                    Toast.makeText(UpdateService.this, R.string.download_complete, Toast.LENGTH_SHORT).show();
                    stopSelf();// 停掉服务自身
                    break;
                case MSG_ERROR:
                    String errorMsg = (String) msg.obj;
                    // onFailure, a non-successful response and a write IOException all send
                    // MSG_ERROR with no obj, so they fall back to the bad-network text; only the
                    // checks in onStartCommand supply their own reason.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.error_bad_network);
                    }
                    // Example: for an empty URL the toast reads the empty-URL text, a comma, then
                    // the download-failed text, while the notification shows only the failed text.
                    errorMsg += "," + getString(R.string.download_faild);
                    // 下载失败
                    builder.setContentText(getString(R.string.download_faild));
                    Notification notify1 = builder.getNotification();
                    notificationManager.notify(NOTIF_ID, notify1);
                    Toast.makeText(UpdateService.this, errorMsg, Toast.LENGTH_SHORT).show();
                    // 停掉服务自身
                    stopSelf();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mActivity = MyApplication.getActivity();
        // A missing extra gives null, which TextUtils.isEmpty treats like an empty string, so it
        // takes the MSG_ERROR path.
        String updateUrl = intent.getStringExtra("URL");
        // Must run before either error path, because the handler writes to builder and
        // notificationManager, which are assigned only here.
        initialNotification();
        // 没有下载地址
        if (TextUtils.isEmpty(updateUrl)) {
            Message msg = handler.obtainMessage(MSG_ERROR, getString(R.string.error_url_empty));
            handler.sendMessage(msg);
        } else {
            // 检查是否有SDCard
            String status = Environment.getExternalStorageState();
            // onResponse writes to the external storage root, so no download starts unless that
            // storage is mounted.
            if (!Environment.MEDIA_MOUNTED.equals(status)) {
                Message msg = handler.obtainMessage(MSG_ERROR, getString(R.string.error_sdcard_not_available));
                handler.sendMessage(msg);
            } else {
                // 开始下载
                download(updateUrl);
            }
        }
        // 不随进程重启：重启时没有 Intent，也就没有下载地址
        return START_NOT_STICKY;
    }

    private void initialNotification() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        // Tapping the progress notification opens MainActivity; installingAPK later replaces this
        // tap action with the install intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id matches setChannelId below; on API 26 and later a notification posted
            // to a channel that was never created is not shown.
            NotificationChannel notificationChannel = new NotificationChannel("XHB_NOTIFY_ID", "XHB_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        builder = new NotificationCompat.Builder(mActivity);
        builder.setContentTitle("正在更新...").setContentIntent(pendingIntent).
                setSmallIcon(R.mipmap.app_icon).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon)).
                setDefaults(Notification.DEFAULT_LIGHTS).setPriority(Notification.PRIORITY_MAX).
                setAutoCancel(false).setContentText("下载进度:" + 0 + "%").setChannelId("XHB_NOTIFY_ID").
                setProgress(100, 0, false);

        Notification notification = builder.build();
        // 发起通知
        notificationManager.notify(NOTIF_ID, notification);
    }

    private void download(String url) {
        // A new client per download; enqueue runs the call on OkHttp worker threads, which is why
        // progress, finish and error are reported through the handler.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG-失败", e.toString());
                handler.sendEmptyMessage(MSG_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws FileNotFoundException {
                Log.e("TAG-下载成功", response.code() + "---" + response.body().toString());
                // A non-2xx status is handled like a network failure, and the response is closed
                // here because localStorage, which would otherwise close it, is not reached.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(MSG_ERROR);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appName);
                localStorage(response, file);
            }
        });
    }

    private void localStorage(Response response, File file) throws FileNotFoundException {
        InputStream is = response.body().byteStream();
        int totalSize = (int) response.body().contentLength();
        byte[] buf = new byte[1024 * 4];
        int len = 0;
        long totalReadSize = 0;
        int downPercent = 0;
        // Try-with-resources closes the response and the file stream even when a read or write
        // throws, so the IOException branch needs no cleanup of its own.
        try (Response res = response; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            while ((len = is.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
                // 计算当前下载百分比，比上次发出的进度通知多出5个百分比以上时才更新通知
                totalReadSize += len;
                Log.d("download", "已下载大小:" + totalReadSize + ",下载百分比:" + downPercent);
                // downPercent rises by 5 at most once per 4 KB chunk, only when the real
                // percentage is more than 5 above it. Example: the first chunk sends 5; at 10%
                // nothing is sent since 10-5=5 is not greater than 5; at 11% it sends 10; past 16%
                // it sends 15.
                if (downPercent == 0 || (int) (totalReadSize * 100L / totalSize) - downPercent > 5) {
                    downPercent += 5;
                    Message message = handler.obtainMessage(MSG_UPDATE, downPercent);
                    handler.sendMessage(message);
                }
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            is.close();
            // MSG_FINISH is posted before the installer starts; installingAPK itself runs on this
            // worker thread.
            handler.sendEmptyMessage(MSG_FINISH);
            installingAPK(file);
        } catch (IOException e) {
            handler.sendEmptyMessage(MSG_ERROR);
            e.printStackTrace();
        }
    }

    private void installingAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for that provider.
            Uri apkUri = FileProvider.getUriForFile(mActivity, "com.mivano.xiaohebang.fileprovider", new File(file.getPath()));//在AndroidManifest中的android:authorities值
            // From 7.0 the installer gets a content URI, and without this grant it cannot read it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);

        // Reuses the install intent as the tap action so the installer can be reopened;
        // setAutoCancel(true) removes the notification once it is tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, 0);
        builder.setContentTitle("下载完成").setContentText("点击安装").setAutoCancel(true).setContentIntent(pendingIntent);
        Notification notification = builder.getNotification();
        notificationManager.notify(NOTIF_ID, notification);
    }

    @Override
    public void onDestroy() {
        Log.d("download", "service destroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents carrying a "URL"
        // extra.
        return null;
    }
}
