package com.melriria.stockmsystem.util;

import android.content.Context;

/**
 * Start-up work of the main screen.
 */
public class AppInitializer {

    /**
     * Counts the main screen's starts; AppUtils.checkRatePrompt reads the count for the rate prompt.
     */
    public static void initialize(Context context) {
        int starts = AppUtils.getPreferences(context).getInt(AppUtils.PREF_LAUNCH_COUNT, 0);
        AppUtils.getPreferences(context).edit().putInt(AppUtils.PREF_LAUNCH_COUNT, starts + 1).apply();
    }
}
