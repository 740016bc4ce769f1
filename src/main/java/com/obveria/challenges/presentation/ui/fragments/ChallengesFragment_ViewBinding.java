/*
 * Looks up the RecyclerView that a ChallengesFragment lists its challenges in, stores it on that
 * fragment, and clears it again in unbind, which works once per binding.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.challenges.R;

public class ChallengesFragment_ViewBinding implements Unbinder {
    private ChallengesFragment target;

    public ChallengesFragment_ViewBinding(ChallengesFragment target, View source) {
        this.target = target;

        target.rvChallenges = Utils.findRequiredViewAsType(source, R.id.rvChallenges, "field 'rvChallenges'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChallengesFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvChallenges = null;
    }
}
