package com.evvoro.americankeyboard.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Decides whether the main screen shows its animated banner: on the first launch and then on
 * every third, counted in the default preferences.
 */
public class StartupPrompt {

    private static StartupPrompt instance;

    public static StartupPrompt getInstance(Context context) {
        if (instance == null) {
            instance = new StartupPrompt();
        }
        return instance;
    }

    public boolean shouldShowBanner(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int launches = prefs.getInt("bannerLaunches", 0) + 1;
        prefs.edit().putInt("bannerLaunches", launches).commit();
        return launches % 3 == 1;
    }
}
