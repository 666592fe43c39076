/*
 * Wraps the default SharedPreferences with a getter for each key, plus a setter for each session
 * value. Getters supply defaults for keys that were never written, and each setter writes its one
 * key with apply.
 */
package com.brisavan.zigzagapp2.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings and session values, kept in the default shared preferences that
 * PreferencesAct edits (keys in res/xml/preferences.xml).
 */
public class UserPreferences {

    /**
     * Key of the cipher that keeps the stored login and password (Utils.encryptString).
     */
    public static final String KEY = "com.brisavan.zigzagapp2.credentials";

    /**
     * The first three keys must match those in preferences.xml, since the settings screen writes
     * them and these getters read them.
     */
    private static final String ADDRESS = "address";
    private static final String USE_IP = "use_ip";
    private static final String ADDRESS_IP = "address_ip";
    private static final String DEFAULT_ADDRESS_IP = "http://203.0.113.56";
    private static final String USER_LOGIN = "user_login";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_UID = "user_uid";
    private static final String GCM_REG_ID = "gcm_reg_id";
    private static final String APP_VERSION = "app_version";

    private final SharedPreferences mPreferences;

    public UserPreferences(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String address() {
        // An empty string means no server address has been set.
        return mPreferences.getString(ADDRESS, "");
    }

    public boolean useIp() {
        return mPreferences.getBoolean(USE_IP, false);
    }

    public String addressIp() {
        // Falls back to DEFAULT_ADDRESS_IP until the user sets one.
        return mPreferences.getString(ADDRESS_IP, DEFAULT_ADDRESS_IP);
    }

    public String userLogin() {
        return mPreferences.getString(USER_LOGIN, "");
    }

    public void userLogin(String value) {
        // apply updates memory at once and writes to disk in the background, so the next read sees
        // the new value even before it is stored.
        mPreferences.edit().putString(USER_LOGIN, value).apply();
    }

    public String userPassword() {
        return mPreferences.getString(USER_PASSWORD, "");
    }

    public void userPassword(String value) {
        mPreferences.edit().putString(USER_PASSWORD, value).apply();
    }

    public String userUid() {
        return mPreferences.getString(USER_UID, "");
    }

    public void userUid(String value) {
        mPreferences.edit().putString(USER_UID, value).apply();
    }

    public String gcmRegId() {
        return mPreferences.getString(GCM_REG_ID, "");
    }

    public void gcmRegId(String value) {
        mPreferences.edit().putString(GCM_REG_ID, value).apply();
    }

    public int appVersion() {
        // Integer.MIN_VALUE stands for no stored version, a value no real versionCode takes, so
        // comparing it with the current version fails until appVersion(int) is called.
        return mPreferences.getInt(APP_VERSION, Integer.MIN_VALUE);
    }

    public void appVersion(int value) {
        mPreferences.edit().putInt(APP_VERSION, value).apply();
    }
}
