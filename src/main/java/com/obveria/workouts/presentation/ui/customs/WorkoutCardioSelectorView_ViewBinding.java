/*
 * Binds a cardio selector view's text, icon and button views into its fields and routes taps on
 * the two button containers to its race and static handlers. The one-argument constructor searches
 * the view's own hierarchy, while the two-argument one takes any root. unbind clears the fields
 * and the click listeners; the button views are kept in fields of their own until then so their
 * listeners can be detached.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

public class WorkoutCardioSelectorView_ViewBinding implements Unbinder {
  private WorkoutCardioSelectorView target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewRaceBtn;

  private View viewStaticBtn;

  @UiThread
  public WorkoutCardioSelectorView_ViewBinding(WorkoutCardioSelectorView target) {
    this(target, target);
  }

  @UiThread
  public WorkoutCardioSelectorView_ViewBinding(final WorkoutCardioSelectorView target, View source) {
    this.target = target;

    View view;
    target.textRace = Utils.findRequiredViewAsType(source, R.id.tvShowText1, "field 'textRace'", TextView.class);
    target.textStatic = Utils.findRequiredViewAsType(source, R.id.tvShowText2, "field 'textStatic'", TextView.class);
    target.iconRace = Utils.findRequiredViewAsType(source, R.id.tvShowIcon1, "field 'iconRace'", CustomTextView.class);
    target.iconStatic = Utils.findRequiredViewAsType(source, R.id.tvShowIcon2, "field 'iconStatic'", CustomTextView.class);
    // findRequiredView throws, naming the field and method, when the id is absent; castView then
    // checks the type.
    view = Utils.findRequiredView(source, R.id.raceBtn, "field 'raceBtn' and method 'onRaceOptionClicked'");
    target.raceBtn = Utils.castView(view, R.id.raceBtn, "field 'raceBtn'", LinearLayout.class);
    viewRaceBtn = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // reset, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRaceOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.staticBtn, "field 'staticBtn' and method 'onStaticOptionClicked'");
    target.staticBtn = Utils.castView(view, R.id.staticBtn, "field 'staticBtn'", LinearLayout.class);
    viewStaticBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaticOptionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutCardioSelectorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRace = null;
    target.textStatic = null;
    target.iconRace = null;
    target.iconStatic = null;
    target.raceBtn = null;
    target.staticBtn = null;

    // Removing the listeners drops their references to the target, so these views no longer call
    // back into it.
    viewRaceBtn.setOnClickListener(null);
    viewRaceBtn = null;
    viewStaticBtn.setOnClickListener(null);
    viewStaticBtn = null;
  }
}
