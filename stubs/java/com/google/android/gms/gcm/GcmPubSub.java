package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/** Stand-in for the GCM client's topic subscriptions (not served): each is logged. */
public class GcmPubSub {
    private static final GcmPubSub INSTANCE = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null) {
            throw new IllegalArgumentException("No token");
        }
        // Only logged; the real GcmPubSub subscribes over the network.
        Log.i("GcmPubSub", "subscribed " + registrationToken + " to " + topic);
    }
}
