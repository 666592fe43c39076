package com.brisavan.zigzagapp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import com.brisavan.zigzagapp2.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * The README's start: Robolectric is the host. It starts the backend stand-in on 127.0.0.1 (port
 * from -Dport, 8080 by default), points the address setting at it, launches the app (ZigZagApp,
 * then SplashActivity) and saves the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(Paths.get("stubs/server/backend/data.json"), Integer.getInteger("port", 8080));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("address", "http://127.0.0.1:" + backend.port()).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        View screen = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.stop();
    }
}
