package com.brisavan.zigzagapp2.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push intents (com.google.android.c2dm.intent.RECEIVE) and hands them to
 * GcmMessageHandler while holding a wake lock, which the handler releases.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName handler = new ComponentName(context.getPackageName(), GcmMessageHandler.class.getName());
        startWakefulService(context, intent.setComponent(handler));
        setResultCode(Activity.RESULT_OK);
    }
}
