/*
 * Shows one-time tutorial bubbles for two targets, a guide-list button under R.id.btn_guia and a
 * next button under R.id.btn_finalizar, and stores which ones were tapped. It opens the same
 * preferences file name as TrainingBubbleTutorialImp, "bubble_tutorial_status", with its own two
 * keys, so both classes share one file. showViewTutorial builds and shows a bubble, and the
 * bubble's listener reports the tap and then persists the id. isShowedViewTutorial reads
 * preferences live, whereas allBubblesShowed uses flags loaded in the constructor. R.id.btn_guia
 * marks the list key here, while the other class marks a different key for the same id.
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

public class TrainingGuiBubbleTutorialImp implements TrainingBubbleTutorial {


    private static final String INFO_GUIDE_BUTTON_LIST_BUBBLE_TUTORIAL_PREF = "guide_button_list_bubble_showed";
    private static final String INFO_NEXT_BUTTON_BUBBLE_TUTORIAL_PREF = "next_button_bubble_showed";

    private static final String BUBBLE_TUTORIAL_STATUS = "bubble_tutorial_status";

    private Activity context;
    private ClickListener clickListener;
    /**
     * Loaded once in the constructor and not updated when a bubble is later marked as shown.
     */
    private boolean guideListButtonBubbleShowed;
    private boolean nextButtonBubbleShowed;
    private final View guideListButton;
    private final View nextButton;
    private SharedPreferences bubbleTutorialVisibility;

    public TrainingGuiBubbleTutorialImp(Activity activity, View guideListButton, final View nextButton) {
        this.context = activity;
        this.guideListButton = guideListButton;
        this.nextButton = nextButton;

        bubbleTutorialVisibility = activity.getSharedPreferences(BUBBLE_TUTORIAL_STATUS, Context.MODE_PRIVATE);

        guideListButtonBubbleShowed = bubbleTutorialVisibility.getBoolean(INFO_GUIDE_BUTTON_LIST_BUBBLE_TUTORIAL_PREF, false);
        nextButtonBubbleShowed = bubbleTutorialVisibility.getBoolean(INFO_NEXT_BUTTON_BUBBLE_TUTORIAL_PREF, false);
    }

    @Override
    public void setTrainingBubbleTutorialClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean allBubblesShowed() {
        // True only when both keys were true at construction time.
        return guideListButtonBubbleShowed && nextButtonBubbleShowed;
    }

    @Override
    public void showViewTutorial(int viewId) {
        if (viewId == R.id.btn_guia) {
            createBubble(
                    context,
                    guideListButton,
                    BubbleShowCase.ArrowPosition.TOP,
                    "",
                    context.getString(R.string.button_list_guide_bubble)
            ).show();
        }

        // Unlike the guide-list bubble, this one puts its arrow at BOTTOM; an id matching neither
        // branch shows nothing.
        if (viewId == R.id.btn_finalizar) {
            createBubble(
                    context,
                    nextButton,
                    BubbleShowCase.ArrowPosition.BOTTOM,
                    "",
                    context.getString(R.string.button_next_bubble)
            ).show();
        }
    }

    @Override
    public boolean isShowedViewTutorial(int viewId) {

        if (viewId == R.id.btn_guia) {
            return bubbleTutorialVisibility.getBoolean(INFO_GUIDE_BUTTON_LIST_BUBBLE_TUTORIAL_PREF, false);
        }

        if (viewId == R.id.btn_finalizar) {
            return bubbleTutorialVisibility.getBoolean(INFO_NEXT_BUTTON_BUBBLE_TUTORIAL_PREF, false);
        }

        // Any id other than the two handled ones reports false.
        return false;
    }

    @Override
    public void release() {
        // Only clears the Activity reference; showViewTutorial reads strings through it, so it has
        // to be called before this.
        context = null;
    }

    /**
     * Writes true for the matching key with apply(): the in-memory value changes immediately and
     * the disk write happens later.
     */
    private void markAsShowedBubbleShowCase(int viewId) {
        if (viewId == R.id.btn_guia) {
            bubbleTutorialVisibility.edit().putBoolean(INFO_GUIDE_BUTTON_LIST_BUBBLE_TUTORIAL_PREF, true).apply();
        } else if (viewId == R.id.btn_finalizar) {
            bubbleTutorialVisibility.edit().putBoolean(INFO_NEXT_BUTTON_BUBBLE_TUTORIAL_PREF, true).apply();
        }
    }


    /**
     * Builds an unshown bubble with a white background, black text, text sizes 18 and 16 and a
     * close icon; showViewTutorial calls show() on it.
     */
    private BubbleShowCaseBuilder createBubble(
            Activity activity,
            View target,
            BubbleShowCase.ArrowPosition arrowPosition,
            String title,
            String description){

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
        // Each tap callback dismisses, notifies and then marks, so onTargetClicked runs before the
        // flag is stored and still sees the id as not shown; clickListener must be set beforehand.
        bubbleShowCase.listener(new BubbleShowCaseListener() {
            @Override
            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(target.getId());
                markAsShowedBubbleShowCase(target.getId());
            }

            @Override
            public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(target.getId());
                markAsShowedBubbleShowCase(target.getId());
            }

            @Override
            public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(target.getId());
                markAsShowedBubbleShowCase(target.getId());
            }

            // Background taps are ignored, leaving the bubble unreported and unmarked.
            @Override
            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {

            }
        });
        return bubbleShowCase;
    }

}
