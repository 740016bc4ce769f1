/*
 * Navigation helpers for the personal profile screens, built on fragment transactions and
 * FragmentUtils.
 */
package com.obveria.personalprofile;

import android.app.ActivityThread;

import com.obveria.personalprofile.presentation.ui.fragments.CustomizePasswordFragment;
import com.obveria.personalprofile.presentation.ui.fragments.PersonalProfileFragment;
import com.obveria.share.FragmentUtils;

public class Actions {

    /** Where profile photos are served: the base-URL setting of the running app, as in the drawer header. */
    public static final String URL_IMAGE = ActivityThread.currentApplication().getString(R.string.api_base_url) + "images/";

    /**
     * Replaces the fragment container with the password screen and adds a back-stack entry named
     * after the profile fragment's tag, so Back returns to the profile.
     */
    public static void openChangePassword(PersonalProfileFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, CustomizePasswordFragment.newInstance(), "change_password")
                .addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Both exits hand the fragment to FragmentUtils.cleanFragments with the flag set to true.
     */
    public static void openDashboard(PersonalProfileFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openPersonalProfile(CustomizePasswordFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }
}
