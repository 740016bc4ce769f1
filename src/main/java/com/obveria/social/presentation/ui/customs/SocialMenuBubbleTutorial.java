/*
 * A contract for the social menu's tutorial bubbles. It shows one bubble per option id, tells
 * which have been seen and whether one is on screen, and notifies a listener when a bubble is
 * tapped.
 */
package com.obveria.social.presentation.ui.customs;

/**
 * One-off tutorial bubbles over the social menu's options.
 */
public interface SocialMenuBubbleTutorial {

    interface ClickListener {
        void onTargetClicked(int viewId);
    }

    void setSocialMenuBubbleListener(ClickListener listener);

    void showViewTutorial(int viewId);

    boolean isShowedViewTutorial(int viewId);

    boolean allBubblesShowed();

    void release();

    boolean onScreen();
}
