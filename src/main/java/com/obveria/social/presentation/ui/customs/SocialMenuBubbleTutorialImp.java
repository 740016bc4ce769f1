/*
 * Shows BubbleShowCase tips over the two option views and records progress in the preferences file
 * opened in the constructor. show sets the ON_SCREEN flag before building a bubble. A tap on the
 * target, the bubble or its close image goes through dismissed, which closes the bubble, marks
 * that option as shown, clears ON_SCREEN and then notifies the listener. release dismisses the
 * latest bubble and clears ON_SCREEN without marking anything as shown.
 */
package com.obveria.social.presentation.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.obveria.social.R;

/**
 * Tutorial bubbles over the invitations and ranking options. "Shown" and "on screen" flags live in
 * a private preferences file, so each bubble appears until the user taps it once.
 */
public class SocialMenuBubbleTutorialImp implements SocialMenuBubbleTutorial {
    private static final String SOCIAL_MENU_BUBBLE_TUTORIAL_STATUS = "social_menu_bubble_tutorial_status";
    private static final String INFO_INVITATIONS_STATUS_PREF = "info_invitations_showed";
    private static final String INFO_RANKING_STATUS_PREF = "info_ranking_showed";
    private static final String ON_SCREEN = "on_screen";

    private final Activity activity;
    private final View invitationsView;
    private final View rankingView;
    private final SharedPreferences preferences;
    /**
     * Only the latest bubble is remembered; showing another replaces this reference, so release
     * can only dismiss that one.
     */
    private BubbleShowCase currentBubbleShowCase;
    private ClickListener clickListener;

    public SocialMenuBubbleTutorialImp(Activity activity, View invitationsView, View rankingView) {
        this.activity = activity;
        this.invitationsView = invitationsView;
        this.rankingView = rankingView;
        // The flags live in this file rather than in fields, so they outlive the activity and
        // carry over across app launches.
        this.preferences = activity.getSharedPreferences(SOCIAL_MENU_BUBBLE_TUTORIAL_STATUS, Context.MODE_PRIVATE);
    }

    @Override
    public void setSocialMenuBubbleListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void showViewTutorial(int viewId) {
        // Any id other than the two options shows nothing and leaves ON_SCREEN unchanged.
        if (viewId == R.id.invitationsOption) {
            show(invitationsView, R.string.invitations_bubble, BubbleShowCase.ArrowPosition.TOP);
        } else if (viewId == R.id.rankingOption) {
            show(rankingView, R.string.ranking_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
        }
    }

    @Override
    public boolean isShowedViewTutorial(int viewId) {
        // An option that was never dismissed reads false, the default.
        return preferences.getBoolean(key(viewId), false);
    }

    @Override
    public boolean allBubblesShowed() {
        return isShowedViewTutorial(R.id.invitationsOption) && isShowedViewTutorial(R.id.rankingOption);
    }

    @Override
    public void release() {
        if (currentBubbleShowCase != null) {
            currentBubbleShowCase.dismiss();
        }
        // Clearing the persisted flag matters here. Otherwise a bubble torn down with its screen
        // would still read as on screen the next time.
        preferences.edit().putBoolean(ON_SCREEN, false).apply();
    }

    @Override
    public boolean onScreen() {
        return preferences.getBoolean(ON_SCREEN, false);
    }

    private String key(int viewId) {
        // Every id that is not invitationsOption maps to the ranking key, so an unknown id reads
        // and writes the ranking flag.
        return viewId == R.id.invitationsOption ? INFO_INVITATIONS_STATUS_PREF : INFO_RANKING_STATUS_PREF;
    }

    private void show(View view, int text, BubbleShowCase.ArrowPosition position) {
        // apply writes to disk asynchronously, but reads through this same SharedPreferences see
        // the new value at once.
        preferences.edit().putBoolean(ON_SCREEN, true).apply();
        currentBubbleShowCase = new BubbleShowCaseBuilder(activity)
                .targetView(view)
                .backgroundColor(ContextCompat.getColor(activity, R.color.white))
                .textColor(Color.BLACK)
                .arrowPosition(position)
                .descriptionTextSize(16)
                .closeActionImage(ContextCompat.getDrawable(activity, R.drawable.ic_close))
                .description(activity.getString(text))
                .listener(new BubbleShowCaseListener() {
                    @Override
                    public void onTargetClick(BubbleShowCase bubbleShowCase) {
                        // The reported id is the target view's own id. So key and the listener see
                        // invitationsOption only if invitationsView carries that id.
                        dismissed(bubbleShowCase, view.getId());
                    }

                    @Override
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                        dismissed(bubbleShowCase, view.getId());
                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                        dismissed(bubbleShowCase, view.getId());
                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                    }
                })
                .show();
    }

    private void dismissed(BubbleShowCase bubbleShowCase, int viewId) {
        bubbleShowCase.dismiss();
        // Both flags go in one edit, so the shown flag and ON_SCREEN change together. The listener
        // is called only afterwards, so it reads the updated state.
        preferences.edit().putBoolean(key(viewId), true).putBoolean(ON_SCREEN, false).apply();
        if (clickListener != null) {
            clickListener.onTargetClicked(viewId);
        }
    }
}
