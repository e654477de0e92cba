package com.lanvevio.ta.diffrentialbloodcounter;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. It stores sound, vibration, the three notices and the tones in the default
 * shared preferences, under the keys the counters read in getprefs.
 */
public class SettingActivitynew extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
