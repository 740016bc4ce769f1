/*
 * Navigation helpers for the sport profile screens, each acting on the fragment manager of the
 * hosting activity.
 */
package com.obveria.sportsprofile;

import androidx.fragment.app.Fragment;

import com.obveria.share.FragmentUtils;
import com.obveria.wearables.presentation.ui.fragments.WearablesFragment;

public class Actions {

    public static void openWearables(Fragment fragment) {
        // Replaces the activity's R.id.fragment container and names the back-stack entry
        // "sport_profile", so Back returns to the previous screen.
        fragment.requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, WearablesFragment.newInstance(), "wearables")
                .addToBackStack("sport_profile")
                .commit();
    }

    public static void close(Fragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }
}
