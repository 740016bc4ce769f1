/*
 * Connects ProgramsExercisesFragment to its inflated layout. The constructor looks up each view by
 * resource id, stores it in the fragment's fields, and gives each of the six buttons a click
 * listener that calls the matching fragment handler. unbind reverses this by clearing the
 * fragment's fields and removing the listeners, and it can run only once per binding. The binding
 * keeps its own references to the six button views so their listeners can still be detached after
 * the fragment's fields are cleared.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.workouts.R;

public class ProgramsExercisesFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. That null is the marker that makes a second unbind fail.
     */
    private ProgramsExercisesFragment target;

    /**
     * Held apart from the fragment's fields because unbind nulls those fields before it detaches
     * the listeners.
     */
    private View btnStepKetogenicOneView;
    private View btnStepKetogenicTwoView;
    private View btnStepKetogenicThreeView;

    private View btnStepNoKetogenicOneView;
    private View btnStepNoKetogenicTwoView;
    private View btnStepNoKetogenicThreeView;

    @UiThread
    public ProgramsExercisesFragment_ViewBinding(ProgramsExercisesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type. A layout change therefore fails at bind time instead of surfacing later as
        // a null.
        target.lnStepKetogenic = Utils.findRequiredViewAsType(source, R.id.lnStepKetogenic, "field 'lnStepKetogenic'", LinearLayout.class);
        target.lnStepNoKetogenic = Utils.findRequiredViewAsType(source, R.id.lnStepNoKetogenic, "field 'lnStepNoKetogenic'", LinearLayout.class);
        View view;
        // One lookup serves both the field and the click handler, which is why the description
        // names both. castView then checks that the view is a Button.
        view = Utils.findRequiredView(source, R.id.btnStepKetogenicOne, "field 'btnStepKetogenicOne' and method 'onButtonStepKetogenicOne'");
        target.btnStepKetogenicOne = Utils.castView(view, R.id.btnStepKetogenicOne, "field 'btnStepKetogenicOne'", Button.class);
        btnStepKetogenicOneView = view;
        // DebouncingOnClickListener suppresses a rapid repeat click, so a quick double tap reaches
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on so the fragment can read its tag.
                target.onButtonStepKetogenicOne(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStepKetogenicTwo, "field 'btnStepKetogenicTwo' and method 'onButtonStepKetogenicTwo'");
        target.btnStepKetogenicTwo = Utils.castView(view, R.id.btnStepKetogenicTwo, "field 'btnStepKetogenicTwo'", Button.class);
        btnStepKetogenicTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonStepKetogenicTwo(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStepKetogenicThree, "field 'btnStepKetogenicThree' and method 'onButtonStepKetogenicThree'");
        target.btnStepKetogenicThree = Utils.castView(view, R.id.btnStepKetogenicThree, "field 'btnStepKetogenicThree'", Button.class);
        btnStepKetogenicThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonStepKetogenicThree(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStepNoKetogenicOne, "field 'btnStepNoKetogenicOne' and method 'onButtonStepNoKetogenicOne'");
        target.btnStepNoKetogenicOne = Utils.castView(view, R.id.btnStepNoKetogenicOne, "field 'btnStepNoKetogenicOne'", Button.class);
        btnStepNoKetogenicOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonStepNoKetogenicOne(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStepNoKetogenicTwo, "field 'btnStepNoKetogenicTwo' and method 'onButtonStepNoKetogenicTwo'");
        target.btnStepNoKetogenicTwo = Utils.castView(view, R.id.btnStepNoKetogenicTwo, "field 'btnStepNoKetogenicTwo'", Button.class);
        btnStepNoKetogenicTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonStepNoKetogenicTwo(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStepNoKetogenicThree, "field 'btnStepNoKetogenicThree' and method 'onButtonStepNoKetogenicThree'");
        target.btnStepNoKetogenicThree = Utils.castView(view, R.id.btnStepNoKetogenicThree, "field 'btnStepNoKetogenicThree'", Button.class);
        btnStepNoKetogenicThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonStepNoKetogenicThree(clickedView);
            }
        });
        // The text views are looked up last; order does not matter, since each lookup is
        // independent.
        target.tvStepNoKetogenic = Utils.findRequiredViewAsType(source, R.id.tvStepNoKetogenic, "field 'tvStepNoKetogenic'", TextView.class);
        target.tvStepKetogenic = Utils.findRequiredViewAsType(source, R.id.tvStepKetogenic, "field 'tvStepKetogenic'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramsExercisesFragment target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so the binding drops its reference to the fragment.
        this.target = null;

        // Dropping these references lets the old view tree be collected while the fragment object
        // lives on.
        target.lnStepKetogenic = null;
        target.lnStepNoKetogenic = null;
        target.btnStepKetogenicOne = null;
        target.btnStepKetogenicTwo = null;
        target.btnStepKetogenicThree = null;
        target.btnStepNoKetogenicOne = null;
        target.btnStepNoKetogenicTwo = null;
        target.btnStepNoKetogenicThree = null;
        target.tvStepNoKetogenic = null;
        target.tvStepKetogenic = null;

        // Removing each listener breaks the anonymous listener's reference back to the fragment.
        btnStepKetogenicOneView.setOnClickListener(null);
        btnStepKetogenicOneView = null;
        btnStepKetogenicTwoView.setOnClickListener(null);
        btnStepKetogenicTwoView = null;
        btnStepKetogenicThreeView.setOnClickListener(null);
        btnStepKetogenicThreeView = null;
        btnStepNoKetogenicOneView.setOnClickListener(null);
        btnStepNoKetogenicOneView = null;
        btnStepNoKetogenicTwoView.setOnClickListener(null);
        btnStepNoKetogenicTwoView = null;
        btnStepNoKetogenicThreeView.setOnClickListener(null);
        btnStepNoKetogenicThreeView = null;
    }
}
