/*
 * Posts one auto-cancelling status bar notification that opens a given activity, and can clear all
 * of the app's notifications. showNotification builds a fresh Notification.Builder on each call
 * and always posts under the same ID, so a later call replaces the earlier notification instead of
 * adding another.
 */
package com.tencent.wscl.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.shouji.xziliaogiwtewtewtopt.R;
import android.app.Notification;

/**
 * 显示通知栏的帮助类
 */
public class NotificationHelper {
    
    private final Context context;
    
    private Notification.Builder builder;
    
    private NotificationManager notificationManager = null;
    
    public NotificationHelper(Context context) {
        this.context = context;
    }
    
    public void showNotification(CharSequence tickerText, CharSequence title,
            CharSequence contentText, Class intentContext) {
        builder = new Notification.Builder(context);
        Intent rIntent = new Intent(context, intentContext);
        rIntent.putExtra("fromTopbar", true);
        rIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        rIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and flags 0, a matching PendingIntent that already exists is
        // returned unchanged.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                rIntent, 0);
        Bitmap statusIconBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_launcher);
        builder.setContentIntent(contentIntent).setContentTitle(title).setContentText(contentText)
                .setSmallIcon(R.drawable.icon_notification).setLargeIcon(statusIconBitmap)
                .setTicker(tickerText).setAutoCancel(true);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(4113, builder.build());
    }
    
    /**
     * 取消全部通知
     * 
     * @param context
     */
    public static void cancelAll(Context context) {
        // Cancels every notification this app has posted, not only the one from showNotification.
        NotificationManager notification = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification.cancelAll();
    }
}
