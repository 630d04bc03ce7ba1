/*
 * Shared key names and default values: intent extra names, a SharedPreferences file name and its
 * key names, default timer values, a wake-lock tag and purchase-related identifiers.
 */
package com.jalrevex.cleantimer.Common;

public class Constants
{
    public final static String WORK_TIME = "com.jalrevex.cleantimer.WORK_TIME";

    public final static String REST_TIME = "com.jalrevex.cleantimer.REST_TIME";

    public final static String ROUNDS = "com.jalrevex.cleantimer.ROUNDS";

    public final static String TOTAL_TIME = "com.jalrevex.cleantimer.TOTAL_TIME";

    public final static String TRAINING_NAME = "com.jalrevex.cleantimer.TRAINING_NAME";

    /**
     * PREFS_NAME names a SharedPreferences file, and the PREFS_ strings after it are key names
     * rather than values.
     */
    public final static String PREFS_NAME = "TimerPreferences";

    public final static String PREFS_WORK_DURATION = "WorkDuration";

    public final static String PREFS_REST_DURATION = "RestDuration";

    public final static String PREFS_ROUNDS_COUNT = "RoundsCount";

    public final static String PREFS_USES_COUNT = "UsesCount";

    public final static String PREFS_COOLDOWN_VALUE = "CooldownValue";

    public final static String PREFS_WARMUP_VALUE = "WarmupValue";

    public final static String PREFS_PAUSED_VALUE = "PausedValue";

    public final static int ROUNDS_DEFAULT = 15;

    public final static int WORK_DEFAULT_TIME = 50;

    public final static int REST_DEFAULT_TIME = 10;

    public final static int WARMUP_DEFAULT_TIME = 60;

    public final static int COOLDOWN_DEFAULT_TIME = 60;

    /**
     * PreferenceHelper.getDefaultPrepareTime also returns PREPARE_TIME when the stored preference
     * is missing or empty.
     */
    public final static int PREPARE_TIME = 15;
    public static final String WAKE_LOCK_KEY = "rocktimer";
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    public static final String WARMUP_TIME = "warmup_time";
    public static final String COOLDOWN_TIME = "cooldown_time";
    /**
     * PreferenceHelper stores its ads-disabled flag under its own key, "disabledADS", not under
     * this name.
     */
    public static final String DISABLE_ADS_PREFERENCE = "disable_ads";
    public static final String PRODUCT_ID = "com.jalrevex.cleantimer.fullversion";
}
