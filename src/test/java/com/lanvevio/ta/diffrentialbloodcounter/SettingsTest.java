/*
 * Opens the settings screen from the launcher's menu and reads back every stored preference. Once
 * the screen is open, the map holds each default even though nothing was changed. Each cell tone
 * defaults to "-1", an entry that only the cell tones offer, while default_tone defaults to "1"
 * and offers ten entries.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import static com.lanvevio.ta.diffrentialbloodcounter.App.launch;
import static com.lanvevio.ta.diffrentialbloodcounter.App.menu;
import static com.lanvevio.ta.diffrentialbloodcounter.App.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The settings screen stores each setting under the key and default that the counters read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The sixteen per-cell tone keys; each must exist as a ListPreference on the settings screen,
     * or the cast and lookup below fail.
     */
    private static final String[] CELL_TONES = {"nrbcs_tone", "segment_tone", "lymphocyte_tone",
            "monocyte_tone", "eosinophil_tone", "basophil_tone", "other_tone", "band_tone", "myelo_tone",
            "metamyelo_tone", "blast_tone", "promyelo_tone", "atypical_tone", "plasma_tone",
            "normoblast_tone", "mega_tone"};

    @Test
    public void opensFromTheMenuWithEveryKeyAndDefaultTheCountersRead() {
        PreferenceActivity settings = (PreferenceActivity) menu(launch().get(), R.id.setting);
        Map<String, ?> stored = prefs().getAll();
        assertEquals(false, stored.get("Sound_state"));
        assertEquals(false, stored.get("vibration_state"));
        assertEquals(true, stored.get("100_cell_count_enabled"));
        assertEquals(true, stored.get("200_cell_count_enabled"));
        assertEquals(true, stored.get("500_cell_count_enabled"));
        assertEquals("1", stored.get("default_tone"));
        // default_tone offers "1" to "10", with no "-1" entry.
        assertArrayEquals(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
                ((ListPreference) settings.findPreference("default_tone")).getEntryValues());
        // The key is passed as the assertion message so that a failure names the tone that broke.
        for (String key : CELL_TONES) {
            assertEquals(key, "-1", stored.get(key));
            assertArrayEquals(key, new String[] {"-1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
                    ((ListPreference) settings.findPreference(key)).getEntryValues());
        }
    }
}
