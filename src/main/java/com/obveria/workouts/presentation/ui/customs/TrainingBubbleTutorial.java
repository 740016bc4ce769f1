package com.obveria.workouts.presentation.ui.customs;

/**
 * One-time tutorial bubbles over the views of a training screen, keyed by view id.
 */
public interface TrainingBubbleTutorial {

    void setTrainingBubbleTutorialClickListener(ClickListener clickListener);

    boolean allBubblesShowed();

    void showViewTutorial(int viewId);

    boolean isShowedViewTutorial(int viewId);

    void release();

    interface ClickListener {
        void onTargetClicked(int viewId);
    }
}
