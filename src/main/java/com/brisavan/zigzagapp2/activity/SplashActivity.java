/*
 * Runs the login screen, drawn fullscreen. onCreate wires the fields, the settings link and the
 * system UI hider, and on API 23 and later asks for location and storage permissions. onStart
 * refills the fields from stored values by Base64 decoding and decrypting them. A tap on btnEnter
 * checks both fields and starts LoginTask. LoginTask points RequestsService.SERVER_URL at the
 * stored address and calls Login off the main thread. On success it encrypts and saves the
 * credentials, saves the uid and opens MainActivity. One Handler queues the delayed hide and show
 * runnables, and onDestroy clears that queue.
 */
package com.brisavan.zigzagapp2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;
import com.brisavan.zigzagapp2.service.RequestsService;
import com.brisavan.zigzagapp2.service.RequestsService.LoginResponse;
import com.brisavan.zigzagapp2.service.models.requests.LoginRequestModel;
import com.brisavan.zigzagapp2.user.UserPreferences;
import com.brisavan.zigzagapp2.util.Logger;
import com.brisavan.zigzagapp2.util.SystemUiHider;
import com.brisavan.zigzagapp2.util.Utils;

import java.security.GeneralSecurityException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    // region Поля
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    /**
     * Set in onPreExecute and cleared in onPostExecute, so it is non-null only while a login
     * request is in flight; onDestroy uses it to cancel.
     */
    private LoginTask loginTask;

    protected RequestsService mRequestsService;

    private SystemUiHider mSystemUiHider;

    private EditText etLogin, etPassword;
    // endregion

    // region Системные методы

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ActionBar actionBar = getSupportActionBar();
        // Hides the action bar so the login layout fills the whole screen.
        actionBar.hide();

        mRequestsService = RequestsService.getInstance();

        etLogin = (EditText) findViewById(R.id.etLogin);
        etPassword = (EditText) findViewById(R.id.etPassword);

        // Assigned before the visibility listener is attached, because the listener reads
        // controlsView each time the system UI changes.
        controlsView = findViewById(R.id.fullscreen_content_controls);
        final View contentView = findViewById(R.id.fullscreen_content);
        findViewById(R.id.ll_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesAct.show(SplashActivity.this);
            }
        });

        mSystemUiHider
                = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);
        mSystemUiHider.setup();
        mSystemUiHider
                .setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener()
                {
                    // Cached on first use; zero means not read yet, so a height of 0 measured
                    // before layout is simply read again on the next change.
                    int mControlsHeight;
                    int mShortAnimTime;

                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
                    public void onVisibilityChange(boolean visible)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                        {

                            if (mControlsHeight == 0)
                            {
                                mControlsHeight = controlsView.getHeight();
                            }
                            if (mShortAnimTime == 0)
                            {
                                mShortAnimTime =
                                        getResources().getInteger(android.R.integer.config_shortAnimTime);
                            }
                            // Slides the controls down by their own height to hide them and back
                            // to 0 to show them, e.g. a 120 px bar moves to translationY 120 when
                            // the UI hides.
                            controlsView.animate()
                                    .translationY(visible ? 0 : mControlsHeight)
                                    .setDuration(mShortAnimTime);
                        }
                        else
                        {

                            controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }

                        // Each time the system UI hides, a show is scheduled after
                        // AUTO_HIDE_DELAY_MILLIS (3000 ms), so the controls come back on their
                        // own.
                        if (!visible)
                        {
                            delayedShow(AUTO_HIDE_DELAY_MILLIS);
                        }
                    }
                });

        // Requests are made only when at least one permission is missing; below API 23 both checks
        // return true, so nothing is requested.
        if (!canAccessLocation() || !canWriteFiles())
        {
            requestInitPerms();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // A delay of 0 still goes through the Handler, so the hide runs after the current creation
        // pass finishes rather than inside it.
        delayedHide(0);
    }

    private static final int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;

    /**
     * One Handler carries both the hide and the show runnables, so removing callbacks on it
     * affects both kinds of pending work.
     */
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mSystemUiHider.hide();
        }
    };

    private void delayedHide(int delayMillis) {
        // Removing first keeps at most one hide pending; calling again restarts the delay instead
        // of queueing a second hide.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    private View controlsView;
    Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes the controls visible again, undoing the GONE that the pre-HONEYCOMB_MR2 path
            // of the visibility listener sets.
            controlsView.setVisibility(View.VISIBLE);
            mSystemUiHider.show();
        }
    };

    private void delayedShow(int delayMillis) {
        // Drops any pending hide before queueing the show, so an earlier hide cannot fire after
        // the show has been scheduled.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mShowRunnable, delayMillis);
    }

    @Override
    public void onClick(View v)
    {
        // Only btnEnter is handled; clicks from any other view routed here do nothing.
        switch (v.getId())
        {
            case R.id.btnEnter:
                String login = etLogin.getText().toString();
                String pass = etPassword.getText().toString();

                // isBlank rejects null, empty and whitespace-only input; a value that is not blank
                // is sent exactly as typed, spaces included.
                if (StringUtils.isBlank(login))
                {
                    showInfoDialog(R.string.enter_login);
                    return;
                }

                if (StringUtils.isBlank(pass))
                {
                    showInfoDialog(R.string.enter_pass);
                    return;
                }

                // The server address comes from preferences at tap time, so a change made in the
                // settings screen takes effect on the next attempt.
                LoginRequestModel request = new LoginRequestModel(mUserPreferences.address(),
                        login, pass);
                // A new task is made per tap, because an AsyncTask can be executed only once.
                new LoginTask().execute(request);
                break;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // A stored login that fails to decrypt leaves the field as it was; the stack trace is
        // printed and the password is still tried.
        if (StringUtils.isNotBlank(mUserPreferences.userLogin()))
            try
            {
                byte[] loginArray = Base64.decode(mUserPreferences.userLogin(), Base64.DEFAULT);
                etLogin.setText(Utils.decryptString(UserPreferences.KEY, loginArray));
            }
            catch (GeneralSecurityException e)
            {
                e.printStackTrace();
            }

        etLogin.requestFocus();

        if (StringUtils.isNotBlank(mUserPreferences.userPassword()))
            try
            {
                byte[] passwordArray = Base64.decode(mUserPreferences.userPassword(), Base64.DEFAULT);
                etPassword.setText(Utils.decryptString(UserPreferences.KEY, passwordArray));
            }
            catch (GeneralSecurityException e)
            {
                e.printStackTrace();
            }
    }

    @Override
    protected void onDestroy()
    {
        // cancel(true) also interrupts the background thread, and a cancelled AsyncTask skips
        // onPostExecute, so MainActivity is not started after this screen is gone.
        if (loginTask != null)
        {
            loginTask.cancel(true);
        }
        // A null token removes every pending runnable and message, so neither the hide nor the
        // show can run on a destroyed activity.
        mHideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // endregion

    // region Служебные методы

    private class LoginTask extends AsyncTask<LoginRequestModel, Void, LoginResponse>
    {

        /**
         * Copied from the request in doInBackground so that onPostExecute can encrypt and store
         * them once the login succeeds.
         */
        private String mLogin, mPassword;

        @Override
        protected void onPreExecute()
        {
            showLoadingDialog(R.string.wait);
            // Runs on the main thread before doInBackground, so loginTask is already set if the
            // activity is destroyed while the request is running.
            loginTask = this;
        }

        @Override
        protected LoginResponse doInBackground(LoginRequestModel... request)
        {
            // A missing request makes the background thread throw, and onPostExecute is never
            // reached.
            if (request == null || request.length == 0 || request[0] == null)
                throw new RuntimeException();
            mLogin = request[0].Login;
            mPassword = request[0].Password;

            // The static server URL is set before Login is called, so the request goes to the
            // address saved in preferences.
            RequestsService.SERVER_URL = request[0].Address;
            return mRequestsService.Login(request[0]);
        }

        @Override
        protected void onPostExecute(LoginResponse result)
        {
            loginTask = null;

            hideAlertDialog();

            // Three failure paths: a null result shows a connection error, a status other than Ok
            // shows the server message (an empty string if it is null), and Ok without a uid also
            // shows a connection error.
            if (result == null)
            {
                showInfoDialog(R.string.connection_error);
            }
            else if (result.Status != ResponseStatusEnum.Ok)
            {
                showInfoDialog(StringUtils.defaultString(result.Message));
                Logger.d("loginTaskResult", StringUtils.defaultString(result.Message));
            }
            else if (result.Context == null || StringUtils.isBlank(result.Context.Uid))
            {
                // no uid - no good
                showInfoDialog(R.string.connection_error);
            }
            else
            {
                // The login time is recorded before MainActivity is started.
                MainActivity.setLoginTime(new Date().getTime());

                // If encryption fails, the old stored credentials are kept, and the uid is still
                // saved and MainActivity still opened.
                try
                {
                    byte[] encryptedLogin = Utils.encryptString(UserPreferences.KEY, mLogin);
                    byte[] encryptedPassword = Utils.encryptString(UserPreferences.KEY, mPassword);
                    mUserPreferences.userLogin(Base64.encodeToString(encryptedLogin, Base64.DEFAULT));
                    mUserPreferences.userPassword(Base64.encodeToString(encryptedPassword, Base64.DEFAULT));
                }
                catch (GeneralSecurityException e)
                {
                    e.printStackTrace();
                }

                mUserPreferences.userUid(result.Context.Uid);
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return to the login form.
                finish();

            }
        }
    }
    // endregion

    // region Реакция на запрос разрешений
    private static final String[] INIT_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private static final int INIT_PERMS_REQUEST = 9001;

    @TargetApi(Build.VERSION_CODES.M)
    private boolean canAccessLocation()
    {
        // Below API 23, permissions are granted at install, so the check returns true without
        // asking.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean canWriteFiles()
    {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestInitPerms()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(INIT_PERMS, INIT_PERMS_REQUEST);
    }

    /**
     * grantResults is not read; the state of each permission is checked again through
     * canAccessLocation and canWriteFiles.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case INIT_PERMS_REQUEST:
                // The request is repeated while a denied permission may still be asked for; after
                // "don't ask again" the system would deny it at once, over and over.
                if ((!canAccessLocation() && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                        || (!canWriteFiles() && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                {
                    requestInitPerms();
                }
        }
    }
    // endregion
}
