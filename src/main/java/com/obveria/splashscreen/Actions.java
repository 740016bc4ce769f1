/*
 * Starts one of four screens by loading its activity class by fully qualified name at runtime, so
 * this module needs no compile-time reference to the login, dashboard or unrated-activities
 * classes. Each method builds the intent with the clear-top and single-top flags and may add one
 * extra. It then starts the intent from the given activity and finishes that activity.
 */
package com.obveria.splashscreen;

import android.app.Activity;
import android.content.Intent;

public class Actions {

    /**
     * isFromRegister is passed as a boolean extra under the key "isFromRegister" for the dashboard
     * to read.
     */
    public static void openDashboard(Activity activity, boolean isFromRegister) {
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.obveria.dashboard.presentation.ui.activities.MainActivity"));
            // With clear-top and single-top together, an instance of the target already in the
            // task is reused and the activities above it are removed, instead of a second copy
            // being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isFromRegister", isFromRegister);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
        // Finishing after the start means Back from the new screen does not return to the caller.
        activity.finish();
    }

    public static void openLoginOrRegister(Activity activity) {
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.obveria.login.presentation.ui.activities.LoginTutorialActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openUnratedActivities(Activity activity) {
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.obveria.splashscreen.presentation.ui.activities.UnratedActivitiesActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openLoginAndRegister(Activity activity, String link) {
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.obveria.login.presentation.ui.activities.LoginAndRegisterActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The link string goes to the login-and-register screen under the key "link".
            intent.putExtra("link", link);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
