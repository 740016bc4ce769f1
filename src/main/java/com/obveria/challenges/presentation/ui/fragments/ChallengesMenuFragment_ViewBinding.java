/*
 * Binds the pager, tab strip and progress bar of a ChallengesMenuFragment from its inflated view,
 * where each lookup throws if the id is missing or the view has the wrong type. unbind nulls those
 * three fields and clears the target, so a second call throws IllegalStateException.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obveria.challenges.R;

public class ChallengesMenuFragment_ViewBinding implements Unbinder {
    private ChallengesMenuFragment target;

    public ChallengesMenuFragment_ViewBinding(ChallengesMenuFragment target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabs'", TabLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ChallengesMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, so this binding cannot be reused
        // afterwards.
        this.target = null;

        target.viewpager = null;
        target.tabs = null;
        target.progressBar = null;
    }
}
