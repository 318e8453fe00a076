/*
 * Starts WinMessagingService with an intent whose title and body extras act as a received push
 * message. It then uses Robolectric's NotificationManager shadow to check that exactly one
 * notification was posted on the "win" channel, with the push's title and text.
 */
package com.android.app.rsponline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WinNotificationTest {

    @Test
    public void pushMessageIsShownOnTheWinChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, WinMessagingService.class).putExtra("title", "You won").putExtra("body", "DAY - Open 5");
        // startCommand passes the intent to onStartCommand with flags 0 and startId 1, and the
        // messaging service base class turns its extras into the received message.
        Robolectric.buildService(WinMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("win", notification.getChannelId());
        // This checks that the channel was created with the manager, not only named on the
        // notification; getNotificationChannel gives null for an unknown id, so getId would throw.
        assertEquals("win", manager.getNotificationChannel("win").getId());
        assertEquals("You won", shadowOf(notification).getContentTitle());
        assertEquals("DAY - Open 5", shadowOf(notification).getContentText());
    }
}
