package com.obveria.personalprofile;

import com.obveria.personalprofile.presentation.ui.fragments.CustomizePasswordFragment;
import com.obveria.personalprofile.presentation.ui.fragments.PersonalProfileFragment;
import com.obveria.share.FragmentUtils;

public class Actions {

    public static final String URL_IMAGE = "https://media.example/images/";

    public static void openChangePassword(PersonalProfileFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, CustomizePasswordFragment.newInstance(), "change_password")
                .addToBackStack(fragment.getTag()).commit();
    }

    public static void openDashboard(PersonalProfileFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openPersonalProfile(CustomizePasswordFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }
}
