/*
 * Only one bubble is shown per showViewTutorial call, and it stays until the user taps the target,
 * the bubble or its close icon. Each of these marks that view's tutorial as shown, clears the
 * on-screen flag and passes the view id to the listener. Because the flags are persisted,
 * isShowedViewTutorial, allBubblesShowed and onScreen give the same answers across launches.
 */
package com.obveria.homeclass.presentation.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.obveria.homeclass.R;

/**
 * One-off tutorial bubbles over the two options of the home class menu; the "shown" and "on
 * screen" flags live in a private SharedPreferences file.
 */
public class HomeMenuBubbleTutorialImp implements HomeMenuBubbleTutorial {
    /**
     * Preference keys: one completion flag for each option, plus a flag for a bubble being shown.
     */
    private static final String TRAINING_VIDEOS_STATUS_PREF = "training_videos_showed";
    private static final String TRAINING_OF_THE_DAY_STATUS_PREF = "training_of_the_day_showed";
    private static final String ON_SCREEN = "on_screen";

    private final Activity activity;
    private final View trainingVideosView, trainingOfTheDayView;
    private final SharedPreferences preferences;
    /**
     * Only the most recent bubble is kept, so release can dismiss just that one.
     */
    private BubbleShowCase currentBubbleShowCase;
    private ClickListener clickListener;

    public HomeMenuBubbleTutorialImp(Activity activity, View trainingVideosView, View trainingOfTheDayView) {
        this.activity = activity;
        this.trainingVideosView = trainingVideosView;
        this.trainingOfTheDayView = trainingOfTheDayView;
        this.preferences = activity.getSharedPreferences("home_menu_bubble_tutorial_status", Context.MODE_PRIVATE);
    }

    @Override
    public void setHomeMenuBubbleListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void showViewTutorial(int viewId) {
        if (viewId == R.id.trainingVideosOption) {
            currentBubbleShowCase = createBubble(trainingVideosView, activity.getString(R.string.training_videos_bubble)).show();
        } else if (viewId == R.id.trainingOfTheDayOption) {
            currentBubbleShowCase = createBubble(trainingOfTheDayView, activity.getString(R.string.training_of_the_day_bubble)).show();
        } else {
            // Any other id returns here, before the on-screen flag is written.
            return;
        }
        preferences.edit().putBoolean(ON_SCREEN, true).apply();
    }

    @Override
    public boolean isShowedViewTutorial(int viewId) {
        // prefOf maps every id other than trainingVideosOption to the training-of-the-day key, so
        // an unrelated id reads that flag.
        return preferences.getBoolean(prefOf(viewId), false);
    }

    @Override
    public boolean allBubblesShowed() {
        // True only after both bubbles were completed; a missing key counts as not shown.
        return preferences.getBoolean(TRAINING_VIDEOS_STATUS_PREF, false)
                && preferences.getBoolean(TRAINING_OF_THE_DAY_STATUS_PREF, false);
    }

    @Override
    public void release() {
        // Nothing happens if this instance never showed a bubble, so an on-screen flag stored
        // earlier is left as it is.
        if (currentBubbleShowCase != null) {
            currentBubbleShowCase.dismiss();
            preferences.edit().putBoolean(ON_SCREEN, false).apply();
        }
    }

    @Override
    public boolean onScreen() {
        return preferences.getBoolean(ON_SCREEN, false);
    }

    private String prefOf(int viewId) {
        return viewId == R.id.trainingVideosOption ? TRAINING_VIDEOS_STATUS_PREF : TRAINING_OF_THE_DAY_STATUS_PREF;
    }

    private void onBubbleDone(BubbleShowCase bubbleShowCase, View view) {
        bubbleShowCase.dismiss();
        // Both flags go in one edit. The key comes from the target view's id, so the views passed
        // to the constructor must carry the option ids for the right flag to be set.
        preferences.edit().putBoolean(prefOf(view.getId()), true)
                .putBoolean(ON_SCREEN, false).apply();
        if (clickListener != null) {
            clickListener.onTargetClicked(view.getId());
        }
    }

    private BubbleShowCaseBuilder createBubble(View view, String description) {
        // Only builds the bubble; the caller must call show() on it.
        BubbleShowCaseBuilder builder = new BubbleShowCaseBuilder(activity);
        builder.targetView(view);
        builder.backgroundColor(ContextCompat.getColor(activity, R.color.white));
        builder.textColor(Color.BLACK);
        builder.arrowPosition(BubbleShowCase.ArrowPosition.TOP);
        builder.descriptionTextSize(16);
        builder.closeActionImage(ContextCompat.getDrawable(activity, R.drawable.ic_close));
        builder.description(description);
        builder.listener(new BubbleShowCaseListener() {
            @Override
            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                onBubbleDone(bubbleShowCase, view);
            }

            @Override
            public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                onBubbleDone(bubbleShowCase, view);
            }

            @Override
            public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                onBubbleDone(bubbleShowCase, view);
            }

            // A tap on the dimmed background is ignored, so the bubble stays and nothing is
            // recorded.
            @Override
            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
            }
        });
        return builder;
    }
}
