/*
 * A horizontal row of check boxes, one per entry of the sport_profile_days string array, read and
 * written as a comma list of 1-based positions. The list format is the same one the stored
 * profile's training days are read from on page three.
 */
package com.obveria.sportsprofile.presentation.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.obveria.sportsprofile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The week days the user trains, as a comma list of day numbers (1 = Monday ... 7 = Sunday).
 */
public class WorkoutDaysSelectorView extends LinearLayout {

    public WorkoutDaysSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Day numbers come from the position in this array, not from its text, so the array order
        // fixes the numbering.
        for (String day : getResources().getStringArray(R.array.sport_profile_days)) {
            CheckBox box = new CheckBox(context);
            box.setId(generateViewId());
            box.setText(day);
            addView(box);
        }
    }

    /**
     * For example, with the first and third boxes checked the result is "1,3"; with none checked
     * it is the empty string.
     */
    public String getDaysSelected() {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((CheckBox) getChildAt(i)).isChecked()) {
                days.add(String.valueOf(i + 1));
            }
        }
        return TextUtils.join(",", days);
    }

    public void setDaysSelected(String days) {
        // Null clears every box; "2,5" checks the second and fifth. Entries must match exactly, so
        // " 5" with a space checks nothing.
        List<String> selected = days == null ? new ArrayList<>() : Arrays.asList(days.split(","));
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckBox) getChildAt(i)).setChecked(selected.contains(String.valueOf(i + 1)));
        }
    }
}
