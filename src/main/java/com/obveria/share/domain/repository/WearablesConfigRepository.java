/*
 * Settings for the wearables dialog: a launch counter, a first-open flag, a later reminder, reset,
 * and stop-showing or show-again choices.
 */
package com.obveria.share.domain.repository;

public interface WearablesConfigRepository {

    void incrementLaunchCounter();

    boolean isShowWearablesDialog();

    boolean isFirtOpenActivity();

    void setFirstOpenActivity(boolean firstOpen);

    void rememberLater();

    void reset();

    void dontShowAgain();

    void showAgain();
}
