/*
 * Reads and writes app settings in two SharedPreferences stores. A private "settings" file holds
 * only the ads-disabled flag. The default shared preferences back the vibration, keep-screen-on,
 * theme and preparation-time options. Each call fetches its store from the given Context, so this
 * class holds no state of its own.
 */
package com.jalrevex.cleantimer.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrevex.cleantimer.R;

public class PreferenceHelper {
   private static final String TAG_DISABLED_ADS = "disabledADS";
   private static final String SETTINGS = "settings";
   private static final String VIBRO_PREF = "pref_withVibro";
   private static final String DEFAULT_PREPARE_TIME_PREF = "pref_preparation_default_time";

    public static boolean isAdsDisabled(Context ctx) {
        return ctx.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getBoolean(TAG_DISABLED_ADS, false);
    }

    public static void savePurchase(Context ctx, boolean disabled){

        SharedPreferences settings = ctx.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(TAG_DISABLED_ADS, disabled);

        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    public static int getDefaultPrepareTime(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The value is stored as a string. A missing key yields PREPARE_TIME as text, an empty
        // string also falls back to it, and non-numeric text throws NumberFormatException.
        String prefsString = sharedPref.getString(DEFAULT_PREPARE_TIME_PREF, String.valueOf(Constants.PREPARE_TIME));
        if(prefsString != null && !prefsString.isEmpty())
            return Integer.parseInt(prefsString);
        else
            return Constants.PREPARE_TIME;
    }

    public static boolean isVibro(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return  sharedPref.getBoolean(VIBRO_PREF, false);
    }

    public static boolean isKeepScreenOn(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Keep-screen-on defaults to true when never set, whereas vibration defaults to false.
        return  sharedPref.getBoolean("pref_keepScreenOn", true);
    }

    public static int getTheme(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        ctx.getResources().getStringArray(R.array.arr_themes);
        // The theme is stored as a string and defaults to "1" when unset. Non-numeric text throws,
        // and getThemeColors treats numbers outside 1 to 6 as theme 1.
        String listValue = sharedPref.getString("pref_theme", "1");
        return Integer.parseInt(listValue);
    }



}
