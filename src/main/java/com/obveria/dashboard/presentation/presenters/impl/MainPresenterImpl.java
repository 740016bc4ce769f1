/*
 * Decides what the entry activity shows after launch. On each resume it sends the push token. For
 * a newly registered user who has not pressed the profile button on the welcome dialog, it sends
 * any pending invitation and opens the code screen, and it does this once per presenter. Otherwise
 * it fetches the customization and opens the Pronokal or Mootiv dashboard, chosen by the club id
 * and the profile's fourteen-day flag. The code screen's result comes back through
 * onActivityResult, which shows the welcome view and sets isFromCode so that later resumes skip
 * the customization fetch.
 */
package com.obveria.dashboard.presentation.presenters.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.ProfileRepository;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.Actions;
import com.obveria.dashboard.R;
import com.obveria.dashboard.domain.interactors.GetCustomInteractor;
import com.obveria.dashboard.domain.interactors.SendInvitationInteractor;
import com.obveria.dashboard.domain.interactors.UpdatePushTokenInteractor;
import com.obveria.dashboard.domain.interactors.impl.GetCustomInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.SendInvitationInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.UpdatePushTokenInteractorImp;
import com.obveria.dashboard.presentation.presenters.MainPresenter;
import com.obveria.dashboard.presentation.ui.activities.MainActivity;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

public class MainPresenterImpl extends AbstractPresenter implements MainPresenter, SendInvitationInteractor.Callback, GetCustomInteractor.Callback {

    private MainActivity view;
    /**
     * Set once the code screen has been opened, so later resumes do not open it again.
     */
    private boolean isShowCode = false;
    /**
     * Read from the launching intent; it stays false when the extra or the whole extras bundle is
     * missing.
     */
    private boolean isFromRegister;
    private SendInvitationInteractor sendInvitationInteractor;
    private GetCustomInteractor getCustomInteractor;
    private ProfileRepository profileRepository;
    private ThemeRepository themeRepository;
    private LanguageRepository languageRepository;
    /**
     * Set by onActivityResult; once it is true, resume no longer fetches the customization.
     */
    private boolean isFromCode = false;
    /**
     * Club id returned by the code screen; it stays 0 until onActivityResult receives RESULT_OK.
     */
    private int clubId;
    private UpdatePushTokenInteractor updatePushTokenInteractor;
    /**
     * Last token given to onGetPushTokenFromFirebase; null until then.
     */
    private String pushToken;


    public MainPresenterImpl(Executor executor, MainThread mainThread, MainActivity view, ProfileRepository profileRepository, ThemeRepository themeRepository, LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        this.profileRepository = profileRepository;
        this.themeRepository = themeRepository;
        this.languageRepository = languageRepository;

        Bundle extras = view.getIntent().getExtras();
        if (extras != null) {
            isFromRegister = extras.getBoolean("isFromRegister");
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void pause() {
        // Cancels any of the three requests still running; a token update cancelled this way is
        // only logged by its interactor.
        if (sendInvitationInteractor != null && sendInvitationInteractor.isRunning()) sendInvitationInteractor.cancel();
        if (updatePushTokenInteractor != null && updatePushTokenInteractor.isRunning()) updatePushTokenInteractor.cancel();
        if (getCustomInteractor != null && getCustomInteractor.isRunning()) getCustomInteractor.cancel();
    }

    @Override
    public void resume() {

        // A new token request is built on every resume with whatever token is stored at that
        // moment, which is null if Firebase has not delivered one yet.
        updatePushTokenInteractor = new UpdatePushTokenInteractorImp(mExecutor, mMainThread, new ApiService(new Authentication(view)), this, pushToken);
        updatePushTokenInteractor.execute();

        // All four conditions must hold, and isShowCode makes this branch run at most once per
        // presenter instance.
        if (isFromRegister && profileRepository.isNewUser() && !profileRepository.isProfileButtonOnWelcomeDialogClicked() && !isShowCode) {
            // With an invitation id of -1 no invitation request is sent, but the code screen opens
            // either way.
            if (profileRepository.getInvitationId() != -1) {
                sendInvitationInteractor = new SendInvitationInteractorImpl(mExecutor, mMainThread, this, new ApiService(new Authentication(view)), profileRepository.getInvitationId());
                sendInvitationInteractor.execute();
            }

            view.showCodeView();
            isShowCode = true;
        } else if (!isFromCode) {
            // Once onActivityResult has set isFromCode, this fetch is skipped on later resumes;
            // until then it runs on every resume.
            getCustomInteractor = new GetCustomInteractorImpl(mExecutor, mMainThread, this, new ApiService(new Authentication(view)), languageRepository.getLanguage());
            getCustomInteractor.execute();
        }

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onErrorInvitation(String message) {

    }

    @Override
    public void onInvitationSuccess() {

    }

    @Override
    public void onProfileButtonClicked() {
        // clubId is set only by a RESULT_OK activity result, so before that it is 0 and the Mootiv
        // dashboard opens; club 612 opens Pronokal.
        if (clubId == 612) {
            view.showPronokalDashboard(true);
        } else {
            view.showMootivDashboard(true);
        }
    }

    @Override
    public void onGetPushTokenFromFirebase(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for every result, whatever the request code is, so the customization is no longer
        // fetched on resume.
        isFromCode = true;

        if (requestCode == Actions.ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Falls back to 0 if the result carries no clubId extra.
                clubId = data.getIntExtra("clubId", 0);

                // Uses the customization already stored in the ThemeRepository; the third argument
                // is true only for club 612.
                view.showWelcomeView(themeRepository.getCustomization().getColor(),
                        themeRepository.getCustomization().getWhiteLogo(), clubId == 612);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Integer.toHexString of an opaque ARGB colour gives eight lowercase digits, so
                // for example 0xFF2196F3 becomes "#ff2196f3".
                String color = "#" + Integer.toHexString(ContextCompat.getColor(view, R.color.colorApp));
                view.showWelcomeView(color, null, false);
            }
        }
    }

    @Override
    public void onGetCustomSuccess(Custom custom) {
        themeRepository.setCustomizaction(custom);
        // The customization is read back from the repository after saving. Pronokal needs club 612
        // with isFourteenOrMoreDays false, so club 612 with the flag true opens Mootiv.
        if (themeRepository.getCustomization() != null && themeRepository.getCustomization().getClubId() == 612 && !profileRepository.isFourteenOrMoreDays()) {
            view.showPronokalDashboard(false);
        } else {
            view.showMootivDashboard(false);
        }
    }

    @Override
    public void onGetCustomError(String message) {
        // On a failed fetch, any customization stored earlier decides the dashboard by the same
        // rule as onGetCustomSuccess; with none stored, Mootiv opens.
        if (themeRepository.getCustomization() != null) {
            if (themeRepository.getCustomization().getClubId() == 612 && !profileRepository.isFourteenOrMoreDays()) {
                view.showPronokalDashboard(false);
            } else {
                view.showMootivDashboard(false);
            }
        } else {
            view.showMootivDashboard(false);
        }
    }
}
