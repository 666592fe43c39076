package com.brisavan.zigzagapp2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.service.RequestsService;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.service.models.requests.GetAllPointsRequestModel;
import com.brisavan.zigzagapp2.service.models.responses.GetAllPointsResponseModel;
import com.brisavan.zigzagapp2.service.services.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on 127.0.0.1 for each test and points the address setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;
    protected Application app;
    protected LocationService location;
    protected ActivityController<MainActivity> mainController;
    private HttpServer refusing;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(Paths.get("stubs/server/backend/data.json"), 0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setting("address", address());
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (refusing != null) {
            refusing.stop(0);
        }
    }

    /** Points the address setting at a server that refuses every call, with no message. */
    protected void refuseWithoutMessage() throws IOException {
        refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"result\":2,\"message\":null,\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        setting("address", "http://127.0.0.1:" + refusing.getAddress().getPort());
    }

    protected String address() {
        return "http://127.0.0.1:" + backend.port();
    }

    protected void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    /** Runs the main looper until the condition holds, while background tasks talk to the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does the host's part for LocationService (Robolectric binds no service by itself: it gets the
     * service's binder, then the start command that MainActivity sends), then opens MainActivity
     * logged in as u-1001 and waits for the points to load.
     */
    protected MainActivity startMain() {
        setting("user_uid", "u-1001");
        MainActivity.setLoginTime(new Date().getTime());
        Intent intent = new Intent(app, LocationService.class);
        location = Robolectric.buildService(LocationService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), location.onBind(intent));
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        location.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        ListView drawer = main.findViewById(R.id.vPoints);
        waitFor(() -> drawer.getAdapter() != null);
        return main;
    }

    /** Hands a GPS fix at 3 m/s to the location listeners, as the device would. */
    protected void simulateFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next intent that the activity started for the given screen, passing over others. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses OK on the info dialog of BaseActivity. */
    protected static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's current copy of a point, read back through the app's own request. */
    protected PointModel serverPoint(int id) {
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        RequestsService.GetAllPointsResponse response = RequestsService.getInstance()
                .GetAllPoints(new GetAllPointsRequestModel(address(), "u-1001", today));
        for (PointModel point : ((GetAllPointsResponseModel) response.Context).PointsList) {
            if (point.Id == id) {
                return point;
            }
        }
        return null;
    }
}
