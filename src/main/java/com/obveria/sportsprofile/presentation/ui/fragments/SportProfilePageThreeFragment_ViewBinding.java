/*
 * Binds the views of a sport-profile page to fields of a SportProfilePageThreeFragment and sends
 * clicks on five of them to the fragment's handler methods, using ButterKnife's lookup and cast
 * helpers. The constructor does all the binding against a source view. unbind reverses it by
 * clearing the fragment's fields and removing the click listeners. Only one unbind is allowed per
 * binding, and a second call throws.
 */
package com.obveria.sportsprofile.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.sportsprofile.R;
import com.obveria.sportsprofile.presentation.ui.custom.WorkoutDaysSelectorView;
import com.obveria.sportsprofile.presentation.ui.custom.WorkoutDurationSelectorView;
import com.obveria.sportsprofile.presentation.ui.custom.WorkoutPlaceSelectorView;

public class SportProfilePageThreeFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment. unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  private SportProfilePageThreeFragment target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener after the fragment's
   * own fields have been nulled.
   */
  private View materialsHelpView;

  private View materialsBtnView;

  private View wearablesHelpView;

  private View wearablesBtnView;

  private View nextBtnView;

  public SportProfilePageThreeFragment_ViewBinding(SportProfilePageThreeFragment target,
                                                   View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has the wrong
    // type. A layout missing any of these views therefore fails when the binding is built. The
    // quoted description appears in that error.
    target.workoutDurationView = Utils.findRequiredViewAsType(source, R.id.workout_duration_container, "field 'workoutDurationView'", WorkoutDurationSelectorView.class);
    target.workoutDaysSelectorView = Utils.findRequiredViewAsType(source, R.id.workout_selector_days, "field 'workoutDaysSelectorView'", WorkoutDaysSelectorView.class);
    target.workoutPlaceSelectorView = Utils.findRequiredViewAsType(source, R.id.workout_place_selector, "field 'workoutPlaceSelectorView'", WorkoutPlaceSelectorView.class);
    // Clickable views are found once as plain View and then cast for the field, so the field and
    // the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.materials_help, "field 'materialsHelp' and method 'onMaterialHelpButtonClicked'");
    target.materialsHelp = Utils.castView(view, R.id.materials_help, "field 'materialsHelp'", TextView.class);
    materialsHelpView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind clears
    // the listener. DebouncingOnClickListener ignores a fast repeat click, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaterialHelpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.materials_btn, "field 'materialBtn' and method 'onMaterialsButtonClicked'");
    target.materialBtn = Utils.castView(view, R.id.materials_btn, "field 'materialBtn'", TextView.class);
    materialsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaterialsButtonClicked();
      }
    });
    // Titles get no listener, so unbind only clears their fields.
    target.materialsTitle = Utils.findRequiredViewAsType(source, R.id.materials_title, "field 'materialsTitle'", TextView.class);
    target.wearablesTitle = Utils.findRequiredViewAsType(source, R.id.wearables_title, "field 'wearablesTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wearables_help, "field 'wearablesHelp' and method 'onWearableslHelpButtonClicked'");
    target.wearablesHelp = Utils.castView(view, R.id.wearables_help, "field 'wearablesHelp'", TextView.class);
    wearablesHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWearableslHelpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wearables_btn, "field 'wearablesBtn' and method 'onWearablessButtonClicked'");
    // Unlike materialBtn, this is cast to Button. The view in the layout must be assignable to the
    // given class or castView throws.
    target.wearablesBtn = Utils.castView(view, R.id.wearables_btn, "field 'wearablesBtn'", Button.class);
    wearablesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWearablessButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onNextButtonClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SportProfilePageThreeFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled View fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any other cleanup runs.
    this.target = null;

    target.workoutDurationView = null;
    target.workoutDaysSelectorView = null;
    target.workoutPlaceSelectorView = null;
    target.materialsHelp = null;
    target.materialBtn = null;
    target.materialsTitle = null;
    target.wearablesTitle = null;
    target.wearablesHelp = null;
    target.wearablesBtn = null;
    target.nextBtn = null;

    // Removing each listener drops its captured reference to the fragment. Nulling the field then
    // releases the view from this binding.
    materialsHelpView.setOnClickListener(null);
    materialsHelpView = null;
    materialsBtnView.setOnClickListener(null);
    materialsBtnView = null;
    wearablesHelpView.setOnClickListener(null);
    wearablesHelpView = null;
    wearablesBtnView.setOnClickListener(null);
    wearablesBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
