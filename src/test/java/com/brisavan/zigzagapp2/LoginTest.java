/*
 * Drives the splash screen's login through its widgets and checks the outcome against the backend
 * and stored preferences. Good credentials finish the splash, start MainActivity and store the
 * user uid, and credentials with URL characters still log in. Blank input, a wrong password and an
 * unreachable address each show a dialog. The permission request repeats until the system reports
 * a lasting refusal, and the address set on the settings screen is the one login uses.
 */
package com.brisavan.zigzagapp2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.preference.EditTextPreference;
import android.widget.EditText;

import com.brisavan.zigzagapp2.activity.MainActivity;
import com.brisavan.zigzagapp2.activity.PreferencesAct;
import com.brisavan.zigzagapp2.activity.SplashActivity;
import com.brisavan.zigzagapp2.user.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Fills both fields of a freshly started splash and clicks enter; callers wait afterwards
     * because the login answer arrives asynchronously.
     */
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
        // Waiting on isFinishing instead of asserting at once gives the asynchronous request time
        // to complete.
        waitFor(splash::isFinishing);
        assertNotNull(started(splash, MainActivity.class));
        // "u-1001" is the uid the backend data gives this login; reading it through a new
        // UserPreferences shows it was persisted, not only held in memory.
        assertEquals("u-1001", new UserPreferences(app).userUid());
        // the stored credentials fill the fields on the next start
        SplashActivity next = start(SplashActivity.class);
        assertEquals("79001234567", ((EditText) next.findViewById(R.id.etLogin)).getText().toString());
    }

    @Test
    public void loginAndPasswordWithUrlCharactersLogIn() {
        // A leading '+' and an '&' would be misread in a form-encoded request unless escaped, so
        // getting uid "u-1002" shows both were encoded.
        SplashActivity splash = login("+79009876543", "pass&word+1");
        waitFor(splash::isFinishing);
        assertEquals("u-1002", new UserPreferences(app).userUid());
    }

    @Test
    public void deniedPermissionsAreAskedForAgainUntilRefusedForGood() {
        // With both permissions denied, the splash asks for them as soon as it starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = start(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Rationale true makes the denial look like a plain refusal, so the screen should ask
        // again and the last request changes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        deny(splash, asked);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        // "don't ask again": the system answers at once, so the screen stops asking
        asked = shadowOf(splash).getLastRequestedPermission();
        // Rationale false after a denial is how Android reports "don't ask again"; the last
        // request must stay the same object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        deny(splash, asked);
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
    }

    /** The system's answer: the request ends, then the screen hears that both were denied. */
    private static void deny(SplashActivity splash, ShadowActivity.PermissionsRequest asked) {
        // Activity refuses a new permission request while this private flag is set; clearing it
        // ends the pending request as the system would before delivering results, so a repeat
        // request can be recorded.
        ReflectionHelpers.setField(Activity.class, splash, "mHasCurrentPermissionsRequest", false);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void badInputAndFailuresShowTheirDialogs() {
        // A login of one space counts as empty, so the check trims; this dialog appears at once,
        // with no waiting.
        login(" ", "secret");
        assertEquals(app.getString(R.string.enter_login), dialogMessage());
        login("79001234567", "");
        assertEquals(app.getString(R.string.enter_pass), dialogMessage());

        // The wrong password reaches the server, whose own error text is shown as is, and the
        // splash stays open.
        SplashActivity wrong = login("79001234567", "wrong");
        waitFor(() -> "Неверный логин или пароль".equals(dialogMessage()));
        assertFalse(wrong.isFinishing());

        // Nothing listens on port 1 of localhost, so the connection fails, the app's
        // connection_error string is shown and the uid stays empty.
        setting("address", "http://127.0.0.1:1");
        login("79001234567", "secret");
        waitFor(() -> app.getString(R.string.connection_error).equals(dialogMessage()));
        assertEquals("", new UserPreferences(app).userUid());
    }

    @Test
    public void settingsScreenChangesTheAddressThatLoginUses() {
        // Starting from an unreachable address means a later success can only come from the value
        // set on the settings screen.
        setting("address", "http://127.0.0.1:1");
        SplashActivity splash = start(SplashActivity.class);
        splash.findViewById(R.id.ll_settings).performClick();
        // The settings activity is built from the intent the splash really started, so the screen
        // is reached the way a user reaches it.
        PreferencesAct settings = Robolectric.buildActivity(PreferencesAct.class, started(splash, PreferencesAct.class)).setup().get();
        ((EditTextPreference) settings.findPreference("address")).setText(address());

        splash = login("79001234567", "secret");
        waitFor(splash::isFinishing);
        assertEquals("u-1001", new UserPreferences(app).userUid());
    }
}
