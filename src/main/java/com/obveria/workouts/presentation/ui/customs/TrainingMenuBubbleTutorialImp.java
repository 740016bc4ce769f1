/*
 * Shows one-time tutorial bubbles on four menu cards and tracks two things in its own preferences
 * file: which cards' bubbles were tapped, and whether the tutorial is currently in progress.
 * showViewTutorial shows a bubble and sets the "on_screen" flag. The bubble's listener reports the
 * tap and stores the card as shown, and it clears "on_screen" only after the library card's
 * bubble. Each query method reads preferences on every call instead of caching. The most recently
 * shown bubble is kept so that release() can dismiss it.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.obveria.workouts.R;

public class TrainingMenuBubbleTutorialImp implements TrainingMenuBubbleTutorial {

    private static final String TAG = TrainingMenuBubbleTutorialImp.class.getSimpleName();
    private static final String ON_SCREEN_STATUS_PREF = "on_screen";
    private static final String TRAINING_MENU_BUBBLE_TUTORIAL_STATUS = "training_menu_bubble_tutorial_status";
    private static final String INFO_WORKOUTS_STATUS_PREF = "info_workouts_showed";
    private static final String INFO_VIRTUAL_PT_STATUS_PREF = "info_virtual_pt_showed";
    private static final String INFO_PERSONALIZED_STATUS_PREF = "info_personalized_showed";
    private static final String INFO_LIBRARY_STATUS_PREF = "info_library_showed";

    /**
     * Not cleared anywhere in this class; createBubbleView still checks it for null before
     * building a bubble.
     */
    private Activity activity;
    private final View workoutsCardView;
    private final View virtualPtCardView;
    private final View personalizedTrainingCardView;
    private final View libraryCardView;
    private TrainingMenuBubbleTutorial.ClickListener clickListener;
    private SharedPreferences trainingMenuBubbleTutorialVisibility;
    /**
     * Overwritten by each createBubbleView call, so release() reaches only the latest bubble.
     */
    private BubbleShowCase currentBubbleShowCase;

    public TrainingMenuBubbleTutorialImp(
            Activity activity,
            View workoutsLayout,
            View virtualPtLayout,
            View personalizedTrainingLayout,
            View libraryLayout) {

        this.activity = activity;
        this.workoutsCardView = workoutsLayout;
        this.virtualPtCardView = virtualPtLayout;
        this.personalizedTrainingCardView = personalizedTrainingLayout;
        this.libraryCardView = libraryLayout;

        // A separate file from the one the training-screen tutorials use; it holds the four shown
        // keys and the on_screen flag.
        trainingMenuBubbleTutorialVisibility = this.activity.getSharedPreferences(TRAINING_MENU_BUBBLE_TUTORIAL_STATUS, Context.MODE_PRIVATE);
    }

    @Override
    public void setTrainingMenuBubbleListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Builds and shows a bubble on the given card with the string resource as its description, and
     * keeps the returned BubbleShowCase; nothing happens when activity is null. The first
     * parameter is used for every card.
     */
    private void createBubbleView(View workoutsLayout, int texto, BubbleShowCase.ArrowPosition arrowPosition) {
        if (activity != null) {
            currentBubbleShowCase = createBubble(
                    activity,
                    workoutsLayout,
                    arrowPosition,
                    "",
                    activity.getString(texto)
            ).show();
        }
    }

    @Override
    public void showViewTutorial(int viewId) {
        // Workouts and virtual PT bubbles point up from below with TOP arrows, the other two use
        // BOTTOM; on_screen is written true after createBubbleView even if it skipped because
        // activity was null, and unknown ids change nothing.
        if (viewId == R.id.workoutsBtn) {
            createBubbleView(workoutsCardView, R.string.workouts_bubble, BubbleShowCase.ArrowPosition.TOP);
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (viewId == R.id.virtualPTBtn) {
            createBubbleView(virtualPtCardView, R.string.virtual_pt_bubble, BubbleShowCase.ArrowPosition.TOP);
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (viewId == R.id.personalizedOption) {
            createBubbleView(personalizedTrainingCardView, R.string.personalized_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (viewId == R.id.libraryBtn) {
            createBubbleView(libraryCardView, R.string.library_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        }
    }

    @Override
    public boolean isShowedViewTutorial(int viewId) {
        // Reads the stored flag for the card; an unknown id returns false.
        if (viewId == R.id.workoutsBtn) {
            return trainingMenuBubbleTutorialVisibility.getBoolean(INFO_WORKOUTS_STATUS_PREF, false);
        } else if (viewId == R.id.virtualPTBtn) {
            return trainingMenuBubbleTutorialVisibility.getBoolean(INFO_VIRTUAL_PT_STATUS_PREF, false);
        } else if (viewId == R.id.personalizedOption) {
            return trainingMenuBubbleTutorialVisibility.getBoolean(INFO_PERSONALIZED_STATUS_PREF, false);
        } else if (viewId == R.id.libraryBtn) {
            return trainingMenuBubbleTutorialVisibility.getBoolean(INFO_LIBRARY_STATUS_PREF, false);
        }

        return false;
    }

    @Override
    public boolean allBubblesShowed() {
        // The && chain stops at the first false key; for example, with only workouts and virtual
        // PT tapped it stops at the personalized key and returns false.
        return trainingMenuBubbleTutorialVisibility.getBoolean(INFO_WORKOUTS_STATUS_PREF, false)
                && trainingMenuBubbleTutorialVisibility.getBoolean(INFO_VIRTUAL_PT_STATUS_PREF, false)
                && trainingMenuBubbleTutorialVisibility.getBoolean(INFO_PERSONALIZED_STATUS_PREF, false)
                && trainingMenuBubbleTutorialVisibility.getBoolean(INFO_LIBRARY_STATUS_PREF, false);
    }

    @Override
    public void release() {
        // Dismisses the latest bubble if one was shown; activity is kept, so bubbles can still be
        // shown afterwards.
        if(currentBubbleShowCase != null){
            currentBubbleShowCase.dismiss();
        }
    }

    @Override
    public boolean onScreen() {
        // Becomes true at the first showViewTutorial for a known id and stays stored as true, even
        // for new instances, until the library bubble is tapped.
        return trainingMenuBubbleTutorialVisibility.getBoolean(ON_SCREEN_STATUS_PREF, false);
    }

    /**
     * Stores true for the card's key with apply(), which updates memory at once and disk later;
     * other ids are ignored.
     */
    private void markAsShowedBubbleShowCase(int viewId) {
        if (viewId == R.id.workoutsBtn) {
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(INFO_WORKOUTS_STATUS_PREF, true).apply();
        } else if (viewId == R.id.virtualPTBtn) {
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(INFO_VIRTUAL_PT_STATUS_PREF, true).apply();
        } else if (viewId == R.id.personalizedOption) {
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(INFO_PERSONALIZED_STATUS_PREF, true).apply();
        } else if (viewId == R.id.libraryBtn) {
            trainingMenuBubbleTutorialVisibility.edit().putBoolean(INFO_LIBRARY_STATUS_PREF, true).apply();
        }
    }


    /**
     * Builds an unshown bubble with a white background, black text, text sizes 18 and 16 and a
     * close icon; createBubbleView calls show() on it.
     */
    private BubbleShowCaseBuilder createBubble(
            Activity activity,
            View target,
            BubbleShowCase.ArrowPosition arrowPosition,
            String title,
            String description) {

        BubbleShowCaseBuilder bubbleShowCase = new BubbleShowCaseBuilder(activity);

        bubbleShowCase.targetView(target);
        bubbleShowCase.backgroundColor(activity.getResources().getColor(R.color.white));
        bubbleShowCase.textColor(Color.BLACK);
        bubbleShowCase.arrowPosition(arrowPosition);
        bubbleShowCase.titleTextSize(18);
        bubbleShowCase.descriptionTextSize(16);
        Drawable closeIcon = ContextCompat.getDrawable(activity, com.obveria.share.R.drawable.ic_close);
        bubbleShowCase.closeActionImage(closeIcon);
        if (!title.equalsIgnoreCase("")) {
            bubbleShowCase.title(title);
        }

        bubbleShowCase.description(description);
        // Each tap callback dismisses, notifies, marks the card and, for the library card, then
        // clears on_screen. Example: a tap on the library close icon calls
        // onTargetClicked(R.id.libraryBtn), then sets info_library_showed true, then sets
        // on_screen false.
        bubbleShowCase.listener(new BubbleShowCaseListener() {
            @Override
            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(target.getId());
                markAsShowedBubbleShowCase(target.getId());
                // on_screen is cleared only after the library bubble, whether or not the other
                // three were tapped; the listener has already run and still read it as true.
                if (target.getId() == R.id.libraryBtn) {
                    trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, false).apply();
                }
            }

            @Override
            public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(target.getId());
                markAsShowedBubbleShowCase(target.getId());
                if (target.getId() == R.id.libraryBtn) {
                    trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, false).apply();
                }
            }

            @Override
            public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(target.getId());
                markAsShowedBubbleShowCase(target.getId());
                if (target.getId() == R.id.libraryBtn) {
                    trainingMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, false).apply();
                }
            }

            // Background taps are ignored, so nothing is reported, marked or cleared.
            @Override
            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {

            }
        });
        return bubbleShowCase;

    }

}
