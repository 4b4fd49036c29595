package com.google.android.gms.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Stand-in for the GCM client's listener (not served): shows a notification payload, hands on other messages. */
public abstract class GcmListenerService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only received messages are handled; the GCM library also reports deleted and sent
        // messages through their own callbacks.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String title = data.getString("gcm.notification.title");
            String body = data.getString("gcm.notification.body");
            if (title != null || body != null) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel("gcm", "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
                manager.notify(startId, new Notification.Builder(this, "gcm")
                        .setSmallIcon(getApplicationInfo().icon).setContentTitle(title).setContentText(body).build());
            } else {
                onMessageReceived(data.getString("from"), data);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
