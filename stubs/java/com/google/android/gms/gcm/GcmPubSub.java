package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the GCM client's topic subscriptions (play-services-gcm is not served, and a push
 * service is not rebuilt): each subscription is kept in preferences, topic to token, and logged.
 */
public class GcmPubSub {
    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getSharedPreferences("GcmPubSub", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        prefs.edit().putString(topic, registrationToken).commit();
        Log.i("GcmPubSub", "subscribed " + registrationToken + " to " + topic);
    }
}
