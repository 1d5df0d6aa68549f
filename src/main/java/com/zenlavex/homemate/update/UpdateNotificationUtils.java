/*
 * Posts and removes the app's single upgrade notification through the system notification service.
 * Every method uses the same notification id, R.id.progressBar, so a progress update replaces the
 * previous one, a text message replaces the progress display, and cancelNotification removes
 * whichever is showing. The NotificationManager is looked up from the first Context passed in and
 * cached in a static field that all calls share. Tapping either notification opens MainActivity.
 */
package com.zenlavex.homemate.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * 显示和取消升级通知的工具类
 */
public class UpdateNotificationUtils {
    private final static String TAG = "UpdateNotificationUtils";
    /**
     * Fetched on first use by any method and reused afterwards; it is never reset.
     */
    private static NotificationManager mNotificationManager;

    private static Notification mNotification;


    /**
     * Shows an ongoing progress notification that does not cancel on tap. Its title is the app
     * name followed by contentText and its body is the progress text. Calling it again replaces
     * the earlier one in place.
     */
    public static void showNotification(Context context, int progress, String contentText) {

        // The percent sign is appended after String.format, so the resource text is formatted with
        // progress and then followed by a literal %.
        String text = String.format(context.getString(R.string.zenlavex_update_completed), progress) + "%";

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context);
        String contentTitle = context.getString(R.string.app_name) + contentText;
        mNotificationBuilder.setTicker(contentTitle);
        mNotificationBuilder.setContentTitle(contentTitle);
        mNotificationBuilder.setContentText(text);
        mNotificationBuilder.setSmallIcon(R.drawable.notification_logo);

        mNotificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
                R.drawable.app_logo));
        mNotificationBuilder.setWhen(System.currentTimeMillis());
        mNotificationBuilder.setAutoCancel(false);
        mNotificationBuilder.setOngoing(true);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes both show methods share one PendingIntent
        // for MainActivity and update it, so no second one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationBuilder.setContentIntent(pendingIntent);
        mNotification = mNotificationBuilder.build();

        MyLogger.commLog().i("showNotification()-contetnText=" + text);
        mNotificationManager.notify(R.id.progressBar, mNotification);
    }

    /**
     * Shows a one-line message under the app-name title. It replaces the progress notification
     * because both use the same id.
     */
    public static void showNotification(Context context, String text) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(text);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
                R.drawable.app_logo));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        //设置点击通知的Intent
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        // PRIORITY_MAX is set only when PhoneUtil reports Jelly Bean or later; older devices get
        // PRIORITY_DEFAULT.
        if (PhoneUtil.getAndroidSdk(context) >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
            notification = builder.build();
        } else {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            notification = builder.build();
        }
        // Assigning flags replaces every flag the builder set, including the ongoing flag from
        // setOngoing(true). The posted notification keeps only FLAG_AUTO_CANCEL and is removed
        // when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL; //点击后自动去除
        mNotificationManager.notify(R.id.progressBar, notification);
    }

    /**
     * Fetches the manager here too, so the call works even if nothing has been shown yet.
     */
    public static void cancelNotification(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(R.id.progressBar);
    }
}
