/*
 * Shows a one-time tooltip bubble over one of two menu cards and records in private shared
 * preferences which bubbles the user has dismissed. showViewTutorial picks the card and arrow side
 * from a view id, shows the bubble and sets an "on screen" flag. The bubble's handlers dismiss it,
 * pass the card's id to the registered ClickListener, mark that card as seen, and clear the flag
 * only for the personalized card. isShowedViewTutorial, allBubblesShowed and onScreen read these
 * flags back, and release dismisses the latest bubble. The handlers call the listener without a
 * null check, so setMyCoachMenuBubbleListener must be called before a bubble can be tapped.
 */
package com.obveria.mycoach.presentation.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.obveria.mycoach.R;

public class MyCoachMenuBubbleTutorialImp implements MyCoachMenuBubbleTutorial {
    /**
     * The handlers pass these cards' own ids to markAsShowedBubbleShowCase, so they must carry
     * R.id.contactOption and R.id.personalizedOption for the seen flags to be written.
     */
    private final View chatCardView, personalizedCardView;
    /**
     * Holds only the most recently shown bubble, so release can dismiss that one and no earlier
     * one.
     */
    private BubbleShowCase currentBubbleShowCase;
    private static final String INFO_CHAT_STATUS_PREF = "info_chat_showed";
    private static final String INFO_PERSONALIZED_STATUS_PREF = "info_personalized_showed";
    private static final String MY_COACH_MENU_BUBBLE_TUTORIAL_STATUS = "my_coach_menu_bubble_tutorial_status";
    /**
     * Set to true whenever a bubble is shown and set back to false only when the personalized
     * bubble is dismissed, so after the chat bubble alone it stays true.
     */
    private static final String ON_SCREEN = "on_screen";

    /**
     * Opened once in the constructor, and every read and write goes through it, so the flags
     * persist across app restarts.
     */
    private SharedPreferences myCoachMenuBubbleTutorialVisibility;
    private Activity activity;

    private ClickListener clickListener;

    @Override
    public void setMyCoachMenuBubbleListener(ClickListener listener) {
        clickListener = listener;
    }

    public MyCoachMenuBubbleTutorialImp(Activity activity, View chatCardView, View personalizedCardView) {
        this.activity = activity;
        this.chatCardView = chatCardView;
        this.personalizedCardView = personalizedCardView;
        this.myCoachMenuBubbleTutorialVisibility = activity.
                getSharedPreferences(MY_COACH_MENU_BUBBLE_TUTORIAL_STATUS,
                        Context.MODE_PRIVATE);
    }

    /**
     * text is a string resource id. The title is passed empty so createBubble leaves it out, and
     * nothing is shown when activity is null.
     */
    private void createBubbleView(View view, int text, BubbleShowCase.ArrowPosition position) {
        if (activity != null)
            currentBubbleShowCase = createBubble(activity, view, position, "", activity.getString(text)).show();
    }

    @Override
    public void showViewTutorial(int viewId) {
        // contactOption puts the bubble on the chat card with the arrow at the top, and
        // personalizedOption puts it on the other card with the arrow at the bottom. Any other id
        // shows nothing and leaves ON_SCREEN unchanged.
        if (viewId == R.id.contactOption) {
            createBubbleView(chatCardView, R.string.chat_bubble, BubbleShowCase.ArrowPosition.TOP);
            myCoachMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN, true).apply();
        } else if (viewId == R.id.personalizedOption) {
            createBubbleView(personalizedCardView, R.string.personalized_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            myCoachMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN, true).apply();
        }
    }

    @Override
    public boolean isShowedViewTutorial(int viewId) {
        // Unknown ids report false, the same as a bubble that has not been dismissed yet.
        if (viewId == R.id.contactOption) {
            return myCoachMenuBubbleTutorialVisibility.getBoolean(INFO_CHAT_STATUS_PREF, false);
        } else if (viewId == R.id.personalizedOption) {
            return myCoachMenuBubbleTutorialVisibility.getBoolean(INFO_PERSONALIZED_STATUS_PREF, false);
        }

        return false;
    }

    @Override
    public boolean allBubblesShowed() {
        // True only after both cards have been marked through a bubble handler. Showing a bubble
        // without tapping it does not count.
        return myCoachMenuBubbleTutorialVisibility.getBoolean(INFO_CHAT_STATUS_PREF, false) &&
                myCoachMenuBubbleTutorialVisibility.getBoolean(INFO_PERSONALIZED_STATUS_PREF, false);
    }

    @Override
    public void release() {
        // A no-op until a bubble has been created.
        if (currentBubbleShowCase != null)
            currentBubbleShowCase.dismiss();
    }

    @Override
    public boolean onScreen() {
        return myCoachMenuBubbleTutorialVisibility.getBoolean(ON_SCREEN, false);
    }

    /**
     * Keyed by the card view's id from the handlers, not by the id given to showViewTutorial. Any
     * other id writes nothing.
     */
    private void markAsShowedBubbleShowCase(int viewId) {
        if (viewId == R.id.contactOption) {
            myCoachMenuBubbleTutorialVisibility.edit().putBoolean(INFO_CHAT_STATUS_PREF, true).apply();
        } else if (viewId == R.id.personalizedOption) {
            myCoachMenuBubbleTutorialVisibility.edit().putBoolean(INFO_PERSONALIZED_STATUS_PREF, true).apply();
        }
    }

    private BubbleShowCaseBuilder createBubble(Activity activity, @NonNull View view, BubbleShowCase.ArrowPosition bubbleShowCase, String title, String
            description) {
        BubbleShowCaseBuilder bubbleShowCaseBuilder = new BubbleShowCaseBuilder(activity);
        bubbleShowCaseBuilder.targetView(view);
        bubbleShowCaseBuilder.backgroundColor(activity.getResources().getColor(R.color.white));
        bubbleShowCaseBuilder.textColor(Color.BLACK);
        bubbleShowCaseBuilder.arrowPosition(bubbleShowCase);
        bubbleShowCaseBuilder.titleTextSize(18);
        bubbleShowCaseBuilder.descriptionTextSize(16);
        bubbleShowCaseBuilder.closeActionImage(ContextCompat.getDrawable(activity, com.obveria.share.R.drawable.ic_close));
        // An empty title, matched case-insensitively, leaves the bubble without a title line.
        if (!title.equalsIgnoreCase("")) bubbleShowCaseBuilder.title(title);
        bubbleShowCaseBuilder.description(description);

        // Target, close-icon and bubble taps all do the same four things in order: dismiss, notify
        // the listener with the card's id, mark it seen, and, for the personalized card only,
        // clear ON_SCREEN.
        bubbleShowCaseBuilder.listener(new BubbleShowCaseListener() {
            @Override
            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(view.getId());
                markAsShowedBubbleShowCase(view.getId());
                if (view.getId() == R.id.personalizedOption)
                    myCoachMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN, false).apply();
            }

            @Override
            public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(view.getId());
                markAsShowedBubbleShowCase(view.getId());
                if (view.getId() == R.id.personalizedOption)
                    myCoachMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN, false).apply();
            }

            @Override
            public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(view.getId());
                markAsShowedBubbleShowCase(view.getId());
                if (view.getId() == R.id.personalizedOption)
                    myCoachMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN, false).apply();
            }

            // A tap on the dimmed background is ignored, so the bubble stays up and no flag
            // changes.
            @Override
            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {

            }
        });


        return bubbleShowCaseBuilder;
    }
}
