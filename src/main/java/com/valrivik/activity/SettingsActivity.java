package com.valrivik.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valrivik.R;

/**
 * The app language, stored in the default SharedPreferences where SessionManager reads it.
 * SplashScreen applies it at the next start.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
