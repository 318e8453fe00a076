/*
 * Posts one notification with the given title and body on channel "win", at default priority, with
 * the round launcher icon.
 */
package com.android.app.rsponline;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationHelper {

    public static void displayNotifiacation(Context context,String title, String body){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "win")
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The fixed id 1 means each call replaces the previous notification from this helper
        // instead of adding another.
        notificationManager.notify(1, mBuilder.build());
    }
}
