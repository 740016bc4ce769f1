/*
 * Drives the support screen. On resume it shows the contact button only when the customization has
 * a non-empty support email, and it passes the stored properties to the view for rendering. Each
 * social button asks the package manager whether the matching app is installed. If it is, the
 * button opens the URL stored under that network's property with an ACTION_VIEW intent; otherwise
 * it passes a fixed network index to Actions.openSocialNetworkWebview. A single flag blocks
 * further button actions until pause clears it, so one tap launches at most one screen. Building
 * the presenter logs a screen event to Firebase Analytics.
 */
package com.obveria.support.presentation.presenters.impl;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.Custom;
import com.obveria.api.PropertiesRepository;
import com.obveria.api.Property;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.support.Actions;
import com.obveria.support.presentation.presenters.SupportPresenter;
import com.obveria.support.presentation.ui.fragments.SupportFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SupportPresenterImpl extends AbstractPresenter implements
        SupportPresenter {

    private static final String YOUTUBE_APP_PACKAGE = "com.google.android.youtube";
    private static final String INSTAGRAM_APP_PACKAGE = "com.instagram.android";
    private static final String TWITTER_APP_PACKAGE = "com.twitter.android";
    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    private static final String LINKEDIN_APP_PACKAGE = "com.linkedin.android";


    /**
     * When the app is installed, this prefix is placed directly before the stored Facebook content
     * to form the URI.
     */
    private static final String FACEBOOK_APP_INTERNAL_REF = "fb://facewebmodal/f?href=";

    private static final String TAG = "SupportPresenterImpl";

    private SupportFragment view;
    private PropertiesRepository propertiesRepository;
    private List<Property> propertyList = new ArrayList<>();
    /**
     * Shared by all button handlers: the first accepted tap sets it, and it is cleared only in
     * pause, so taps made before the screen is paused are ignored.
     */
    private boolean actionInProgress = false;
    private FirebaseAnalytics firebaseAnalytics;
    private ThemeRepository themeRepository;

    public SupportPresenterImpl(Executor executor, MainThread mainThread, SupportFragment view,
                                PropertiesRepository propertiesRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.propertiesRepository = propertiesRepository;
        this.themeRepository = themeRepository;
        // getActivity must be non-null when the presenter is built, so the fragment has to be
        // attached; requireNonNull throws otherwise.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));
        firebaseAnalytics.logEvent("soporte_screen", null);
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // A null email and an empty email both hide the button. getCustomization is called twice
        // here and must return non-null.
        view.showContactButton(themeRepository.getCustomization().getSupportEmail() != null
                && !themeRepository.getCustomization().getSupportEmail().equals(""));
        view.updateUI(propertiesRepository.getProperties());
    }

    @Override
    public void pause() {
        actionInProgress = false;
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onWebButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            // Index 6 is the web entry; it always opens in the web view because there is no app to
            // check for.
            Actions.openSocialNetworkWebview(view, 6);
        }
    }

    @Override
    public void onYoutubeButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            // A null launch intent means no app with this package is installed.
            Intent intent = Objects.requireNonNull(view.getActivity()).getPackageManager().getLaunchIntentForPackage(YOUTUBE_APP_PACKAGE);

            if (intent != null) {
                // The app is installed
                String url = Objects.requireNonNull(getProperty("youtube")).getContent();
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // The app is not installed, open youtube app in webview
                Actions.openSocialNetworkWebview(view, 1);
            }
        }
    }

    @Override
    public void onTwitterButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            Intent intent = Objects.requireNonNull(view.getActivity()).getPackageManager().getLaunchIntentForPackage(TWITTER_APP_PACKAGE);
            if (intent != null) {
                // The app is installed
                String url = Objects.requireNonNull(getProperty("twitter")).getContent();
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // The app is not installed, open twitter app in webview
                Actions.openSocialNetworkWebview(view, 2);
            }
        }
    }

    @Override
    public void onInstagramButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            Intent intent = Objects.requireNonNull(view.getActivity()).getPackageManager().getLaunchIntentForPackage(INSTAGRAM_APP_PACKAGE);
            if (intent != null) {
                // The app is installed
                String url = Objects.requireNonNull(getProperty("instagram")).getContent();
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // The app is not installed, open instagram app in webview
                Actions.openSocialNetworkWebview(view, 4);
            }
        }

    }

    @Override
    public void onFacebookButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            Intent intent = Objects.requireNonNull(view.getActivity()).getPackageManager().getLaunchIntentForPackage(FACEBOOK_APP_PACKAGE);

            if (intent != null) {
                // The app is installed
                String url = String.format("%s%s", FACEBOOK_APP_INTERNAL_REF, Objects.requireNonNull(getProperty("facebook")).getContent());
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // The app is not installed, open facebook app in webview
                Actions.openSocialNetworkWebview(view, 3);
            }
        }
    }

    @Override
    public void onLinkedinkButtonClicked() {

        if (!actionInProgress) {
            actionInProgress = true;
            Intent intent = Objects.requireNonNull(view.getActivity()).getPackageManager().getLaunchIntentForPackage(LINKEDIN_APP_PACKAGE);

            if (intent != null) {
                // The app is installed
                String url = Objects.requireNonNull(getProperty("linkedin")).getContent();
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // The app is not installed, open linkedin app in webview
                Actions.openSocialNetworkWebview(view, 5);
            }
        }
    }

    /**
     * Returns the first property whose name equals str ignoring case, or null when the list is
     * null or nothing matches.
     */
    private Property getProperty(String str) {
        List<Property> list = propertiesRepository.getProperties();
        if (list != null) {
            for (Property property : list) {
                if (property.getName().equalsIgnoreCase(str)) {
                    return property;
                }
            }
        }
        return null;
    }

    @Override
    public void onContactButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            // Passes the email exactly as stored; resume has already hidden this button when the
            // email is null or empty.
            view.openSupportView(themeRepository.getCustomization().getSupportEmail());
        }
    }

    @Override
    public Custom getCustomization() {
        // The fragment calls this for each color lookup, so the theme repository is read again
        // every time.
        return themeRepository.getCustomization();
    }
}
