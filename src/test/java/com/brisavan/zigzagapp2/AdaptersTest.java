/*
 * Robolectric tests of the two point adapters. Points are built from JSON through GsonHelper, each
 * row is inflated with getView, and the row's colours and status icon are checked against
 * resources. The first test covers how PointsListAdapter colours a row from additional fields 6
 * and 7. The second covers how PointsAdapter and PointsListAdapter pick the status icon.
 */
package com.brisavan.zigzagapp2;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavan.zigzagapp2.adapters.PointsAdapter;
import com.brisavan.zigzagapp2.adapters.PointsListAdapter;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.service.web.GsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Always id 1 and name P; only the status and the additional array vary, so any difference
     * between rows comes from those two.
     */
    private static PointModel point(int status, String additional) {
        return GsonHelper.fromJson("{\"id\":1,\"name\":\"P\",\"status\":" + status + ",\"additional\":[" + additional + "]}", PointModel.class);
    }

    /**
     * One entry of the additional array, with id and value both as JSON strings: field("7", "3")
     * gives {"id":"7","value":"3"}.
     */
    private static String field(String id, String value) {
        return "{\"id\":\"" + id + "\",\"value\":\"" + value + "\"}";
    }

    private int color(int id) {
        // Colours are compared as ints, because the view holds the resolved colour and not the
        // resource id.
        return app.getResources().getColor(id);
    }

    @Test
    public void listRowColoursFollowCallAndColourFields() {
        List<PointModel> points = new ArrayList<>(Arrays.asList(
                point(0, field("6", "true") + "," + field("7", "3")),
                point(0, field("7", "2")),
                point(0, field("7", "3")),
                point(0, "")));
        PointsListAdapter adapter = new PointsListAdapter(app, points, null, null, null);
        // Field 7 "2" gives holo_blue_dark. Field 7 "3" gives yellow with black text and a white
        // in-work button. No fields gives white. Field 6 "true" gives red with white text and a
        // white cancel button, and row 0 shows that it wins over field 7 "3".
        int[][] expected = {
                // row background, text, cancel button, in-work button
                {R.color.redColor, R.color.white, R.color.white, R.color.yellowColor},
                {R.color.holo_blue_dark, R.color.white, R.color.redColor, R.color.yellowColor},
                {R.color.yellowColor, R.color.black, R.color.redColor, R.color.white},
                {R.color.white, R.color.black, R.color.redColor, R.color.yellowColor}};
        for (int i = 0; i < expected.length; i++) {
            // A null convertView makes the adapter inflate a fresh row each time.
            View row = adapter.getView(i, null, new FrameLayout(app));
            assertEquals("row " + i, color(expected[i][0]), ((ColorDrawable) row.getBackground()).getColor());
            assertEquals("row " + i, color(expected[i][1]), ((TextView) row.findViewById(R.id.tvPointName)).getCurrentTextColor());
            assertEquals("row " + i, color(expected[i][2]), ((ColorDrawable) row.findViewById(R.id.btnCancel).getBackground()).getColor());
            assertEquals("row " + i, color(expected[i][3]), ((ColorDrawable) ((Button) row.findViewById(R.id.btnInProgress)).getBackground()).getColor());
        }
    }

    @Test
    public void statusIconsFollowPointStatus() {
        List<PointModel> points = Arrays.asList(point(4, ""), point(2, ""), point(5, ""), point(0, ""), point(1, ""));
        // Expected icons for statuses 4, 2, 5 and 0 in that order; status 1 is checked in the list
        // adapter only.
        int[] drawerIcons = {R.drawable.ic_status_yellow, R.drawable.ic_status_green, R.drawable.ic_status_red, R.drawable.ic_status_blue};
        PointsAdapter drawer = new PointsAdapter(app, points);
        for (int i = 0; i < drawerIcons.length; i++) {
            ImageView icon = drawer.getView(i, null, new FrameLayout(app)).findViewById(R.id.imgPointStatus);
            // getCreatedFromResId tells which drawable resource the image was loaded from.
            assertEquals(drawerIcons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        PointsListAdapter list = new PointsListAdapter(app, new ArrayList<>(points), null, null, null);
        ImageView worked = list.getView(4, null, new FrameLayout(app)).findViewById(R.id.imgPointStatus);
        assertEquals(R.drawable.ic_status_yellow, shadowOf(worked.getDrawable()).getCreatedFromResId());
        // The drawer row for the point with id 1 and name P, at position 0, reads "1) P".
        assertEquals("1) P", ((TextView) drawer.getView(0, null, new FrameLayout(app)).findViewById(R.id.tvPointName)).getText().toString());
    }
}
