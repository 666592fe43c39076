/*
 * Delivers push messages as broadcasts and runs the message service by hand. It then checks that
 * MainActivity, resumed as after another screen, shows a notification, a dialog and its updated
 * drawer. Call 1 with an id and status changes one point, while call 2 makes main load its list
 * again, seen as a new adapter object.
 */
package com.brisavan.zigzagapp2.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.brisavan.zigzagapp2.AppTestCase;
import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.service.models.PointModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    /**
     * Delivers a push as the push service would, to GcmBroadcastReceiver, then does the host's part
     * of running the service that the receiver started.
     */
    private void push(String message) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        waitFor(() -> true);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(GcmMessageHandler.class.getName()));
        // Robolectric does not run started services, so the service is created and given the
        // intent directly.
        Robolectric.buildService(GcmMessageHandler.class, started).create().get().onHandleIntent(started);
        waitFor(() -> true);
    }

    @Test
    public void statusChangeAndListChangeMessagesReachMainAfterItReturns() {
        MainActivity main = startMain();
        ListView drawer = main.findViewById(R.id.vPoints);
        // back from another screen
        mainController.pause().stop().restart().start().resume();

        push("{\"call\":1,\"params\":{\"id\":102,\"status\":2}}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one posted notification must carry the generic status-change text.
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> app.getString(R.string.some_points_status_change_msg)
                .equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        assertEquals(app.getString(R.string.points_status_change_msg, "Магазин «Ромашка»"), dialogMessage());
        pressOk();
        // After OK, the drawer's second row shows the pushed status 2.
        assertEquals(2, ((PointModel) drawer.getAdapter().getItem(1)).Status);

        // The old adapter is kept so that the reload can be told apart by identity.
        Object loaded = drawer.getAdapter();
        push("{\"call\":2}");
        assertEquals(app.getString(R.string.points_list_change_msg), dialogMessage());
        pressOk();
        waitFor(() -> drawer.getAdapter() != loaded);
    }
}
