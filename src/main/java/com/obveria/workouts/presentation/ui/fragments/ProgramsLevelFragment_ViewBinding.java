/*
 * Connects ProgramsLevelFragment to its layout. The constructor finds each of seven views by id,
 * checks its type and stores it in the fragment, and unbind clears those fields once. No click
 * listeners are attached here; row taps reach the fragment through its adapter instead.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

public class ProgramsLevelFragment_ViewBinding implements Unbinder {
    private ProgramsLevelFragment target;

    @UiThread
    public ProgramsLevelFragment_ViewBinding(ProgramsLevelFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the type differs, so a
        // layout mismatch fails at bind time.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mainContainer'", RelativeLayout.class);
        target.lnHeader = Utils.findRequiredViewAsType(source, R.id.lnHeader, "field 'lnHeader'", LinearLayout.class);
        target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tvProgram, "field 'tvProgram'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", CustomTextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
        target.rvWorkouts = Utils.findRequiredViewAsType(source, R.id.rvWorkouts, "field 'rvWorkouts'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramsLevelFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields releases the views while the fragment itself survives.
        target.mainContainer = null;
        target.lnHeader = null;
        target.tvProgram = null;
        target.ivIcon = null;
        target.tvDuration = null;
        target.rvWorkouts = null;
        target.progressBar = null;
    }
}
