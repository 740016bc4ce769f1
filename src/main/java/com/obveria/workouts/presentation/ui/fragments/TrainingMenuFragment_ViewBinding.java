/*
 * Wires the training menu fragment's fields and click handlers to the inflated layout, and undoes
 * that wiring on unbind. The constructor looks up each id in the source view and stores the typed
 * view in the matching fragment field. For the five clickable cards it also installs a debouncing
 * listener that calls the fragment's click method, and keeps those five views here so unbind can
 * detach their listeners. Construction happens once per inflated view, and unbind may run only
 * once afterwards.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

public class TrainingMenuFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null here marks the bindings as already released.
     */
    private TrainingMenuFragment target;

    /**
     * Kept only so that unbind can remove the click listeners; the fragment's own fields are
     * nulled separately.
     */
    private View virtualPtView;
    private View libraryView;
    private View workoutsView;
    private View personalizedView;
    private View myWorkoutsView;

    public TrainingMenuFragment_ViewBinding(final TrainingMenuFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view has another type, and the quoted description names the field in that message.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mainContainer'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.menuOptionsContainer = Utils.findRequiredViewAsType(source, R.id.menuOptionsContainer, "field 'menuOptionsContainer'", LinearLayout.class);

        // Clickable cards use findRequiredView and castView in two steps, so the untyped view can
        // be stored for unbind and given the listener.
        View virtualPtCardView = Utils.findRequiredView(source, R.id.virtualPTBtn, "field 'virtualPtCardView' and method 'onVirtualPtButtonClicked'");
        target.virtualPtCardView = Utils.castView(virtualPtCardView, R.id.virtualPTBtn, "field 'virtualPtCardView'", CardView.class);
        this.virtualPtView = virtualPtCardView;
        // DebouncingOnClickListener suppresses clicks that come in quick succession, so a double
        // tap reaches onVirtualPtButtonClicked once.
        virtualPtCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVirtualPtButtonClicked();
            }
        });

        View libraryCardView = Utils.findRequiredView(source, R.id.libraryBtn, "field 'libraryCardView' and method 'onLibraryButtonClicked'");
        target.libraryCardView = Utils.castView(libraryCardView, R.id.libraryBtn, "field 'libraryCardView'", CardView.class);
        this.libraryView = libraryCardView;
        libraryCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLibraryButtonClicked();
            }
        });

        View workoutsCardView = Utils.findRequiredView(source, R.id.workoutsBtn, "field 'workoutsCardView' and method 'onWorkoutsButtonClicked'");
        target.workoutsCardView = Utils.castView(workoutsCardView, R.id.workoutsBtn, "field 'workoutsCardView'", CardView.class);
        this.workoutsView = workoutsCardView;
        workoutsCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWorkoutsButtonClicked();
            }
        });

        // Non-clickable views are looked up directly as their type and are not kept here, since
        // unbind only needs to null them.
        target.tvVirtualPtTittle = Utils.findRequiredViewAsType(source, R.id.tvVirtualPtTittle, "field 'tvVirtualPtTittle'", TextView.class);
        target.tvVirtualPtBody = Utils.findRequiredViewAsType(source, R.id.tvVirtualPtBody, "field 'tvVirtualPtBody'", TextView.class);
        target.ivVirtualPt = Utils.findRequiredViewAsType(source, R.id.ivVirtualPt, "field 'ivVirtualPt'", ImageView.class);
        target.ivVirtualPtIcon = Utils.findRequiredViewAsType(source, R.id.ivVirtualPtIcon, "field 'ivVirtualPtIcon'", CustomTextView.class);
        target.btnDiscoverVirtualPt = Utils.findRequiredViewAsType(source, R.id.btnDiscoverVirtualPt, "field 'btnDiscoverVirtualPt'", Button.class);

        View personalizedCardView = Utils.findRequiredView(source, R.id.personalizedOption, "field 'personalizedCardView' and method 'onPersonalizedButtonClicked'");
        target.personalizedCardView = Utils.castView(personalizedCardView, R.id.personalizedOption, "field 'personalizedCardView'", CardView.class);
        this.personalizedView = personalizedCardView;
        personalizedCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPersonalizedButtonClicked();
            }
        });

        target.tvPersonalizedTittle = Utils.findRequiredViewAsType(source, R.id.tvPersonalizedTittle, "field 'tvPersonalizedTittle'", TextView.class);
        target.tvPersonalizedBody = Utils.findRequiredViewAsType(source, R.id.tvPersonalizedBody, "field 'tvPersonalizedBody'", TextView.class);
        target.ivPersonalized = Utils.findRequiredViewAsType(source, R.id.ivPersonalized, "field 'ivPersonalized'", ImageView.class);
        target.ivPersonalizedIcon = Utils.findRequiredViewAsType(source, R.id.ivPersonalizedIcon, "field 'ivPersonalizedIcon'", CustomTextView.class);
        target.btnDiscoverPersonalized = Utils.findRequiredViewAsType(source, R.id.btnDiscoverPersonalized, "field 'btnDiscoverPersonalized'", Button.class);

        View myWorkoutsCardView = Utils.findRequiredView(source, R.id.myWorkoutsBtn, "field 'myWorkoutsCardView' and method 'onMyWorkoutsButtonClicked'");
        target.myWorkoutsCardView = Utils.castView(myWorkoutsCardView, R.id.myWorkoutsBtn, "field 'myWorkoutsCardView'", CardView.class);
        this.myWorkoutsView = myWorkoutsCardView;
        myWorkoutsCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyWorkoutsButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TrainingMenuFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later call fail the check above.
        this.target = null;

        // Nulling the fragment fields drops its references to the old view hierarchy; a fragment
        // method that touches them afterwards gets a NullPointerException.
        target.scrollView = null;
        target.mainContainer = null;
        target.progressBar = null;
        target.menuOptionsContainer = null;
        target.virtualPtCardView = null;
        target.libraryCardView = null;
        target.workoutsCardView = null;
        target.tvVirtualPtTittle = null;
        target.tvVirtualPtBody = null;
        target.ivVirtualPt = null;
        target.ivVirtualPtIcon = null;
        target.btnDiscoverVirtualPt = null;
        target.personalizedCardView = null;
        target.tvPersonalizedTittle = null;
        target.tvPersonalizedBody = null;
        target.ivPersonalized = null;
        target.ivPersonalizedIcon = null;
        target.btnDiscoverPersonalized = null;
        target.myWorkoutsCardView = null;

        // Removing each listener means the views no longer hold the anonymous listener or, through
        // it, the fragment it captured.
        this.virtualPtView.setOnClickListener(null);
        this.virtualPtView = null;
        this.libraryView.setOnClickListener(null);
        this.libraryView = null;
        this.workoutsView.setOnClickListener(null);
        this.workoutsView = null;
        this.personalizedView.setOnClickListener(null);
        this.personalizedView = null;
        this.myWorkoutsView.setOnClickListener(null);
        this.myWorkoutsView = null;
    }

}
