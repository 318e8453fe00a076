package com.android.app.rsponline;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Creates the "win" notification channel that NotificationHelper posts on, before any screen or
 * push message runs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from API 26, and older versions post without one. Creating "win"
        // again on a later start changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("win", "Win", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
