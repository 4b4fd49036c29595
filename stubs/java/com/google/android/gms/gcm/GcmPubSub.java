package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the GCM client's topic subscriptions (not served): each is kept and logged. */
public class GcmPubSub {
    private static final GcmPubSub INSTANCE = new GcmPubSub();
    private final Map<String, String> subscriptions = new HashMap<String, String>();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null) {
            throw new IllegalArgumentException("No token");
        }
        subscriptions.put(topic, registrationToken);
        Log.i("GcmPubSub", "subscribed " + registrationToken + " to " + topic);
    }
}
