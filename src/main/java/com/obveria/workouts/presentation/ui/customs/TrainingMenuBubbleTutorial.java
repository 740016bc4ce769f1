package com.obveria.workouts.presentation.ui.customs;

/**
 * One-time tutorial bubbles over the training menu cards, keyed by card id.
 */
public interface TrainingMenuBubbleTutorial {

    void setTrainingMenuBubbleListener(ClickListener clickListener);

    void showViewTutorial(int viewId);

    boolean isShowedViewTutorial(int viewId);

    boolean allBubblesShowed();

    void release();

    /** True while the tutorial is on screen. */
    boolean onScreen();

    interface ClickListener {
        void onTargetClicked(int id);
    }
}
