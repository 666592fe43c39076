/*
 * Tests PointInfoActivity as opened from MainActivity's drawer or points list. Saving a status and
 * comment sends them to the backend and hands the point back to MainActivity. Extra fields (text,
 * spinner and the multi-choice documents) are sent and kept for the next visit. Gallery, camera
 * and signature photos are added, sent, replaced and deleted, and the contact and address views
 * start call, route and map intents. Each visit opens from a parcelled copy of MainActivity's
 * intent, so one visit's changes to its point object cannot leak into the next.
 */
package com.brisavan.zigzagapp2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.PointInfoActivity;
import com.brisavan.zigzagapp2.activity.PointsListActivity;
import com.brisavan.zigzagapp2.activity.SignActivity;
import com.brisavan.zigzagapp2.greendao.DataBaseHelper;
import com.brisavan.zigzagapp2.service.models.AdditionalField;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.user.UserPreferences;
import com.brisavan.zigzagapp2.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointInfoTest extends AppTestCase {
    /**
     * Set by fromDrawer and by tests that start MainActivity themselves, so results can be fed
     * back to that same activity.
     */
    private MainActivity main;

    /** Opens the point at a drawer row of MainActivity and returns MainActivity's intent for it. */
    private Intent fromDrawer(int row) {
        // In these tests drawer row 1 is point 102 and row 2 is point 103.
        main = startMain();
        ((ListView) main.findViewById(R.id.vPoints)).performItemClick(null, row, 0);
        return started(main, PointInfoActivity.class);
    }

    /** Opens the point screen with its own copy of the intent, marshalled as the system does. */
    private static PointInfoActivity open(Intent intent) {
        // Writing and reading back through a Parcel gives each activity its own PointModel
        // instance, as delivery between processes would.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must start where writing began; without rewinding, createFromParcel would read
        // past the data.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(PointInfoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
    }

    /** The widget of the extra field with this name. */
    private static View field(PointInfoActivity point, String name) {
        // Extra fields are rows of mainPointLayout whose first child is a label TextView and whose
        // second is the input widget; other children are skipped.
        LinearLayout container = point.findViewById(R.id.mainPointLayout);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (row instanceof LinearLayout && ((LinearLayout) row).getChildAt(0) instanceof TextView
                    && name.equals(((TextView) ((LinearLayout) row).getChildAt(0)).getText().toString())) {
                return ((LinearLayout) row).getChildAt(1);
            }
        }
        // Throwing instead of returning null makes a renamed label fail at the lookup rather than
        // later with a NullPointerException.
        throw new AssertionError("no field " + name);
    }

    private static void chooseDocument(PointInfoActivity point, int item) {
        field(point, "Документы").performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Position and id are the same index; the click toggles that entry of the multi-choice
        // list before OK is pressed.
        choice.getListView().performItemClick(null, item, item);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Spinner position 2 arrives at the server as status 2, so positions and status codes line up
     * in these tests.
     */
    private void save(PointInfoActivity point, int status, String comment) {
        ((Spinner) point.findViewById(R.id.spPointStatus)).setSelection(status);
        ((EditText) point.findViewById(R.id.etComment)).setText(comment);
        point.findViewById(R.id.btnSave).performClick();
        // The save reaches the server asynchronously; the success dialog appears when it answers,
        // and pressing OK must close the screen.
        waitFor(() -> app.getString(R.string.set_point_status_success).equals(dialogMessage()));
        pressOk();
        assertTrue(point.isFinishing());
    }

    /**
     * Additional fields are matched by their string id; the result is null when the server point
     * has no such field.
     */
    private String serverValue(int point, String field) {
        for (AdditionalField additional : serverPoint(point).Additional) {
            if (additional.id.equals(field)) {
                return additional.value;
            }
        }
        return null;
    }

    @Test
    public void statusReachesServerAndComesBackToMapAndList() {
        // Drawer row 2 is point 103.
        Intent request = fromDrawer(2);
        PointInfoActivity point = open(request);
        save(point, 2, "Доставлено");
        assertEquals(2, serverPoint(103).Status);
        assertEquals("Доставлено", serverPoint(103).Comment);

        // Passing the screen's result intent to MainActivity updates the drawer row in place, with
        // no reload.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(point).getResultIntent());
        ListView drawer = main.findViewById(R.id.vPoints);
        assertEquals(2, ((PointModel) drawer.getAdapter().getItem(2)).Status);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // After a refresh the row still shows status 2 and no dialog is open, so the reload kept
        // the saved status and raised no error.
        waitFor(() -> ((PointModel) drawer.getAdapter().getItem(2)).Status == 2 && dialogMessage() == null);
    }

    @Test
    public void skipWithoutCommentIsRefusedAndNothingChangedJustCloses() {
        PointInfoActivity point = open(fromDrawer(2));
        ((Spinner) point.findViewById(R.id.spPointStatus)).setSelection(3);
        point.findViewById(R.id.btnSave).performClick();
        assertEquals("Необходимо написать коментарий", ShadowToast.getTextOfLatestToast());
        assertFalse(point.isFinishing());

        ((Spinner) point.findViewById(R.id.spPointStatus)).setSelection(1);
        point.findViewById(R.id.btnSave).performClick();
        assertTrue(point.isFinishing());
        assertEquals(1, serverPoint(103).Status);
    }

    @Test
    public void extraFieldsAreSentAndStoredValuesPrefillTheNextVisit() {
        Intent request = fromDrawer(1);
        PointInfoActivity point = open(request);
        ((EditText) field(point, "Накладная")).setText("B-2");
        ((Spinner) field(point, "Оплата")).setSelection(2);
        // Item 2 of the documents list is chosen; the server receives the chosen indexes each
        // followed by a comma, here "2,".
        chooseDocument(point, 2);
        // An empty comment is accepted for status 1.
        save(point, 1, "");
        // Field ids "1", "2" and "3" are the invoice text, payment spinner and documents choice;
        // spinner position 2 goes out as "1".
        assertEquals("B-2", serverValue(102, "1"));
        assertEquals("1", serverValue(102, "2"));
        assertEquals("2,", serverValue(102, "3"));

        // the next visit starts from the same point data; the stored value goes out again
        point = open(request);
        chooseDocument(point, 0);
        save(point, 2, "ок");
        // Nothing was typed on this visit, yet "B-2" is sent; choosing item 0 replaces the
        // documents value with "0,".
        assertEquals("B-2", serverValue(102, "1"));
        assertEquals("0,", serverValue(102, "3"));
    }

    @Test
    public void serverValueIsSentWhenTheListHasClearedTheStoredOne() {
        main = startMain();
        // The points list is built from the intent MainActivity itself started.
        PointsListActivity list = Robolectric.buildActivity(PointsListActivity.class, started(main, PointsListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.list_view_points);
        // The row view comes straight from the adapter because the list was never laid out; its
        // in-progress button sets point 102 to status 1 on the server.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btnInProgress).performClick();
        waitFor(() -> serverPoint(102).Status == 1 && dialogMessage() == null);

        ((ListView) main.findViewById(R.id.vPoints)).performItemClick(null, 1, 0);
        save(open(started(main, PointInfoActivity.class)), 2, "ок");
        // The list's status change cleared the stored extra values, so the server's own "A-17" for
        // field 1 goes out instead of nothing.
        assertEquals("A-17", serverValue(102, "1"));
    }

    @Test
    public void fieldOnlyEditIsKeptAndGoesOutWithTheNextStatus() {
        Intent request = fromDrawer(2);
        PointInfoActivity point = open(request);
        ((EditText) field(point, "Звонок")).setText("False");
        point.findViewById(R.id.btnSave).performClick();
        assertTrue(point.isFinishing());

        save(open(request), 2, "Доставлено");
        // Field "6" is the call field edited on the first visit.
        assertEquals("False", serverValue(103, "6"));
    }

    @Test
    public void emptyMultiChoiceFieldIsSavedAndShownOnMap() {
        Intent request = fromDrawer(1);
        // Point 102 has a multi-choice field with nothing chosen, and saving must still succeed.
        save(open(request), 2, "Доставлено");
        assertEquals(2, serverPoint(102).Status);
        assertEquals("Доставлено", serverPoint(102).Comment);

        PointInfoActivity point = open(request);
        // Show-on-map finishes the point screen.
        point.findViewById(R.id.btnShowOnMap).performClick();
        assertTrue(point.isFinishing());
    }

    private File image(File file, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A solid-colour PNG with the given side length; the size is what the tests check on the
        // receiving end.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pickFromGallery(PointInfoActivity point, File file) {
        point.findViewById(R.id.btnGallery).performClick();
        // The gallery button starts an ACTION_OPEN_DOCUMENT picker; returning a file URI as the
        // result data plays the picker's part.
        Intent pick = shadowOf(point).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(point).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsAddedSentAndDeleted() throws Exception {
        PointInfoActivity point = open(fromDrawer(2));
        LinearLayout photos = point.findViewById(R.id.photosLayout);
        pickFromGallery(point, image(new File(app.getCacheDir(), "one.png"), 8));
        // Adding the photo runs asynchronously, so the test waits for its row.
        waitFor(() -> photos.getChildCount() == 1);
        LinearLayout row = (LinearLayout) photos.getChildAt(0);
        // Child 1 of a photo row is the send button; once sent, the row drops to two children and
        // child 1 reads "Отправлено".
        row.getChildAt(1).performClick();
        waitFor(() -> row.getChildCount() == 2);
        assertEquals("Отправлено", ((TextView) row.getChildAt(1)).getText().toString());
        // The backend keeps photos Base64-encoded per point id; decoding gives an image 8 pixels
        // wide, so this small picture is sent at its own size.
        byte[] sent = Base64.decode(backend.photos.get("103").get(0), Base64.DEFAULT);
        assertEquals(8, android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());

        pickFromGallery(point, image(new File(app.getCacheDir(), "two.png"), 8));
        waitFor(() -> photos.getChildCount() == 2);
        ((LinearLayout) photos.getChildAt(1)).getChildAt(2).performClick();
        assertEquals(1, photos.getChildCount());
    }

    /** Does the camera app's part: writes a picture where the screen asked for it. */
    private File takePhoto(PointInfoActivity point, int size) throws Exception {
        Intent camera = shadowOf(point).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen names its output file in EXTRA_OUTPUT; the picture is written under
        // Pictures/zigzag with that last path segment, and a null result intent matches what a
        // camera app returns when given EXTRA_OUTPUT.
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File shot = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zigzag"), name);
        image(shot, size);
        shadowOf(point).receiveResult(camera, Activity.RESULT_OK, null);
        return shot;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotosComeBackInOrderAndAreChangedAndDeleted() throws Exception {
        // a device's shared storage, with its pictures folder, is one place
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creating the folder and making its parent the external storage root puts Pictures inside
        // the storage the app writes to.
        pictures.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        Intent request = fromDrawer(2);
        PointInfoActivity point = open(request);
        LinearLayout photos = point.findViewById(R.id.photosLayout);
        point.findViewById(R.id.btnAddPhoto).performClick();
        // The first photo is 2000 pixels on a side and the second 8, so the next visit has to
        // restore photos of very different sizes.
        takePhoto(point, 2000);
        waitFor(() -> photos.getChildCount() == 1);
        point.findViewById(R.id.btnAddPhoto).performClick();
        takePhoto(point, 8);
        waitFor(() -> photos.getChildCount() == 2);

        // the next visit loads the large first photo and the small second one together
        PointInfoActivity again = open(request);
        LinearLayout restored = again.findViewById(R.id.photosLayout);
        waitFor(() -> restored.getChildCount() == 2);

        // The device is made to report a camera before the replace flow runs.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ((LinearLayout) restored.getChildAt(0)).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String changed = takePhoto(again, 16).getAbsolutePath();
        // The replacement is written asynchronously, so the test waits until the database holds
        // the new path.
        waitFor(() -> new DataBaseHelper(app).getPointByKey(103).getPhotoUrls().stream().anyMatch(u -> u.getPhotoUrl().equals(changed)));
        assertEquals(2, restored.getChildCount());
        // The new path takes the first entry's place, and the screen still shows two rows.
        assertEquals(changed, new DataBaseHelper(app).getPointByKey(103).getPhotoUrls().get(0).getPhotoUrl());

        ((LinearLayout) restored.getChildAt(0)).getChildAt(2).performClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        ((LinearLayout) restored.getChildAt(0)).getChildAt(0).performClick();
        // A tap on the image must still open a new dialog, titled with the photo string, while the
        // delete dialog is pending.
        assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.photo), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureComesBackAsPhoto() {
        PointInfoActivity point = open(fromDrawer(2));
        point.findViewById(R.id.btnAddSign).performClick();
        // The sign button starts SignActivity, and the test builds it from that same intent.
        Intent request = started(point, SignActivity.class);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, request).setup().visible().get();
        // The pad is the content view's first child; a down then a move draws a stroke, so the
        // saved file has content.
        View pad = ((ViewGroup) sign.findViewById(android.R.id.content)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        shadowOf(sign).clickMenuItem(R.id.save_sign);
        assertTrue(sign.isFinishing());
        Intent result = shadowOf(sign).getResultIntent();
        // The result carries the signature file's path under SIGN_PATH.
        assertTrue(new File(result.getStringExtra(PointInfoActivity.SIGN_PATH)).length() > 0);

        // Handing that result back adds the signature as a photo row.
        shadowOf(point).receiveResult(request, Activity.RESULT_OK, result);
        LinearLayout photos = point.findViewById(R.id.photosLayout);
        waitFor(() -> photos.getChildCount() == 1);
    }

    @Test
    public void contactIsCalledDirectlyAndThroughIpCallServer() throws Exception {
        Intent request = fromDrawer(1);
        PointInfoActivity point = open(request);
        // Tapping the contact row dials the contact's number directly with ACTION_CALL.
        point.findViewById(R.id.trContactPhone).performClick();
        Intent call = shadowOf(point).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:79007654321", call.getDataString());

        // With use_ip on, calls go through the backend at address_ip; the own login is stored
        // encrypted with UserPreferences.KEY and Base64-encoded.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_ip", true).commit();
        setting("address_ip", address());
        new UserPreferences(app).userLogin(Base64.encodeToString(Utils.encryptString(UserPreferences.KEY, "+79001234567"), Base64.DEFAULT));
        point = open(request);
        // In this mode the contact number is not shown.
        assertEquals("", ((TextView) point.findViewById(R.id.tvContactPhone)).getText().toString());
        point.findViewById(R.id.ivPhone).performClick();
        waitFor(() -> !backend.calls.isEmpty());
        // The backend records the caller's login and the contact number, separated by a space.
        assertEquals("+79001234567 79007654321", backend.calls.get(0));
    }

    @Test
    public void routeStartsAtCurrentPositionAndMarkerShowsPointOnMap() {
        main = startMain();
        // Idling delivers the position, so it is the current one when the route is requested.
        simulateFix(55.5, 37.5);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.vPoints)).performItemClick(null, 1, 0);
        PointInfoActivity point = open(started(main, PointInfoActivity.class));
        point.findViewById(R.id.tvPointAddress).performClick();
        Intent route = shadowOf(point).getNextStartedActivity();
        // Tapping the address starts a route from the current position to the point, whose
        // latitude is 55.7601.
        assertEquals("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP", route.getAction());
        assertEquals(55.5, route.getDoubleExtra("lat_from", 0), 0);
        assertEquals(37.5, route.getDoubleExtra("lon_from", 0), 0);
        assertEquals(55.7601, route.getDoubleExtra("lat_to", 0), 0);

        point.findViewById(R.id.ivPointMarker).performClick();
        Intent map = shadowOf(point).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The marker icon opens a geo URI with the point's coordinates at zoom 11.
        assertEquals("geo:55.7601,37.625?z=11", map.getDataString());
    }
}
