/*
 * Page one of the wizard: it pre-fills gender, birth date, height and weight from the stored
 * profile and, on next, hands the parsed fields to the presenter. Blank or unreadable inputs are
 * sent as null rather than rejected.
 */
package com.obveria.sportsprofile.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obveria.api.Profile;
import com.obveria.sportsprofile.R;
import com.obveria.sportsprofile.presentation.presenters.SportProfilePresenter;

/**
 * Page one: gender, birth date, height and weight.
 */
public class SportProfilePageOneFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_profile_page_one, container, false);
        // Assumes the parent is SportProfileFragment; any other parent fails the cast.
        SportProfilePresenter presenter = ((SportProfileFragment) requireParentFragment()).getPresenter();
        RadioGroup gender = view.findViewById(R.id.sp_gender);
        EditText birthDate = view.findViewById(R.id.sp_birth_date);
        EditText height = view.findViewById(R.id.sp_height);
        EditText weight = view.findViewById(R.id.sp_weight);
        Profile profile = presenter.getProfile();
        // Pre-fills only on first creation; after recreation the views restore what the user had
        // typed.
        if (savedInstanceState == null && profile != null) {
            // Only "male" and "female" map to a button; any other stored gender leaves none
            // checked.
            if ("male".equals(profile.getGender())) {
                gender.check(R.id.sp_gender_male);
            } else if ("female".equals(profile.getGender())) {
                gender.check(R.id.sp_gender_female);
            }
            birthDate.setText(profile.getBirthdate());
            height.setText(profile.getHeight() == null ? "" : String.valueOf(profile.getHeight()));
            // A weight of zero or less is shown as an empty field.
            weight.setText(profile.getWeight() > 0 ? String.valueOf(profile.getWeight()) : "");
        }
        // No gender checked gives null, and a blank birth date gives null instead of an empty
        // string.
        view.findViewById(R.id.sp_next_one).setOnClickListener(v -> presenter.onPageOneNext(
                gender.getCheckedRadioButtonId() == R.id.sp_gender_male ? "male"
                        : gender.getCheckedRadioButtonId() == R.id.sp_gender_female ? "female" : null,
                birthDate.getText().toString().trim().isEmpty() ? null : birthDate.getText().toString().trim(),
                number(height), number(weight)));
        return view;
    }

    /**
     * Parses the trimmed text, so " 72.5 " gives 72.5; an empty field or text such as "abc" throws
     * NumberFormatException and yields null.
     */
    private static Float number(EditText field) {
        try {
            return Float.valueOf(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
