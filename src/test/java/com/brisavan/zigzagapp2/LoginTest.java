package com.brisavan.zigzagapp2;

import android.preference.EditTextPreference;
import android.widget.EditText;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.PreferencesAct;
import com.brisavan.zigzagapp2.activity.SplashActivity;
import com.brisavan.zigzagapp2.user.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTestCase {

    private SplashActivity login(String user, String password) {
        SplashActivity splash = start(SplashActivity.class);
        ((EditText) splash.findViewById(R.id.etLogin)).setText(user);
        ((EditText) splash.findViewById(R.id.etPassword)).setText(password);
        splash.findViewById(R.id.btnEnter).performClick();
        return splash;
    }

    @Test
    public void goodCredentialsOpenMainAndStoreUid() {
        SplashActivity splash = login("79001234567", "secret");
        waitFor(splash::isFinishing);
        assertNotNull(started(splash, MainActivity.class));
        assertEquals("u-1001", new UserPreferences(app).userUid());
        // the stored credentials fill the fields on the next start
        SplashActivity next = start(SplashActivity.class);
        assertEquals("79001234567", ((EditText) next.findViewById(R.id.etLogin)).getText().toString());
    }

    @Test
    public void loginAndPasswordWithUrlCharactersLogIn() {
        SplashActivity splash = login("+79009876543", "pass&word+1");
        waitFor(splash::isFinishing);
        assertEquals("u-1002", new UserPreferences(app).userUid());
    }

    @Test
    public void badInputAndFailuresShowTheirDialogs() {
        login(" ", "secret");
        assertEquals(app.getString(R.string.enter_login), dialogMessage());
        login("79001234567", "");
        assertEquals(app.getString(R.string.enter_pass), dialogMessage());

        SplashActivity wrong = login("79001234567", "wrong");
        waitFor(() -> "Неверный логин или пароль".equals(dialogMessage()));
        assertFalse(wrong.isFinishing());

        setting("address", "http://127.0.0.1:1");
        login("79001234567", "secret");
        waitFor(() -> app.getString(R.string.connection_error).equals(dialogMessage()));
        assertEquals("", new UserPreferences(app).userUid());
    }

    @Test
    public void settingsScreenChangesTheAddressThatLoginUses() {
        setting("address", "http://127.0.0.1:1");
        SplashActivity splash = start(SplashActivity.class);
        splash.findViewById(R.id.ll_settings).performClick();
        PreferencesAct settings = Robolectric.buildActivity(PreferencesAct.class, started(splash, PreferencesAct.class)).setup().get();
        ((EditTextPreference) settings.findPreference("address")).setText(address());

        splash = login("79001234567", "secret");
        waitFor(splash::isFinishing);
        assertEquals("u-1001", new UserPreferences(app).userUid());
    }
}
