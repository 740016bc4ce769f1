/*
 * Duration selector whose three buttons map in order to 30, 45 and 60, labelled from the
 * sport_profile_durations string array.
 */
package com.obveria.sportsprofile.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.obveria.sportsprofile.R;

/**
 * How long a workout lasts, in minutes.
 */
public class WorkoutDurationSelectorView extends OptionSelectorView {

    public WorkoutDurationSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs, new int[]{30, 45, 60}, R.array.sport_profile_durations);
    }
}
