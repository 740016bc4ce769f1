/*
 * Opens the sign-in screens by resolving each activity class from its fully qualified name through
 * reflection, then starting it from the given activity. The tutorial and splash helpers also set
 * flags and finish the caller. When a class cannot be found, the helper returns null and the flags
 * and extras are skipped.
 */
package com.obveria.login.presentation;

import android.app.Activity;
import android.content.Intent;

/**
 * Navigation of the sign-in screens; targets are looked up by name, as in the other modules.
 */
public class Actions {

    public static void openLogin(Activity activity) {
        activity.startActivity(intent(activity, "com.obveria.login.presentation.ui.activities.LoginActivity"));
    }

    public static void openRegister(Activity activity) {
        activity.startActivity(intent(activity, "com.obveria.login.presentation.ui.activities.RegisterActivity"));
    }

    public static void openRecoveryPassword(Activity activity) {
        activity.startActivity(intent(activity, "com.obveria.login.presentation.ui.activities.RecoveryPasswordActivity"));
    }

    public static void openLoginOrRegister(Activity activity) {
        // The flags clear any activities above an existing tutorial instance and reuse that
        // instance; the caller is then finished so Back does not lead to it.
        Intent intent = intent(activity, "com.obveria.login.presentation.ui.activities.LoginTutorialActivity");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Starts the splash in a new task, so the sign-in screens are gone once signed in.
     */
    public static void openSplashScreen(Activity activity, boolean isRegister) {
        Intent intent = intent(activity, "com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity");
        if (intent != null) {
            // Starts the splash in a fresh task and clears the old one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Carries the isRegister flag under the key "isFromRegister".
            intent.putExtra("isFromRegister", isRegister);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns null and prints the stack trace when no class with that name exists in the app.
     */
    private static Intent intent(Activity activity, String className) {
        try {
            return new Intent(activity, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
