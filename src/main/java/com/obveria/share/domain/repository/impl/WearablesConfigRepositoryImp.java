/*
 * Keeps in the wearables_config preferences the data that decides when to show the wearables
 * prompt: a launch counter, a first-launch time, and remind-later and don't-show-again flags. The
 * constructor picks the thresholds from those flags and stores a first-launch time if none exists.
 * isShowWearablesDialog then needs enough launches, enough elapsed days and no don't-show-again
 * flag. rememberLater and dontShowAgain restart the window by resetting the count and the time,
 * but the thresholds change only when a new instance is constructed.
 */
package com.obveria.share.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.share.domain.repository.WearablesConfigRepository;

public class WearablesConfigRepositoryImp implements WearablesConfigRepository {

    private final Context context;
    private SharedPreferences preferences;

    // Preference key constants
    private static final String PREF_NAME = "wearables";
    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_REMIND_LATER = "remindmelater";
    private static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";
    private static final String PREF_FIRST_LAUNCHED = "date_firstlaunch";
    private static final String PREF_FIRST_START_ACTIVITY = "first_start_activity";

    // Constants for the first prompt:
    private static final int DAYS_UNTIL_PROMPT = 3;
    /**
     * Three days in milliseconds: 3 × 86,400,000 = 259,200,000, which fits in an int.
     */
    private static final int MILLIS_UNTIL_PROMPT = DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * These stay at -1 when don't-show-again is set, because checkConfiguration returns early.
     * isShowWearablesDialog is still false in that case through isDontShowAgain.
     */
    private int launches = -1; // launches required before prompting
    private int days = -1; // days required before prompting

    /**
     * Thresholds used after remind-later: 5 launches and 1 day.
     */
    private static int LAUNCHES_UNTIL_PROMPT_FOR_REMIND_LATER = 5;
    private static int DAYS_UNTIL_PROMPT_FOR_REMIND_LATER = 1;


    public WearablesConfigRepositoryImp(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("wearables_config", Context.MODE_PRIVATE);

        // The thresholds are chosen here, once, from the stored flags, so flag changes made later
        // affect only new instances.
        checkConfiguration();

        // A stored value of 0 means no first-launch time exists yet. The current time is written
        // once and kept until rememberLater or dontShowAgain overwrites it.
        if(getDateFirstLaunch() == 0L) {
            long firstLaunch = System.currentTimeMillis();
            preferences.edit().putLong(PREF_FIRST_LAUNCHED, firstLaunch).apply();
        }
    }

    @Override
    public void incrementLaunchCounter() {
        // The count is stored as a long. A missing value reads as 0, so the first call stores 1.
        long launch = getLaunchCount() + 1;
        preferences.edit().putLong(PREF_LAUNCH_COUNT, launch).apply();
    }

    private long getLaunchCount() {
        return preferences.getLong(PREF_LAUNCH_COUNT, 0);
    }

    private long getDateFirstLaunch() {
        return preferences.getLong(PREF_FIRST_LAUNCHED, 0);
    }

    @Override
    public boolean isShowWearablesDialog() {

        long launchCount = getLaunchCount();
        long dateFirstLaunch = getDateFirstLaunch();
        // With the default thresholds, days is 3, so 259,200,000 ms is added to the first-launch
        // time. Five launches and three elapsed days pass the check, while four launches, or two
        // days, fail it.
        return launchCount >= launches &&
                System.currentTimeMillis() >= dateFirstLaunch +
                        (days * 24 * 60 * 60 * 1000) && !isDontShowAgain();
    }

    @Override
    public boolean isFirtOpenActivity() {

        // Defaults to true until setFirstOpenActivity stores a value.
        boolean result = preferences.getBoolean(PREF_FIRST_START_ACTIVITY, true);
        return result;
    }

    @Override
    public void setFirstOpenActivity(boolean firstOpen) {
        preferences.edit().putBoolean(PREF_FIRST_START_ACTIVITY, firstOpen).apply();
    }

    @Override
    public void rememberLater(){
        // All four writes go through one editor and a single apply, so they are committed
        // together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_FIRST_LAUNCHED, System.currentTimeMillis());
        editor.putLong(PREF_LAUNCH_COUNT, 0);
        editor.putBoolean(PREF_REMIND_LATER, true);
        editor.putBoolean(PREF_DONT_SHOW_AGAIN, false);
        editor.apply();
    }

    @Override
    public void reset() {
        SharedPreferences.Editor editor = preferences.edit();
        // Clears only the two flags and keeps the launch count and the first-launch time.
        editor.putBoolean(PREF_REMIND_LATER, false);
        editor.putBoolean(PREF_DONT_SHOW_AGAIN, false);
        editor.apply();
    }

    @Override
    public void dontShowAgain(){
        SharedPreferences.Editor editor = preferences.edit();
        // Restarts the count and the timestamp as well as setting the don't-show-again flag.
        editor.putLong(PREF_FIRST_LAUNCHED, System.currentTimeMillis());
        editor.putLong(PREF_LAUNCH_COUNT, 0);
        editor.putBoolean(PREF_REMIND_LATER, false);
        editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
        editor.apply();
    }

    @Override
    public void showAgain() {
        // Clears only the don't-show-again flag. The thresholds stay as they were set at
        // construction.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_DONT_SHOW_AGAIN, false);
        editor.apply();
    }

    private void checkConfiguration(){
        // Returning early leaves launches and days at -1.
        if(isDontShowAgain()) {
            return;
        }
        // Remind-later uses 1 day and 5 launches, and otherwise the thresholds are 3 days and 5
        // launches.
        if(isShowRemindLater()) {
            days = DAYS_UNTIL_PROMPT_FOR_REMIND_LATER;
            launches = LAUNCHES_UNTIL_PROMPT_FOR_REMIND_LATER;;
        } else {
            days = DAYS_UNTIL_PROMPT;
            launches = LAUNCHES_UNTIL_PROMPT;
        }
    }
    private boolean isDontShowAgain(){
        return preferences.getBoolean(PREF_DONT_SHOW_AGAIN, false);

    }

    private boolean isShowRemindLater(){
        return preferences.getBoolean(PREF_REMIND_LATER, false);
    }
}
