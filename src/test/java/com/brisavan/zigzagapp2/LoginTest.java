package com.brisavan.zigzagapp2;

import android.content.Intent;
import android.widget.EditText;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.SplashActivity;
import com.brisavan.zigzagapp2.user.UserPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void goodCredentialsOpenMainAndStoreUid() {
        SplashActivity splash = start(SplashActivity.class);
        ((EditText) splash.findViewById(R.id.etLogin)).setText("79001234567");
        ((EditText) splash.findViewById(R.id.etPassword)).setText("secret");
        splash.findViewById(R.id.btnEnter).performClick();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u-1001", new UserPreferences(app).userUid());
    }
}
