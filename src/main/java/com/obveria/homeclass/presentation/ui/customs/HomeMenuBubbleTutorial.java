/*
 * Contract for one-off tutorial bubbles over menu views, each identified by its view id, with a
 * listener told when a target is tapped.
 */
package com.obveria.homeclass.presentation.ui.customs;

public interface HomeMenuBubbleTutorial {

    interface ClickListener {
        void onTargetClicked(int viewId);
    }

    void setHomeMenuBubbleListener(ClickListener listener);

    void showViewTutorial(int viewId);

    boolean isShowedViewTutorial(int viewId);

    boolean allBubblesShowed();

    void release();

    boolean onScreen();
}
