/*
 * Exercises MainActivity after login. The courier's points for a date fill the drawer, the map
 * markers and the local database, and the refresh item or a new manifest date reloads them. Drawer
 * rows and markers open PointInfoActivity with the chosen point, and a location update is posted
 * to the backend. Back closes the drawer, then two more backs quit and stop the location service,
 * and push registration sends an id to the backend.
 */
package com.brisavan.zigzagapp2;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.PointInfoActivity;
import com.brisavan.zigzagapp2.greendao.DataBaseHelper;
import com.brisavan.zigzagapp2.service.models.PointModel;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    /**
     * Only Marker overlays count, because the map also carries others such as the own-location
     * overlay.
     */
    private static List<Marker> markers(MainActivity main) {
        MapView map = main.findViewById(R.id.mapview);
        return map.getOverlays().stream().filter(o -> o instanceof Marker).map(o -> (Marker) o).collect(Collectors.toList());
    }

    @Test
    public void pointsLoadOntoMapDrawerAndDatabase() {
        MainActivity main = startMain();
        ListView drawer = main.findViewById(R.id.vPoints);
        // The backend data holds three points for u-1001 on the default date; adapter item 1 is
        // the second of them.
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("Магазин «Ромашка»", ((PointModel) drawer.getAdapter().getItem(1)).Name);
        assertEquals(3, markers(main).size());
        // Marker ids are the point ids as strings in list order, so marker 1 is point 102.
        assertEquals("102", markers(main).get(1).getId());
        // The extra-field value "A-17" is read from the database under key 102, which shows the
        // additional columns were stored along with the point.
        assertEquals("A-17", new DataBaseHelper(main).getPointByKey(102).getAdditionalColumns().get(0).getValues().get(0).getValue());
    }

    @Test
    public void refreshAndAnotherManifestDateReloadThePoints() {
        MainActivity main = startMain();
        ListView drawer = main.findViewById(R.id.vPoints);
        // The adapter reference is kept so the wait detects a reload as a new adapter object; a
        // row count would not, since refresh brings back the same three points.
        Object loaded = drawer.getAdapter();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor(() -> drawer.getAdapter() != loaded);
        assertEquals(3, markers(main).size());

        shadowOf(main).clickMenuItem(R.id.change_manifest_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March; on that date the backend returns a
        // fourth point, "Офис".
        picker.updateDate(2026, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> drawer.getAdapter().getCount() == 4);
        assertEquals("Офис", ((PointModel) drawer.getAdapter().getItem(3)).Name);
        assertEquals(4, markers(main).size());

        // a courier with no points that day keeps the own position on the map
        setting("user_uid", "u-1002");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor(() -> markers(main).isEmpty());
        MapView map = main.findViewById(R.id.mapview);
        // Clearing every marker must leave the MyLocationNewOverlay in place.
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof MyLocationNewOverlay));
    }

    @Test
    public void drawerRowAndMarkerOpenThePointScreen() {
        MainActivity main = startMain();
        ListView drawer = main.findViewById(R.id.vPoints);
        // Row 1 is point 102; PointInfoTest passes id 0 for the same rows and still gets the row's
        // point, so the position is what selects it.
        drawer.performItemClick(null, 1, 102);
        Intent intent = started(main, PointInfoActivity.class);
        assertEquals(102, ((PointModel) intent.getParcelableExtra(PointInfoActivity.POINT_INFO_EXTRA)).Id);

        MapView map = main.findViewById(R.id.mapview);
        // Drawing once lays out the map and sets up its projection, which toPixels needs to give
        // screen coordinates.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Marker marker = markers(main).get(0);
        Point at = map.getProjection().toPixels(marker.getPosition(), null);
        long now = SystemClock.uptimeMillis();
        // The tap is 5 pixels above the marker's anchor so it lands on the icon, which is drawn
        // above its geographic position; onSingleTapConfirmed returns true when the marker takes
        // the tap.
        assertTrue(marker.onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 5, 0), map));
        intent = started(main, PointInfoActivity.class);
        // Marker 0 is point 101, the first in the list.
        assertEquals(101, ((PointModel) intent.getParcelableExtra(PointInfoActivity.POINT_INFO_EXTRA)).Id);
    }

    @Test
    public void locationFixReachesServerAndMyLocationButtonZoomsToIt() {
        MainActivity main = startMain();
        simulateFix(55.75, 37.61);
        waitFor(() -> !backend.positions.isEmpty());
        // The backend records each position as uid, latitude and longitude with dots turned into
        // underscores, a time, the provider and 3.0; 55.75 and 37.61 become "55_75 37_61".
        assertTrue(backend.positions.get(0), backend.positions.get(0).matches("u-1001 55_75 37_61 \\d+ gps 3.0"));

        MapView map = main.findViewById(R.id.mapview);
        main.findViewById(R.id.btnMyLocation).performClick();
        // The my-location button centres on the last position at zoom level 18.
        assertEquals(18, map.getZoomLevelDouble(), 0);
    }

    /** Lets the drawer's slide run: frames drawn while the clock moves on. */
    private static void frames(MainActivity main) {
        // Each pass draws the decor view, then idles 20 ms; 40 passes move the clock 800 ms so the
        // drawer's slide can run to its end.
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void backClosesDrawerThenDoubleBackQuitsAndStopsLocationService() {
        MainActivity main = startMain();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        ListView drawer = main.findViewById(R.id.vPoints);
        // android.R.id.home is the toolbar's home button, which opens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        frames(main);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        // With the drawer open, the first back only closes it and leaves the activity running.
        main.onBackPressed();
        frames(main);
        assertFalse(drawerLayout.isDrawerVisible(drawer));
        assertFalse(main.isFinishing());

        // Without the drawer, one back does not quit; a second back right after finishes the
        // activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // isStoppedBySelf shows the location service called stopSelf as part of the quit.
        assertTrue(shadowOf(location).isStoppedBySelf());
    }

    @Test
    public void pushRegistrationReachesServer() {
        startMain();
        // Registration runs asynchronously, so the test waits until the backend holds an id under
        // the uid.
        waitFor(() -> backend.regIds.containsKey("u-1001"));
        // The id must begin with the app's SENDER_ID string, and an id must also be stored in
        // UserPreferences.
        assertTrue(backend.regIds.get("u-1001").startsWith(app.getString(R.string.SENDER_ID)));
        assertNotNull(new com.brisavan.zigzagapp2.user.UserPreferences(app).gcmRegId());
    }
}
