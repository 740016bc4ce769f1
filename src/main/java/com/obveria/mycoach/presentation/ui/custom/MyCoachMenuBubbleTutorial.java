/*
 * Contract for tutorial bubbles keyed by view id: show one, query what was shown, report taps on
 * targets, release.
 */
package com.obveria.mycoach.presentation.ui.custom;

public interface MyCoachMenuBubbleTutorial {

    interface ClickListener {
        void onTargetClicked(int viewId);
    }

    void setMyCoachMenuBubbleListener(ClickListener listener);

    void showViewTutorial(int viewId);

    boolean isShowedViewTutorial(int viewId);

    boolean allBubblesShowed();

    void release();

    boolean onScreen();
}
