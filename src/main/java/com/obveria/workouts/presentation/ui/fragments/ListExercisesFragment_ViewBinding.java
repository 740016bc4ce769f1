/*
 * Connects ListExercisesFragment's fields to the views under a given root and attaches the
 * delete-filters click handler. It also detaches them again on unbind. Each lookup is required, so
 * a layout missing any of these ids fails at bind time instead of leaving a null field. After
 * unbind the fragment's view fields are null, so view work done after that point would fail.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.SearchView;
import com.obveria.workouts.R;

public class ListExercisesFragment_ViewBinding implements Unbinder {
  private ListExercisesFragment target;

  /**
   * Kept so that unbind can remove the click listener it set on this view.
   */
  private View deleteFiltersView;

  @UiThread
  public ListExercisesFragment_ViewBinding(final ListExercisesFragment target, View source) {
    this.target = target;

    View view;
    target.lvEjercicios = Utils.findRequiredViewAsType(source, R.id.lv_listado_ejercicios, "field 'lvEjercicios'", ListView.class);
    target.lnFilter = Utils.findRequiredViewAsType(source, R.id.lnFilter, "field 'lnFilter'", LinearLayout.class);
    target.tvFilters = Utils.findRequiredViewAsType(source, R.id.tvFilters, "field 'tvFilters'", TextView.class);
    // Looked up once as a plain View because it serves two purposes: it is cast into the field and
    // it also gets the click handler.
    view = Utils.findRequiredView(source, R.id.tvDeleteFilters, "field 'tvDeleteFilters' and method 'onDeleteFiltersClicked'");
    target.tvDeleteFilters = Utils.castView(view, R.id.tvDeleteFilters, "field 'tvDeleteFilters'", TextView.class);
    deleteFiltersView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap triggers only one
    // onDeleteFiltersClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteFiltersClicked();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.tvNotFoundVideos = Utils.findRequiredViewAsType(source, R.id.tvNotFoundVideos, "field 'tvNotFoundVideos'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListExercisesFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEjercicios = null;
    target.lnFilter = null;
    target.tvFilters = null;
    target.tvDeleteFilters = null;
    target.searchView = null;
    target.tvNotFoundVideos = null;
    target.progressBar = null;

    deleteFiltersView.setOnClickListener(null);
    deleteFiltersView = null;
  }
}
