/*
 * Static helpers that move from a given activity to other screens. Each one resolves its target
 * activity from a fully qualified class name at runtime with Class.forName, so this class has no
 * compile-time reference to those activities. The login and the two dashboard helpers add
 * single-top and clear-top flags, start the target and then finish the caller, so the caller is
 * replaced. openCode starts its screen for a result under ACTIVITY_CODE. openAppRater opens the
 * rating screen on top of the caller and leaves the caller running.
 */
package com.obveria.dashboard;

import android.app.Activity;
import android.content.Intent;

public class Actions {

    /**
     * Request code that openCode passes to startActivityForResult, so the caller's
     * onActivityResult can tell the code screen's reply from others. It is public and not final.
     */
    public static int ACTIVITY_CODE = 13;

    public static void openLoginOrRegister(Activity from) {

        Intent intent = null;
        try {

            intent = new Intent(from, Class.forName("com.obveria.login.presentation.ui.activities.LoginTutorialActivity"));
            // With CLEAR_TOP and SINGLE_TOP together, if the target already runs in the task, the
            // activities above it are removed and that existing instance receives the intent
            // instead of a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        from.startActivity(intent);

        // Finishing right after starting takes the caller off the back stack, so Back from the new
        // screen does not return here.
        from.finish();


    }


    public static void openMootivDashboard(Activity from,boolean welcome){

        Intent intent = null;
        try {
            intent = new Intent(from, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
            // The welcome flag travels to the started screen as a boolean extra under the key
            // "welcome".
            intent.putExtra("welcome",welcome);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        from.startActivity(intent);

        from.finish();



    }

    public static void openPronokalDashboard(Activity from,boolean welcome){

        Intent intent = null;
        try {
            intent = new Intent(from, Class.forName("com.obveria.dashboard.presentation.ui.activities.PronokalActivity"));
            intent.putExtra("welcome",welcome);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        from.startActivity(intent);
        from.finish();
    }

    public static void openCode(Activity from){
        Intent intent =null;
        try {
            intent = new Intent(from, Class.forName("com.obveria.dashboard.presentation.ui.activities.CodeActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The caller is not finished here, so it stays alive to receive the result tagged with
        // ACTIVITY_CODE.
        from.startActivityForResult(intent,ACTIVITY_CODE);
    }

    public static void openAppRater(Activity from){
        Intent intent =null;
        try {
            intent = new Intent(from, Class.forName("com.obveria.dashboard.presentation.ui.activities.RateAppActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        from.startActivity(intent);
    }

}
