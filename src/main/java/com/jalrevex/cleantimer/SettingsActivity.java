/*
 * Builds the settings screen from the preferences XML resource; the preference framework stores
 * each change as it is made, so no saving code is needed.
 */
package com.jalrevex.cleantimer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the settings that PreferenceHelper reads from the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
