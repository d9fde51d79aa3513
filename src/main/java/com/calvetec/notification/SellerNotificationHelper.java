/*
 * Posts seller notifications and prompts the user to enable them. A single shared instance,
 * created through the holder class, keeps the context, a SellerNotificationConfig and two on/off
 * flags. init must run before anything else, because every other path reads mContext.
 * showNotification checks both flags, builds a notification on the "chat" channel from the config
 * and the caller's title, body and PendingIntent, and posts it under a random id.
 * checkNotifyPermission shows a dialog that, on confirm, opens the system notification settings
 * for this app.
 */
package com.calvetec.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.MainActivity;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 卖家通知弹框处理
 */

public class SellerNotificationHelper {

    /**
     * Set only by init; showNotification, the permission check and the settings intent all go
     * through it.
     */
    private Context mContext;

    /**
     * Replaced with defaults by every init call, so a config passed to setConfig before init is
     * lost; call setConfig afterwards.
     */
    private SellerNotificationConfig notificationConfig;

    /**
     * This and isShowInBackground must both be true for showNotification to post anything; if
     * either is false, the notification is dropped without any signal.
     */
    private boolean isShowNotifiyGlobal = true;

    private boolean isShowInBackground = true;

    private SellerNotificationHelper() {
    }

    public static SellerNotificationHelper getInstance() {
        return NotificationHelperHolder.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        notificationConfig = new SellerNotificationConfig();
        // Re-enables the global flag, so calling init again undoes an earlier toggleNotify(false),
        // but not toggleBackgroundNotify(false).
        toggleNotify(true);
        // 创建消息通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8 on. The id "chat" must match the one given to the
            // builder in showNotification, and re-creating a channel with an existing id does not
            // add a second one.
            createNotificationChannel("chat", "聊天消息",
                    NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialization
     * guarantees the instance is constructed once, even with concurrent callers.
     */
    private static class NotificationHelperHolder {
        private static final SellerNotificationHelper INSTANCE = new SellerNotificationHelper();
    }

    public void setConfig(SellerNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    /**
     * 手机锁屏，应用屏蔽管理 - 全局
     * @param isShow    是否展示通知 默认true
     */
    public void toggleNotify(boolean isShow) {
        isShowNotifiyGlobal = isShow;
    }

    /**
     * 手机锁屏，应用时时管理
     * @param isShow  是否展示通知 默认true
     */
    public void toggleBackgroundNotify(boolean isShow) {
        isShowInBackground = isShow;
    }


    /**
     * 创建通知渠道
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        final NotificationChannel channel =
                new NotificationChannel(channelId, channelName, importance);

        channel.enableVibration(true);
        channel.setBypassDnd(true);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void showNotification(String title, String body, PendingIntent pendingIntent) {
        if (!isShowNotifiyGlobal || !isShowInBackground) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null or empty title falls back to the config's contentTitle, and the large icon bitmap
        // is decoded from resources on every call. A null pendingIntent is replaced by
        // createMsgPendingIntent.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, "chat")
                        .setContentTitle(TextUtils.isEmpty(title) ? notificationConfig.contentTitle : title)
                        .setContentText(body)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), notificationConfig.largeIconRes))
                        .setAutoCancel(true);
        builder.setSmallIcon(notificationConfig.smallIconRes);

        // 设置点击跳转
        builder.setContentIntent(pendingIntent == null ? createMsgPendingIntent() : pendingIntent);
        // 发出消息
        final Notification notification = builder.build();
        // Assigned after build, so it replaces any defaults set on the builder with the configured
        // sound and vibration.
        notification.defaults = (notificationConfig.ring ? Notification.DEFAULT_SOUND : 0)
                | (notificationConfig.vibrate ? Notification.DEFAULT_VIBRATE : 0);
        if (null != notificationManager) {
            // The hash of a random UUID as id means successive notifications almost always get
            // distinct ids, so they stack instead of replacing one another.
            notificationManager.notify(UUID.randomUUID().hashCode(), notification);
        }
    }

    /**
     * Same as the three-argument form with a null PendingIntent, so a tap opens MainActivity
     * through createMsgPendingIntent.
     */
    public void showNotification(String title, String body) {
        showNotification(title, body, null);
    }

    /**
     * Fallback used when the caller gives no PendingIntent. The fixed request code 1 with
     * FLAG_UPDATE_CURRENT makes every such notification share one PendingIntent, unlike
     * NotificationPendingFactory, which draws a random code per intent.
     */
    private PendingIntent createMsgPendingIntent() {
        Intent notificationIntent = new Intent (mContext, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mContext, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private Class msgPendingClass = null;

    /**
     * 未开启通知权限时，提示用户开启
     *
     * @param activity 当前页面
     */
    public void checkNotifyPermission(Activity activity) {
        // The check goes through mContext; the activity is needed only to host the dialog.
        if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            showPermissionTipDialog(new WeakReference<>(activity));
        }
    }

    /**
     * 没有开启权限，先提示用户先开启
     *
     * @param weakReference WeakReference<Activity>
     */
    private void showPermissionTipDialog(WeakReference<Activity> weakReference) {
        // Not cancelable, so the user must press confirm or cancel; both dismiss the dialog, and
        // only confirm goes on to the settings page.
        MaterialDialog materialDialog = new MaterialDialog.Builder(weakReference.get())
                .positiveText("确定")
                .cancelable(false)
                .title("允许通知")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                        // If no settings screen handles the intent, startActivity throws, and the
                        // catch shows a toast asking the user to enable the permission by hand.
                        try {
                            open(mContext);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "请前往 手机设备-设置 打开应用的通知栏权限", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).build();
        materialDialog.setContent("接收通知栏消息需要您的授权，否则可能无法收到通知。");
        materialDialog.show();

    }

    /**
     * 跳转到设置开启通知栏权限
     *
     * @param context
     */
    private void open(Context context) {
        Intent mIntent = new Intent();
        // Required because mContext may be an application context, which cannot start an activity
        // without a new task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both branches use the same action. From Android 8 the package goes in
        // Settings.EXTRA_APP_PACKAGE, while earlier versions get the package and uid under the
        // plain keys app_package and app_uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配Android 8系统进入'允许通知'页面
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            //适配Android 5系统'允许通知'进入相应权限页面
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra("app_package", context.getPackageName());
            mIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(mIntent);

    }

    /**
     * OPPO 进入通知管理
     */
    private void startOppoNotification() {
        Intent mIntent = new Intent();
        mIntent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
        mIntent.putExtra("pkg_name", "com.calvetec");
        mIntent.putExtra("app_name", "衣科微商城");
        mIntent.putExtra("class_name", "com.calvetec.MainActivity");

        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }
}
