/*
 * Keeps the app in the foreground and listens to both the GPS and network providers. Each fix
 * becomes a SendLocationRequestModel tagged with the uid and server address last read from a start
 * or bind intent. That request is posted to RequestsService on a single background thread.
 * Location callbacks arrive on the main looper, where onCreate registered them, while the network
 * calls run on the executor, so a slow server does not hold up the listener.
 */
package com.brisavan.zigzagapp2.service.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.service.RequestsService;
import com.brisavan.zigzagapp2.service.models.requests.SendLocationRequestModel;
import com.brisavan.zigzagapp2.util.Logger;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Foreground service that asks GPS and the network for a fix every 30 s and sends each fix to
 * the server for the user ("mUid") at the address ("Address") that MainActivity hands in.
 */
public class LocationService extends Service implements LocationListener {
    /**
     * Minimum time between updates, in milliseconds, for requestLocationUpdates; the minimum
     * distance is 0, so only time limits how often fixes arrive.
     */
    private static final int SEND_LOCATION_INTERVAL = 30000;
    private static final int NOTIFICATION_ID = 1;

    private final LocationBinder mBinder = new LocationBinder();
    /**
     * A single thread, so sends run one at a time in the order the fixes came in.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private LocationManager mLocationManager;
    private String mUid;
    private String mAddress;

    public class LocationBinder extends Binder {
        public LocationService getLocationService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .build();
        startForeground(NOTIFICATION_ID, notification);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Both requests share one try. If the GPS request throws (no permission or no such
            // provider), the network request is skipped too and the service runs without updates.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, SEND_LOCATION_INTERVAL, 0, this);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, SEND_LOCATION_INTERVAL, 0, this);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.e(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        // START_STICKY lets the system restart the service with a null intent, which readExtras
        // tolerates.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        return mBinder;
    }

    private void readExtras(Intent intent) {
        // Values change only when the intent carries mUid, so a later bind or restart without
        // extras keeps the uid and address already held; until the first such intent, both are
        // null in every report.
        if (intent != null && intent.hasExtra("mUid")) {
            mUid = intent.getStringExtra("mUid");
            mAddress = intent.getStringExtra("Address");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        final SendLocationRequestModel request = new SendLocationRequestModel();
        request.Uid = mUid;
        request.Address = mAddress;
        // The decimal point becomes '_', so 12.5 is sent as "12_5".
        request.Latitude = String.valueOf(location.getLatitude()).replace('.', '_');
        request.Longitude = String.valueOf(location.getLongitude()).replace('.', '_');
        // The current epoch milliseconds go through MainActivity.getLoginTime to give the stamp.
        request.DateStamp = MainActivity.getLoginTime(new Date().getTime());
        request.provider = location.getProvider();
        request.Speed = location.getSpeed();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RequestsService.getInstance().SendLocation(request);
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Updates are removed before the executor is shut down, because a fix arriving afterwards
        // would be rejected by the shut-down executor; shutdown still lets queued sends finish.
        mLocationManager.removeUpdates(this);
        mExecutor.shutdown();
        super.onDestroy();
    }
}
