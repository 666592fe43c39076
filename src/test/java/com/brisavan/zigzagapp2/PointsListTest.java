/*
 * Drives PointsListActivity under Robolectric by clicking the in-work button on its rows, then
 * checks the toast, whether the list finishes, its result and the status the server holds. The
 * first test runs the whole round trip from MainActivity and back. The other two start from a bare
 * intent, or make the server refuse with an empty message.
 */
package com.brisavan.zigzagapp2;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.PointsListActivity;
import com.brisavan.zigzagapp2.service.models.PointModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsListTest extends AppTestCase {

    /** Presses "in work" on the first row and waits until the server has the status. */
    private void takeFirstInWork(PointsListActivity list, int pointId) {
        ListView rows = list.findViewById(R.id.list_view_points);
        // The row view comes from the adapter with no view to reuse, so the click goes to a newly
        // built row's button, not one laid out on screen.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnInProgress).performClick();
        // Also waiting for no dialog keeps the caller from going on while a dialog is still open.
        waitFor(() -> serverPoint(pointId).Status == 1 && dialogMessage() == null);
    }

    @Test
    public void inWorkIsSentBackIsRefusedUntilAllAreHandledAndResultUpdatesMain() {
        MainActivity main = startMain();
        Intent request = started(main, PointsListActivity.class);
        // Built from the exact intent MainActivity started, so the list reads the same extras and
        // its result can later be handed back against that request.
        PointsListActivity list = Robolectric.buildActivity(PointsListActivity.class, request).setup().get();
        ListView rows = list.findViewById(R.id.list_view_points);
        assertEquals(3, rows.getAdapter().getCount());

        takeFirstInWork(list, 101);
        list.onBackPressed();
        // With two of the three points unmarked, back only shows this toast and the list stays
        // open.
        assertEquals("Пожалуйста, отметьте все точки перед выходом", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());

        takeFirstInWork(list, 102);
        takeFirstInWork(list, 103);
        // No back press here: marking the last point finishes the list by itself.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Robolectric does not pass results between activities, so the list's result intent is
        // delivered to main by hand.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        ListView drawer = main.findViewById(R.id.vPoints);
        for (int i = 0; i < 3; i++) {
            assertEquals(1, ((PointModel) drawer.getAdapter().getItem(i)).Status);
        }
    }

    @Test
    public void pointWithNoLocalRowIsTakenInWork() {
        ArrayList<PointModel> points = new ArrayList<>();
        points.add(serverPoint(102));
        setting("user_uid", "u-1001");
        // Only the server's copy of point 102 and a user uid are given, with no MainActivity
        // before it.
        Intent request = new Intent(app, PointsListActivity.class).putParcelableArrayListExtra("Points", points);
        PointsListActivity list = Robolectric.buildActivity(PointsListActivity.class, request).setup().get();
        takeFirstInWork(list, 102);
        assertTrue(list.isFinishing());
    }

    @Test
    public void refusalWithoutMessageIsShownAndNotTakenAsSuccess() throws Exception {
        MainActivity main = startMain();
        PointsListActivity list = Robolectric.buildActivity(PointsListActivity.class, started(main, PointsListActivity.class)).setup().get();
        refuseWithoutMessage();
        ListView rows = list.findViewById(R.id.list_view_points);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnInProgress).performClick();
        // An empty message still shows a dialog, and the status check that follows confirms the
        // refusal was not taken as success.
        waitFor(() -> "".equals(dialogMessage()));
        assertEquals(0, serverPoint(101).Status);
    }
}
