/*
 * Handles incoming push messages on the IntentService worker thread. onHandleIntent reads the
 * "message" extra and rebroadcasts it locally under GCM_BROADCAST_RECEIVER_ACTION. When the text
 * also parses into a PointGcmMsg with a matching MethodId, it posts a notification built by
 * getNotification. onCreate must run first so that the notification manager is set.
 */
package com.brisavan.zigzagapp2.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.SplashActivity;
import com.brisavan.zigzagapp2.service.models.PointGcmMsg;
import com.brisavan.zigzagapp2.service.web.GsonHelper;

import org.apache.commons.lang3.StringUtils;

public class GcmMessageHandler extends IntentService {
    String message;

    private NotificationManager mNotifyMng;

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyMng = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        message = extras.getString("message");

        // A blank or missing message sends neither a broadcast nor a notification, but the
        // completion call below still runs.
        if (StringUtils.isNotBlank(message)) {
            Intent i=new Intent("GCM_BROADCAST_RECEIVER_ACTION");
            i.putExtra("GCM_DATA_MESSAGE", message);

            // The broadcast goes out with the raw text even when parsing yields null.
            PointGcmMsg gcmMsg = GsonHelper.fromJson(message, PointGcmMsg.class);

            if (gcmMsg != null) {
                Notification notify = null;

                // Only the status and list change methods produce a notification; other values are
                // broadcast silently.
                if (gcmMsg.MethodId == MainActivity.POINT_STATUS_CHANGE_METHOD)
                    notify = getNotification(this, getString(R.string.some_points_status_change_msg));
                else if (gcmMsg.MethodId == MainActivity.POINTS_CHANGED_METHOD)
                    notify = getNotification(this, getString(R.string.points_list_change_msg));

                // The fixed id Integer.MAX_VALUE makes each new notification replace the previous
                // one instead of stacking.
                if (notify != null)
                    mNotifyMng.notify(Integer.MAX_VALUE, notify);
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }

        // Reached on every path that does not throw, blank messages included, so each intent
        // handed over by GcmBroadcastReceiver is completed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    public Notification getNotification(Context context, String contentText) {
        Intent notificationIntent;

        if (MainActivity.isCreated())
            notificationIntent = new Intent(context, MainActivity.class);
        else
            notificationIntent = new Intent(context, SplashActivity.class);

        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the
        // front and closes any activities above it, instead of starting a second copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The fixed request code with FLAG_UPDATE_CURRENT reuses a matching pending intent and
        // refreshes its extras; setAutoCancel dismisses the notification when it is tapped.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, Integer.MIN_VALUE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(context.getString(R.string.app_name))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

        return nb.getNotification();
    }
}
