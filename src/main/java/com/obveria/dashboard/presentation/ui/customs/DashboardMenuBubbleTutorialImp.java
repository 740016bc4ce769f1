/*
 * Shows showcase bubbles that point at dashboard menu cards, and records in one SharedPreferences
 * file which bubbles the user has dismissed. showViewTutorial picks the card and text from a menu
 * option id and shows the bubble. For every option except challenges it also sets an on-screen
 * flag. Clicking the bubble, its target or its close icon dismisses it, passes the card's id to
 * the ClickListener and sets that option's shown flag. Only the social bubble's dismissal clears
 * the on-screen flag. isShowedViewTutorial, allBubblesShowed and onScreen read these flags, and
 * release dismisses the bubble shown last.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.obveria.dashboard.R;

public class DashboardMenuBubbleTutorialImp implements DashboardMenuBubbleTutorial {

    /**
     * Must be set before any bubble is clicked, because every dismissing callback calls it without
     * a null check.
     */
    private ClickListener clickListener;

    /**
     * Holds only the bubble shown most recently. Showing another bubble replaces this reference,
     * so release can reach only the latest one.
     */
    private BubbleShowCase currentBubbleShowCase;
    private final View trainingCardView, myCoachCardView, statsCardView, socialCardView, trainingAtHomeCardView, challengesCardView;

    /**
     * Name of the preferences file that holds every flag below.
     */
    private static final String DASHBOARD_MENU_BUBBLE_TUTORIAL_STATUS = "dashboard_menu_bubble_tutorial_status";
    /**
     * Set to true by showViewTutorial for the five options other than challenges. It goes back to
     * false only when the social bubble is dismissed by a click.
     */
    private static final String ON_SCREEN_STATUS_PREF = "on_screen";
    private static final String INFO_TRAINING_AT_HOME_STATUS_PREF = "info_training_at_home_showed";
    private static final String INFO_TRAINING_STATUS_PREF = "info_training_showed";
    private static final String INFO_MY_COACH_STATUS_PREF = "info_my_coach_showed";
    private static final String INFO_STATS_STATUS_PREF = "info_stats_showed";
    private static final String INFO_SOCIAL_STATUS_PREF = "info_social_showed";
    private static final String INFO_CHALLENGES_STATUS_PREF = "info_challenges_showed";

    private SharedPreferences dashboardMenuBubbleTutorialVisibility;
    private Activity activity;

    public DashboardMenuBubbleTutorialImp(Activity activity,
                                          View trainingCardView,
                                          View myCoachCardView,
                                          View statsCardView,
                                          View socialCardView,
                                          View trainingAtHomeCardView,
                                          View challengesCardView) {
        this.activity = activity;
        this.trainingCardView = trainingCardView;
        this.myCoachCardView = myCoachCardView;
        this.statsCardView = statsCardView;
        this.socialCardView = socialCardView;
        this.trainingAtHomeCardView = trainingAtHomeCardView;
        this.challengesCardView = challengesCardView;
        // Mode 0 is Context.MODE_PRIVATE. Because the flags are stored here, they survive restarts
        // of the app.
        this.dashboardMenuBubbleTutorialVisibility = activity.getSharedPreferences(DASHBOARD_MENU_BUBBLE_TUTORIAL_STATUS, 0);
    }

    @Override
    public void setDashboardMenuBubbleClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * text is a string resource id resolved through activity, and nothing is shown when activity
     * is null. The title is always passed as "", so createBubble leaves the bubble without a
     * title.
     */
    private void createBubbleView(View view, int text, BubbleShowCase.ArrowPosition pos) {
        if (activity != null) {
            currentBubbleShowCase = createBubble(activity, view, pos, "", activity.getString(text)).show();
        }
    }

    /**
     * Maps a menu option id to its card and bubble text, always with ArrowPosition.BOTTOM. Any id
     * not listed does nothing.
     */
    @Override
    public void showViewTutorial(int resId) {
        if (resId == R.id.challengesOption) {
            createBubbleView(challengesCardView, 0, BubbleShowCase.ArrowPosition.BOTTOM);
        } else if (resId == R.id.trainingAtHomeOption) {
            createBubbleView(trainingAtHomeCardView, R.string.training_at_home_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            // The on-screen flag is written after the bubble is shown. apply updates the in-memory
            // value at once and saves to disk in the background.
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (resId == R.id.trainingOption) {
            createBubbleView(trainingCardView, R.string.training_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (resId == R.id.myCoachOption) {
            createBubbleView(myCoachCardView, R.string.my_coach_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (resId == R.id.statsOption) {
            createBubbleView(statsCardView, R.string.stats_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        } else if (resId == R.id.socialOption) {
            createBubbleView(socialCardView, R.string.social_bubble, BubbleShowCase.ArrowPosition.BOTTOM);
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, true).apply();
        }
    }

    @Override
    public boolean isShowedViewTutorial(int resId) {
        if (resId == R.id.trainingAtHomeOption) {
            return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_TRAINING_AT_HOME_STATUS_PREF, false);
        } else if (resId == R.id.trainingOption) {
            return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_TRAINING_STATUS_PREF, false);
        } else if (resId == R.id.myCoachOption) {
            return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_MY_COACH_STATUS_PREF, false);
        } else if (resId == R.id.statsOption) {
            return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_STATS_STATUS_PREF, false);
        } else if (resId == R.id.socialOption) {
            return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_SOCIAL_STATUS_PREF, false);
        } else if (resId == R.id.challengesOption) {
            return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_CHALLENGES_STATUS_PREF, false);
        }
        return false;
    }

    /**
     * The callers pass the target card's view id, so a card's id must equal one of these option
     * ids or no flag is written.
     */
    private void markAsShowedBubbleShowCase(int resId) {
        if (resId == R.id.trainingAtHomeOption) {
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(INFO_TRAINING_AT_HOME_STATUS_PREF, true).apply();
        } else if (resId == R.id.trainingOption) {
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(INFO_TRAINING_STATUS_PREF, true).apply();
        } else if (resId == R.id.myCoachOption) {
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(INFO_MY_COACH_STATUS_PREF, true).apply();
        } else if (resId == R.id.statsOption) {
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(INFO_STATS_STATUS_PREF, true).apply();
        } else if (resId == R.id.socialOption) {
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(INFO_SOCIAL_STATUS_PREF, true).apply();
        } else if (resId == R.id.challengesOption) {
            dashboardMenuBubbleTutorialVisibility.edit().putBoolean(INFO_CHALLENGES_STATUS_PREF, true).apply();
        }
    }

    @Override
    public boolean allBubblesShowed() {
        // True only when the five flags for training at home, training, my coach, stats and social
        // are all set. The challenges flag is not read here.
        return dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_TRAINING_AT_HOME_STATUS_PREF, false)
                && dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_TRAINING_STATUS_PREF, false)
                && dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_MY_COACH_STATUS_PREF, false)
                && dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_STATS_STATUS_PREF, false)
                && dashboardMenuBubbleTutorialVisibility.getBoolean(INFO_SOCIAL_STATUS_PREF, false);
    }

    @Override
    public void release() {
        // Does nothing when no bubble has been shown yet.
        if (currentBubbleShowCase != null) {
            currentBubbleShowCase.dismiss();
        }
    }

    @Override
    public boolean onScreen() {
        return dashboardMenuBubbleTutorialVisibility.getBoolean(ON_SCREEN_STATUS_PREF, false);
    }

    private BubbleShowCaseBuilder createBubble(Activity context, final View view, BubbleShowCase.ArrowPosition arrowPosition, String title, String description) {

        BubbleShowCaseBuilder builder = new BubbleShowCaseBuilder(context);
        builder.targetView(view);
        builder.backgroundColor(context.getResources().getColor(R.color.white));
        builder.textColor(Color.BLACK);
        builder.arrowPosition(arrowPosition);
        builder.titleTextSize(18);
        builder.descriptionTextSize(16);
        builder.closeActionImage(ContextCompat.getDrawable(context, com.obveria.share.R.drawable.ic_close));
        // An empty title, which createBubbleView always passes, leaves the builder without a
        // title.
        if (!title.equalsIgnoreCase("")) {
            builder.title(title);
        }
        builder.description(description);
        // Three callbacks run the same steps: dismiss, notify the listener, record the option as
        // shown, and, for social, clear the on-screen flag. A tap on the dimmed background does
        // nothing, so the bubble stays.
        builder.listener(new BubbleShowCaseListener() {
            @Override
            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                // The listener runs before the shown flag is written. A listener that checks
                // isShowedViewTutorial for this id at once still gets false.
                clickListener.onTargetClicked(view.getId());
                markAsShowedBubbleShowCase(view.getId());
                // Only dismissing the social option turns the on-screen flag off. Dismissing any
                // other bubble leaves it true.
                if(view.getId() == R.id.socialOption){
                    dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, false).apply();
                }
            }

            @Override
            public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(view.getId());
                markAsShowedBubbleShowCase(view.getId());
                if(view.getId() == R.id.socialOption){
                    dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, false).apply();
                }
            }

            @Override
            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {

            }

            @Override
            public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                bubbleShowCase.dismiss();
                clickListener.onTargetClicked(view.getId());
                markAsShowedBubbleShowCase(view.getId());
                if(view.getId() == R.id.socialOption){
                    dashboardMenuBubbleTutorialVisibility.edit().putBoolean(ON_SCREEN_STATUS_PREF, false).apply();
                }
            }
        });

        return builder;
    }

}
