/*
 * Opens the settings screen and checks the defaults of its four preferences. It then follows
 * changed values to the code that reads them: PreferenceHelper, CommonFunctions.getThemeColors and
 * the preparation time that TrainingActivity shows.
 */
package com.jalrevex.cleantimer;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import com.jalrevex.cleantimer.Common.CommonFunctions;
import com.jalrevex.cleantimer.Common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsTheFourSettingsWhoseValuesTheAppReads() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference vibro = (CheckBoxPreference) settings.findPreference("pref_withVibro");
        CheckBoxPreference keepScreenOn = (CheckBoxPreference) settings.findPreference("pref_keepScreenOn");
        ListPreference theme = (ListPreference) settings.findPreference("pref_theme");
        EditTextPreference prepare = (EditTextPreference) settings.findPreference("pref_preparation_default_time");
        assertFalse(vibro.isChecked());
        assertTrue(keepScreenOn.isChecked());
        assertEquals("1", theme.getValue());
        assertArrayEquals(new CharSequence[] {"1", "2", "3", "4", "5", "6"}, theme.getEntryValues());
        assertEquals(6, theme.getEntries().length);
        assertEquals("15", prepare.getText());

        // setChecked and setValue store the value at once, so PreferenceHelper sees it without any
        // save step.
        vibro.setChecked(true);
        keepScreenOn.setChecked(false);
        assertTrue(PreferenceHelper.isVibro(settings));
        assertFalse(PreferenceHelper.isKeepScreenOn(settings));
        int[] firstTheme = CommonFunctions.getThemeColors(settings);
        theme.setValue("3");
        assertEquals(3, PreferenceHelper.getTheme(settings));
        // "9" is not among the entry values, and the colours come out as those of theme 1.
        theme.setValue("9");
        assertArrayEquals(firstTheme, CommonFunctions.getThemeColors(settings));

        // A preparation time of 5 shows as 0:05; an empty text falls back to 15 seconds.
        prepare.setText("5");
        assertEquals("0:05", preparationShownByTraining());
        prepare.setText("");
        assertEquals("0:15", preparationShownByTraining());
    }

    private String preparationShownByTraining() {
        // Built with no intent, so work, rest and rounds take their defaults; the time is read
        // before any second passes, so it shows the whole preparation.
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        return ((TextView) training.findViewById(R.id.textTime)).getText().toString();
    }
}
