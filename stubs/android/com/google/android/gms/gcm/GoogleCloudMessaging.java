// Stand-in for the GCM client (not served; the push service can't be had here): register() makes
// a registration id of its own for the sender. Pushes reach the app as broadcasts of
// com.google.android.c2dm.intent.RECEIVE with a "message" extra (GcmBroadcastReceiver).
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id");
        }
        return senderIds[0] + ":" + mContext.getPackageName() + ":" + UUID.randomUUID();
    }
}
