/*
 * Posts one auto-cancelling notification on the "push" channel, which opens the given intent as an
 * activity when tapped.
 */
package com.cmcc.inspace.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cmcc.inspace.R;

import java.util.Random;

/**
 * Description: 通知的工具类
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "push";

    /**
     * @param contentIntent 传递的intent
     */
    public static void showNotification(Context context, String contentTitle,
                                        String contentText, Intent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and a channel must exist before a notification is
        // posted to it. On older versions NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        //意图添加到 PendingIntent 中；
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                //设置小ICON
                .setSmallIcon(R.mipmap.img_icon)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                //设置PendingIntent
                .setContentIntent(pendingIntent);

        Notification build = mBuilder.build();
        // 点击后自动取消通知
        build.flags |= Notification.FLAG_AUTO_CANCEL;

        //发起通知
        int notifyId = new Random().nextInt(999);
        // The id is random in 0 to 998, so separate calls usually show as separate notifications,
        // but a repeated id replaces the one already shown.
        manager.notify(notifyId, build);
    }
}
