/*
 * Page two of the wizard: it builds the goal radio group and the pathology check boxes from the
 * presenter's option lists and marks those found in the stored profile. On next it sends the
 * chosen sub-objective id and a comma list of pathology ids. The lists come from the presenter, so
 * they are empty after an options error and the page then offers nothing to pick.
 */
package com.obveria.sportsprofile.presentation.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obveria.api.Objectives;
import com.obveria.api.Pathology;
import com.obveria.api.Profile;
import com.obveria.sportsprofile.R;
import com.obveria.sportsprofile.presentation.presenters.SportProfilePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page two: the goal (a sub-objective, under its objective) and the pathologies.
 */
public class SportProfilePageTwoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_profile_page_two, container, false);
        SportProfilePresenter presenter = ((SportProfileFragment) requireParentFragment()).getPresenter();
        Profile profile = presenter.getProfile();
        RadioGroup goals = view.findViewById(R.id.sp_goals);
        LinearLayout pathologies = view.findViewById(R.id.sp_pathologies);

        // Each objective becomes a plain title, and only its sub-objectives become radio buttons,
        // tagged with their id.
        for (Objectives.Objective objective : presenter.getObjectives()) {
            TextView title = new TextView(getContext());
            title.setText(objective.getTitle());
            goals.addView(title);
            if (objective.getSubObjectives() != null) {
                for (Objectives.Objective sub : objective.getSubObjectives()) {
                    RadioButton button = new RadioButton(getContext());
                    button.setId(View.generateViewId());
                    button.setText(sub.getTitle());
                    button.setTag(sub.getId());
                    goals.addView(button);
                    // Marking is redone on every creation, since this page does not check
                    // savedInstanceState.
                    if (profile != null && profile.getGoal() != null && profile.getGoal() == sub.getId()) {
                        goals.check(button.getId());
                    }
                }
            }
        }
        // The stored pathologies are read as a comma list, for example "2,4".
        List<String> marked = profile == null || profile.getPathologies() == null ? new ArrayList<>()
                : Arrays.asList(profile.getPathologies().split(","));
        for (Pathology pathology : presenter.getPathologies()) {
            CheckBox box = new CheckBox(getContext());
            box.setText(pathology.getName());
            box.setTag(pathology.getId());
            // Ids are compared as strings, matching the format the stored list uses.
            box.setChecked(marked.contains(String.valueOf(pathology.getId())));
            pathologies.addView(box);
        }

        view.findViewById(R.id.sp_next_two).setOnClickListener(v -> {
            // With nothing checked the id is -1, findViewById finds no view, and the goal is sent
            // as null.
            View goal = goals.findViewById(goals.getCheckedRadioButtonId());
            List<String> ids = new ArrayList<>();
            // Every child here is one of the check boxes added above, so the cast holds.
            for (int i = 0; i < pathologies.getChildCount(); i++) {
                CheckBox box = (CheckBox) pathologies.getChildAt(i);
                if (box.isChecked()) {
                    ids.add(String.valueOf(box.getTag()));
                }
            }
            // No pathologies checked sends an empty string, not null.
            presenter.onPageTwoNext(goal == null ? null : (Integer) goal.getTag(), TextUtils.join(",", ids));
        });
        return view;
    }
}
