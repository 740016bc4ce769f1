/*
 * Place selector whose three buttons carry the values 0, 1 and 2 in order, labelled from the
 * sport_profile_places string array.
 */
package com.obveria.sportsprofile.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.obveria.sportsprofile.R;

/**
 * Where the user trains: 0 gym, 1 home, 2 outdoors.
 */
public class WorkoutPlaceSelectorView extends OptionSelectorView {

    public WorkoutPlaceSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs, new int[]{0, 1, 2}, R.array.sport_profile_places);
    }
}
