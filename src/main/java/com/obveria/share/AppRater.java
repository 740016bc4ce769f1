package com.obveria.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When to offer rating the app: once 3 days have passed since the first launch, counted again from
 * each time it is offered. Kept in the "app_rater" preferences.
 */
public class AppRater {

    private static final String PREF_FIRST_LAUNCH = "date_firstlaunch";
    private static final long MILLIS_UNTIL_PROMPT = 3L * 24 * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    public AppRater(Context context) {
        preferences = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        if (preferences.getLong(PREF_FIRST_LAUNCH, 0L) == 0L) {
            updateDateOfFirstLaunch();
        }
    }

    public boolean isHaveOpenDialog() {
        return System.currentTimeMillis() >= preferences.getLong(PREF_FIRST_LAUNCH, 0L) + MILLIS_UNTIL_PROMPT;
    }

    public void updateDateOfFirstLaunch() {
        preferences.edit().putLong(PREF_FIRST_LAUNCH, System.currentTimeMillis()).apply();
    }
}
