/*
 * Drives the invitations screen. Each resume sets the shared-invitation banner from the theme
 * customization and starts a background fetch of invitations, which pause cancels if it is still
 * running. Results arrive through the interactor callbacks on the main thread and reach the
 * fragment only while destroy has not yet cleared it. Tapping share logs an analytics event and
 * asynchronously builds a short dynamic link carrying the user's profile id; once the link is
 * built, the fragment shows it.
 */
package com.obveria.social.presentation.presenters.impl;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Invite;
import com.obveria.api.ProfileRepository;
import com.obveria.authentication.Authentication;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.social.domain.interactors.InvitationsInteractor;
import com.obveria.social.domain.interactors.impl.InvitationsInteractorImp;
import com.obveria.social.presentation.presenters.InvitationsPresenter;
import com.obveria.social.presentation.ui.fragments.InvitationsFragment;

import java.util.Objects;

public class InvitationsPresenterImpl extends AbstractPresenter implements InvitationsPresenter, InvitationsInteractor.Callback {

    private InvitationsFragment view;
    private InvitationsInteractor invitationsInteractor;
    private ProfileRepository profileRepository;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseDynamicLinks firebaseDynamicLinks;
    private ThemeRepository themeRepository;

    public InvitationsPresenterImpl(Executor executor,
                                    MainThread mainThread,
                                    InvitationsFragment view,
                                    ProfileRepository profileRepository,
                                    ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        // requireNonNull makes construction fail at once if the fragment is not attached to an
        // activity yet.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));
        this.profileRepository = profileRepository;
        this.themeRepository = themeRepository;
        this.firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // A null customization is treated like a closed app, so the open-shared-invitation view is
        // shown.
        if (themeRepository.getCustomization() != null && themeRepository.getCustomization().isAppIsOpen()) {
            view.hideOpenSharedInvitation();
        } else {
            view.showOpenSharedInvitation();
        }
        // A fresh interactor is built on every resume, because each one owns a single network
        // call; this replaces the reference to the previous one.
        invitationsInteractor = new InvitationsInteractorImp(
                mExecutor,
                mMainThread,
                this,
                new ApiService(new Authentication(view.getActivity()))
        );
        invitationsInteractor.execute();
    }

    @Override
    public void pause() {
        // Only a running interactor is cancelled; a pause before any resume finds null and does
        // nothing.
        if (invitationsInteractor != null && invitationsInteractor.isRunning()) {
            invitationsInteractor.cancel();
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
    public void onSharedButtonClicked() {
        firebaseAnalytics.logEvent("invitaciones_sent", null);

        // The profile id fills the friend query parameter, so each generated link identifies the
        // inviting user.
        String inviteLink = String.format("https://app.fitapp.example/inviteFriend?friend=%s", profileRepository.getProfile().getId());
        // The club id feeds the link prefix, both platform package names, the analytics source and
        // the title; for example, "mootiv" gives the package name com.obveria.mootiv and the
        // source mootiv-app.
        String clubId = "mootiv";

        // The short link is built asynchronously. A listener registered with an activity runs on
        // the main thread and is removed when that activity stops, so a result that arrives after
        // the stop is never delivered.
        firebaseDynamicLinks
                .createDynamicLink()
                .setLink(Uri.parse(inviteLink))
                .setDomainUriPrefix(String.format("https://%s.page.link", clubId))

                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(String.format("com.obveria.%s", clubId))
                                .setMinimumVersion(1)
                                .build())


                .setIosParameters(
                        new DynamicLink.IosParameters.Builder(String.format("com.obveria.%s", clubId))
                                .setAppStoreId("APP_STORE_ID")
                                .setMinimumVersion("1.0")
                                .build())

                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setSource(String.format("%s-app", clubId))
                        .setMedium("social")
                        .setCampaign("invitaciones-android")
                        .build())

                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(String.format("%s %s te invita a usar %s", profileRepository.getProfile().getName(), profileRepository.getProfile().getLastName(), Utils.capFirstLetter(clubId)))
                                .setDescription("Tu entrenador personal siempre a tu lado")
                                .setImageUrl(Uri.parse("https://fitapp.example/wp-content/uploads/2019/12/fitapp-logo-rgb.png"))
                                .build())

                .setNavigationInfoParameters(
                        new DynamicLink.NavigationInfoParameters.Builder()
                                .setForcedRedirectEnabled(true)
                                .build())

                .buildShortDynamicLink()
                .addOnCompleteListener(view.getActivity(), task -> {
                    // On failure only a debug line is logged, and the fragment is left unchanged.
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        task.getResult().getPreviewLink();
                        view.showInvitations(shortLink);
                    } else {
                        Log.d("ShortDynamicLink", "Error");
                    }
                });
    }

    @Override
    public Custom getCustomization() {
        // Returns the repository value as is, which can be null, as the check in resume allows.
        return themeRepository.getCustomization();
    }

    @Override
    public void onGetInvitationsSuccess(Invite invite) {
        // The fragment may have been destroyed while the request was in flight, and in that case
        // the result is dropped.
        if (view != null) {
            view.printInvitations(invite);
        }
    }

    @Override
    public void onGetInvitationsError(String message) {

    }
}
