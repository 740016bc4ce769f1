/*
 * Connects the fragment's annotated view fields and click methods to an inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id, throwing if a view is missing
 * or of the wrong type. It also gives the two buttons debounced listeners that call the fragment's
 * click handlers. unbind clears those fields and listeners and can succeed only once.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.obveria.workouts.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class VirtualPtTrainGuiAFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private VirtualPtTrainGuiAFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners after the fragment's
     * fields have been cleared.
     */
    private View exerciseListButtonView;
    private View finishButtonView;

    @UiThread
    public VirtualPtTrainGuiAFragment_ViewBinding(final VirtualPtTrainGuiAFragment target, View source) {
        this.target = target;

        View view;
        target.durationView = Utils.findRequiredViewAsType(source, R.id.tvTiempo, "field 'durationView'", TextView.class);
        target.exercisesCountView = Utils.findRequiredViewAsType(source, R.id.tvNumeroEjercicios, "field 'exercisesCountView'", TextView.class);
        // The view is looked up once and then cast, because the same view serves as both the bound
        // field and the click source.
        view = Utils.findRequiredView(source, R.id.btn_guia, "field 'exerciseListButton' and method 'onTrainingGuidedButtonClicked'");
        target.exerciseListButton = Utils.castView(view, R.id.btn_guia, "field 'exerciseListButton'", Button.class);
        exerciseListButtonView = view;
        // The debounced listener stops quick repeated taps from calling the handler more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTrainingGuidedButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finalizar, "field 'finishButton' and method 'onFinishButtonClicked'");
        target.finishButton = Utils.castView(view, R.id.btn_finalizar, "field 'finishButton'", Button.class);
        finishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFinishButtonClicked();
            }
        });
        target.youTubeFullscreenView = Utils.findRequiredViewAsType(source, R.id.youtubeFullscreenView, "field 'youTubeFullscreenView'", YouTubePlayerView.class);
        target.vimeoFullscreenView = Utils.findRequiredViewAsType(source, R.id.vimeoFullscreenView, "field 'vimeoFullscreenView'", VimeoPlayerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
        target.horizontalIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerViewIndicator, "field 'horizontalIndicator'", ScrollingPagerIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VirtualPtTrainGuiAFragment target = this.target;
        // A second call throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.durationView = null;
        target.exercisesCountView = null;
        target.exerciseListButton = null;
        target.finishButton = null;
        target.youTubeFullscreenView = null;
        target.vimeoFullscreenView = null;
        target.scrollView = null;
        target.horizontalIndicator = null;

        // Removing the listeners keeps the views from holding the fragment after unbind.
        exerciseListButtonView.setOnClickListener(null);
        exerciseListButtonView = null;
        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
    }
}
