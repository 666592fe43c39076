package com.brisavan.zigzagapp2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.brisavan.zigzagapp2.R;

/**
 * Settings screen: edits the keys that UserPreferences reads (server address, IP-call mode and
 * the IP-call server's address).
 */
public class PreferencesAct extends PreferenceActivity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, PreferencesAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
