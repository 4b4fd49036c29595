package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for the GCM client's InstanceID (not served): its token is made once and kept. */
public class InstanceID {
    private static final InstanceID INSTANCE = new InstanceID();
    private final String token = UUID.randomUUID().toString();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return token;
    }
}
