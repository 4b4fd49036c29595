/*
 * Every call returns one random UUID made per process, unlike InstanceID, which fetches a
 * registered token from Google's servers.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for the GCM client's InstanceID (not served): one token, given while a network is up. */
public class InstanceID {
    private static final String TOKEN = UUID.randomUUID().toString();
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        if (context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo() == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return TOKEN;
    }
}
