/*
 * Shows one-time tutorial bubbles that point at four target views and remembers in
 * SharedPreferences which ones the user has tapped away. The caller passes a view id to
 * showViewTutorial, which builds a bubble with createBubble and shows it. The bubble's listener
 * then reports the tap through the ClickListener and records the id with
 * markAsShowedBubbleShowCase. isShowedViewTutorial reads the preferences on every call, while
 * allBubblesShowed uses boolean flags loaded once in the constructor. The listener must be set
 * before any bubble is tapped, since the callbacks call it without a null check.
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

public class TrainingBubbleTutorialImp implements TrainingBubbleTutorial {


    private static final String INFO_MUSIC_BUBBLE_TUTORIAL_PREF = "music_icon_bubble_showed";
    private static final String INFO_INFO_BUBBLE_TUTORIAL_PREF = "info_icon_bubble_showed";
    private static final String INFO_GUIDE_BUTTON_BUBBLE_TUTORIAL_PREF = "guide_button_bubble_showed";
    private static final String INFO_ALTERNATIVE_BUTTON_BUBBLE_TUTORIAL_PREF = "alternative_button_bubble_showed";
    private static final String INFO_GUIDE_BUTTON_LIST_BUBBLE_TUTORIAL_PREF = "guide_button_list_bubble_showed";
    private static final String INFO_NEXT_BUTTON_BUBBLE_TUTORIAL_PREF = "next_button_bubble_showed";

    private static final String BUBBLE_TUTORIAL_STATUS = "bubble_tutorial_status";

    /**
     * Used to build bubbles and to load their strings; release() sets it to null, so
     * showViewTutorial needs to run before that.
     */
    private Activity context;
    private ClickListener clickListener;
    /**
     * Snapshots of the stored flags taken in the constructor; markAsShowedBubbleShowCase writes
     * only to preferences, so these four keep their initial values for the object's life.
     */
    private boolean musicIconBubbleShowed;
    private boolean infoIconBubbleShowed;
    private boolean guideButtonBubbleShowed;
    private boolean alternativeButtonBubbleShowed;
    private View musicIcon;
    private View infoIcon;
    private View guideButton;
    private View alternativeButton;
    private SharedPreferences bubbleTutorialVisibility;

    public TrainingBubbleTutorialImp(Activity activity, View musicIcon, View infoIcon, View guideButton, View alternativeButton) {
        this.context = activity;
        this.musicIcon = musicIcon;
        this.infoIcon = infoIcon;
        this.guideButton = guideButton;
        this.alternativeButton = alternativeButton;

        // Private preferences file holding one boolean per bubble; a missing key reads as false,
        // meaning not yet shown.
        bubbleTutorialVisibility = activity.getSharedPreferences(BUBBLE_TUTORIAL_STATUS, Context.MODE_PRIVATE);

        musicIconBubbleShowed = bubbleTutorialVisibility.getBoolean(INFO_MUSIC_BUBBLE_TUTORIAL_PREF, false);
        infoIconBubbleShowed = bubbleTutorialVisibility.getBoolean(INFO_INFO_BUBBLE_TUTORIAL_PREF, false);
        guideButtonBubbleShowed = bubbleTutorialVisibility.getBoolean(INFO_GUIDE_BUTTON_BUBBLE_TUTORIAL_PREF, false);
        alternativeButtonBubbleShowed = bubbleTutorialVisibility.getBoolean(INFO_ALTERNATIVE_BUTTON_BUBBLE_TUTORIAL_PREF, false);
    }

    @Override
    public void setTrainingBubbleTutorialClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean allBubblesShowed() {
        // True only if all four flags were stored as true when this object was built; a bubble
        // tapped later in the same object's lifetime does not change the result.
        return musicIconBubbleShowed && infoIconBubbleShowed && guideButtonBubbleShowed && alternativeButtonBubbleShowed;
    }

    @Override
    public void showViewTutorial(int viewId) {
        // Each known id picks one target view, arrow side and message; an id matching none of the
        // four branches shows nothing.
        if (viewId == R.id.action_music) {
            createBubble(
                    context,
                    musicIcon,
                    BubbleShowCase.ArrowPosition.RIGHT,
                    "",
                    context.getString(R.string.music_icon_bubble)
            ).show();
        }

        if (viewId == R.id.action_info) {
            createBubble(
                    context,
                    infoIcon,
                    BubbleShowCase.ArrowPosition.RIGHT,
                    "",
                    context.getString(R.string.info_icon_bubble)
            ).show();
        }

        if (viewId == R.id.btn_guia) {
            createBubble(
                    context,
                    guideButton,
                    BubbleShowCase.ArrowPosition.TOP,
                    "",
                    context.getString(R.string.button_step_by_step_bubble)
            ).show();
        }

        //No mostrar mensaje si el botón no está visible
        if (viewId == R.id.btn_alternativo && alternativeButton.getVisibility() == View.VISIBLE) {
            createBubble(
                    context,
                    alternativeButton,
                    BubbleShowCase.ArrowPosition.TOP,
                    "",
                    context.getString(R.string.button_alternative_bubble)
            ).show();
        }

    }

    /**
     * Reads the stored flag on every call, so unlike allBubblesShowed it sees marks made since
     * construction; ids other than the four known ones return false.
     */
    @Override
    public boolean isShowedViewTutorial(int viewId) {
        if (viewId == R.id.action_music) {
            return bubbleTutorialVisibility.getBoolean(INFO_MUSIC_BUBBLE_TUTORIAL_PREF, false);
        }

        if (viewId == R.id.action_info) {
            return bubbleTutorialVisibility.getBoolean(INFO_INFO_BUBBLE_TUTORIAL_PREF, false);
        }

        if (viewId == R.id.btn_guia) {
            return bubbleTutorialVisibility.getBoolean(INFO_GUIDE_BUTTON_BUBBLE_TUTORIAL_PREF, false);
        }

        if (viewId == R.id.btn_alternativo) {
            return bubbleTutorialVisibility.getBoolean(INFO_ALTERNATIVE_BUTTON_BUBBLE_TUTORIAL_PREF, false);
        }

        return false;
    }

    @Override
    public void release() {
        // Only drops the Activity reference; a bubble already on screen is not dismissed here.
        context = null;
    }

    /**
     * Stores true for the matching key with apply(), which changes the in-memory preferences at
     * once and writes to disk later; any other id is ignored.
     */
    private void markAsShowedBubbleShowCase(int viewId) {
        if (viewId == R.id.action_music) {
            bubbleTutorialVisibility.edit().putBoolean(INFO_MUSIC_BUBBLE_TUTORIAL_PREF, true).apply();
        } else if (viewId == R.id.action_info) {
            bubbleTutorialVisibility.edit().putBoolean(INFO_INFO_BUBBLE_TUTORIAL_PREF, true).apply();
        } else if (viewId == R.id.btn_guia) {
            bubbleTutorialVisibility.edit().putBoolean(INFO_GUIDE_BUTTON_BUBBLE_TUTORIAL_PREF, true).apply();
        } else if (viewId == R.id.btn_alternativo) {
            bubbleTutorialVisibility.edit().putBoolean(INFO_ALTERNATIVE_BUTTON_BUBBLE_TUTORIAL_PREF, true).apply();
        }
    }


    /**
     * Builds but does not show a bubble with fixed styling: white background, black text, title
     * size 18, description size 16 and the close icon from the share module; callers call show()
     * on the result.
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
        // The title is set only when non-empty; every caller here passes an empty title, so the
        // bubbles carry just the description.
        if (!title.equalsIgnoreCase("")) {
            bubbleShowCase.title(title);
        }

        bubbleShowCase.description(description);
        // Target, close-icon and bubble taps all dismiss, notify and then mark, so inside
        // onTargetClicked a call to isShowedViewTutorial for the same id still returns false.
        bubbleShowCase.listener(new BubbleShowCaseListener() {
            @Override
            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                // The id reported and marked is the target view's own id, so the flag is stored
                // only when that view's id equals the R.id constant used in showViewTutorial.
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

            // Tapping the dimmed background does nothing here, so the bubble is neither reported
            // nor marked as shown.
            @Override
            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {

            }
        });
        return bubbleShowCase;
    }

}
