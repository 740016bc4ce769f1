/*
 * Page three of the wizard: it pre-fills duration, place and days from the stored profile, keeps
 * the materials choice in the presenter through a multi-choice dialog, and on next hands duration,
 * days and place to the presenter, which saves. Views are bound with ButterKnife in onCreateView
 * and unbound in onDestroyView. The materials selection lives in the presenter, not in the views,
 * so it survives this page being rebuilt.
 */
package com.obveria.sportsprofile.presentation.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obveria.api.Material;
import com.obveria.api.Profile;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.sportsprofile.Actions;
import com.obveria.sportsprofile.R;
import com.obveria.sportsprofile.R2;
import com.obveria.sportsprofile.presentation.presenters.SportProfilePresenter;
import com.obveria.sportsprofile.presentation.ui.custom.WorkoutDaysSelectorView;
import com.obveria.sportsprofile.presentation.ui.custom.WorkoutDurationSelectorView;
import com.obveria.sportsprofile.presentation.ui.custom.WorkoutPlaceSelectorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page three: training duration, days and place, the materials at hand and the wearables; next
 * saves the sport profile.
 */
public class SportProfilePageThreeFragment extends Fragment {

    /**
     * Bound in onCreateView; valid only between bind and unbind.
     */
    @BindView(R2.id.workout_duration_container)
    WorkoutDurationSelectorView workoutDurationView;

    @BindView(R2.id.workout_selector_days)
    WorkoutDaysSelectorView workoutDaysSelectorView;

    @BindView(R2.id.workout_place_selector)
    WorkoutPlaceSelectorView workoutPlaceSelectorView;

    @BindView(R2.id.materials_help)
    TextView materialsHelp;

    @BindView(R2.id.materials_btn)
    TextView materialBtn;

    @BindView(R2.id.materials_title)
    TextView materialsTitle;

    @BindView(R2.id.wearables_title)
    TextView wearablesTitle;

    @BindView(R2.id.wearables_help)
    TextView wearablesHelp;

    @BindView(R2.id.wearables_btn)
    Button wearablesBtn;

    @BindView(R2.id.next_btn)
    Button nextBtn;

    private SportProfilePresenter presenter;
    /**
     * Released in onDestroyView so the bound views are not held after the page's view is gone.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_profile_page_three, container, false);
        // Must run before any bound field is used below.
        unbinder = ButterKnife.bind(this, view);
        presenter = ((SportProfileFragment) requireParentFragment()).getPresenter();
        Profile profile = presenter.getProfile();
        // A stored duration or place that is not one of the options leaves that selector empty.
        if (savedInstanceState == null && profile != null) {
            if (profile.getWorkoutDuration() != null) {
                workoutDurationView.setSelection(profile.getWorkoutDuration());
            }
            if (profile.getTrainingPlace() != null) {
                workoutPlaceSelectorView.setSelection(profile.getTrainingPlace());
            }
            // Null stored days clear all boxes.
            workoutDaysSelectorView.setDaysSelected(profile.getTrainingDays());
        }
        // Runs on every creation so the button count matches the presenter's current selection.
        showMaterialsSelected();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showMaterialsSelected() {
        String selected = presenter.getSelectedMaterials();
        // For example, "3,7,9" gives 3; null or an empty string gives 0.
        int count = selected == null || selected.isEmpty() ? 0 : selected.split(",").length;
        materialBtn.setText(getString(R.string.sport_profile_materials_button, count));
    }

    @OnClick(R2.id.materials_help)
    void onMaterialHelpButtonClicked() {
        showHelp(R.string.sport_profile_materials_title, R.string.sport_profile_materials_help);
    }

    /**
     * Material ids are compared as strings; after an options error the list is empty and the
     * dialog has no items.
     */
    @OnClick(R2.id.materials_btn)
    void onMaterialsButtonClicked() {
        List<Material> materials = presenter.getMaterials();
        String selected = presenter.getSelectedMaterials();
        List<String> ids = selected == null || selected.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(selected.split(",")));
        String[] titles = new String[materials.size()];
        boolean[] checked = new boolean[materials.size()];
        for (int i = 0; i < materials.size(); i++) {
            titles[i] = materials.get(i).getName();
            checked[i] = ids.contains(String.valueOf(materials.get(i).getId()));
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sport_profile_materials_title)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    List<String> chosen = new ArrayList<>();
                    for (int i = 0; i < materials.size(); i++) {
                        if (checked[i]) {
                            chosen.add(String.valueOf(materials.get(i).getId()));
                        }
                    }
                    // Rebuilds the list in the order of the materials, not the order of clicks,
                    // and replaces the old selection.
                    presenter.onMaterialsSelected(TextUtils.join(",", chosen));
                    showMaterialsSelected();
                })
                .show();
    }

    @OnClick(R2.id.wearables_help)
    void onWearableslHelpButtonClicked() {
        showHelp(R.string.sport_profile_wearables_title, R.string.sport_profile_wearables_help);
    }

    @OnClick(R2.id.wearables_btn)
    void onWearablessButtonClicked() {
        // Delegated to Actions; the choice is not passed to the presenter here.
        Actions.openWearables(this);
    }

    @OnClick(R2.id.next_btn)
    void onNextButtonClicked() {
        int duration = workoutDurationView.getOptionSelected();
        int place = workoutPlaceSelectorView.getOptionSelected();
        String days = workoutDaysSelectorView.getDaysSelected();
        // Unselected duration or place becomes null, and no days checked becomes null rather than
        // an empty string.
        presenter.onPageThreeNext(duration == WorkoutDurationSelectorView.NOTHING_SELECTED ? null : duration,
                days.isEmpty() ? null : days,
                place == WorkoutPlaceSelectorView.NOTHING_SELECTED ? null : place);
    }

    private void showHelp(int title, int message) {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setTitle(getString(title));
        dialog.setMessage(getString(message));
        // Help dialogs are shown without the more-info option.
        dialog.setMoreInfo(false);
        dialog.show();
    }
}
