/*
 * Receives cloud messages, keeping all of GcmListenerService's default handling unchanged.
 */
package com.quamelio.jaipursamachar;

import com.google.android.gms.gcm.GcmListenerService;

public class NotificationsListenerService extends GcmListenerService {
}
