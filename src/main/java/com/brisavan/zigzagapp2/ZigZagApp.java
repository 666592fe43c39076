/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package com.brisavan.zigzagapp2;

import android.app.Application;

public class ZigZagApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
