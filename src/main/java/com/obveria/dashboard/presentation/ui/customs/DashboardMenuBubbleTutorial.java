package com.obveria.dashboard.presentation.ui.customs;

/**
 * Tutorial bubbles over the dashboard's menu cards, one card at a time.
 */
public interface DashboardMenuBubbleTutorial {

    void setDashboardMenuBubbleClickListener(ClickListener clickListener);

    void showViewTutorial(int resId);

    boolean isShowedViewTutorial(int resId);

    boolean allBubblesShowed();

    void release();

    boolean onScreen();

    interface ClickListener {
        void onTargetClicked(int itemId);
    }
}
