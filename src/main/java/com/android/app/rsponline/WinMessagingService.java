/*
 * Shows an incoming push message's title and body through NotificationHelper when the message has
 * a notification part.
 */
package com.android.app.rsponline;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each push message's notification on the "win" channel.
 */
public class WinMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages return null here and show nothing.
        if (notification != null) {
            NotificationHelper.displayNotifiacation(this, notification.getTitle(), notification.getBody());
        }
    }
}
