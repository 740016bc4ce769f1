/*
 * Coordinates the dashboard activity. Each resume starts background loads of the profile, coaches,
 * programs, properties and chat profile, and their callbacks store the results in repositories
 * that the screens and drawer read later. The billing listener set up in the constructor turns
 * purchase events into premium state and error messages on the view. Drawer navigation goes
 * through navigate, guarded by a confirmation dialog while a workout fragment fills the container.
 * Logout wipes local data, the chat login and the sign-in providers.
 */
package com.obveria.dashboard.presentation.presenters.impl;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.User;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obveria.api.ApiService;
import com.obveria.api.ChatProfile;
import com.obveria.api.ComeChatService;
import com.obveria.api.ComechatUnread;
import com.obveria.api.Custom;
import com.obveria.api.Program;
import com.obveria.api.ProfileRepository;
import com.obveria.api.PropertiesRepository;
import com.obveria.api.Property;
import com.obveria.authentication.Authentication;
import com.obveria.billing.BillingManager;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.dashboard.R;
import com.obveria.dashboard.domain.interactors.GetChatProfileInteractor;
import com.obveria.dashboard.domain.interactors.GetProfileInteractor;
import com.obveria.dashboard.domain.interactors.GetProgramsInteractor;
import com.obveria.dashboard.domain.interactors.GetPropertiesInteractor;
import com.obveria.dashboard.domain.interactors.GetUnReadInteractor;
import com.obveria.dashboard.domain.interactors.impl.GetChatProfileInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetProfileInteractorImp;
import com.obveria.dashboard.domain.interactors.impl.GetProgramsInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetPropertiesInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetUnReadInteractorImpl;
import com.obveria.dashboard.domain.repositories.impl.FeedsRepositoryImp;
import com.obveria.dashboard.presentation.presenters.PronokalPresenter;
import com.obveria.dashboard.presentation.ui.activities.PronokalActivity;
import com.obveria.mycoach.domain.interactors.GetCoachesInteractor;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.share.FragmentUtils;
import com.obveria.share.Theme;
import com.obveria.share.domain.repository.BadgeNotificationsRepository;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.share.domain.executor.Executor;
import com.obveria.workouts.domain.repository.ProgramsRepository;
import com.obveria.workouts.presentation.ui.fragments.CircuitExerciseFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;

import java.util.List;

/**
 * Presenter of the club-612 dashboard: programs, coaches, the chat login with its unread badge and
 * the drawer, like DashBoardPresenterImp.
 */
public class PronokalPresenterImpl extends AbstractPresenter implements PronokalPresenter, GetCoachesInteractor.Callback, GetProgramsInteractor.Callback, GetProfileInteractor.Callback, GetPropertiesInteractor.Callback, GetChatProfileInteractor.Callback, GetUnReadInteractor.Callback {

    private static final String TAG = PronokalPresenterImpl.class.getSimpleName();

    /**
     * Not final because destroy() clears it. onProfileSucces and onDataReceived test it, since
     * their answers can arrive after the activity is gone.
     */
    private PronokalActivity view;
    private final BillingManager billingManager;
    private final ProfileRepository profileRepository;
    private final ThemeRepository themeRepository;
    private final LanguageRepository languageRepository;
    private final PropertiesRepository propertiesRepository;
    private final BadgeNotificationsRepository badgeNotificationsRepository;
    private final MyCoachRepository myCoachRepository;
    private final ProgramsRepository programsRepository;
    /**
     * Read once from the launching intent's "welcome" extra; it is false when the extra is absent.
     */
    private final boolean isShowWelcome;

    private GetProfileInteractor getProfileInteractor;
    private GetCoachesInteractor getCoachesInteractor;
    private GetProgramsInteractor getProgramsInteractor;
    private GetPropertiesInteractor getPropertiesInteractor;
    private GetChatProfileInteractor chatProfileInteractor;
    private GetUnReadInteractor getUnReadInteractor;

    public PronokalPresenterImpl(Executor executor, MainThread mainThread, PronokalActivity view,
                                 BillingManager billingManager, ProfileRepository profileRepository,
                                 ThemeRepository themeRepository, LanguageRepository languageRepository,
                                 PropertiesRepository propertiesRepository, BadgeNotificationsRepository badgeNotificationsRepository,
                                 MyCoachRepository myCoachRepository, ProgramsRepository programsRepository) {
        super(executor, mainThread);
        this.view = view;
        this.billingManager = billingManager;
        this.profileRepository = profileRepository;
        this.themeRepository = themeRepository;
        this.languageRepository = languageRepository;
        this.propertiesRepository = propertiesRepository;
        this.badgeNotificationsRepository = badgeNotificationsRepository;
        this.myCoachRepository = myCoachRepository;
        this.programsRepository = programsRepository;
        this.isShowWelcome = view.getIntent().getBooleanExtra("welcome", false);
        // The listener is installed at construction, so it is in place before resume() first calls
        // checkPremium.
        configureBillingManager();
    }

    private void configureBillingManager() {
        // Maps each billing event to premium state, the offering dialog and error messages. Every
        // error branch that touches premium sets it to false, and every purchase or restore
        // outcome closes the offering dialog.
        billingManager.setBillingListener(new BillingManager.BillingListener() {
            @Override public void onCheckPremiumSuccess(boolean isPremium) {
                billingManager.setPremium(isPremium);
            }

            @Override public void onCheckPremiumError(String message) {
                billingManager.setPremium(false);
                view.showPurchaserError(message);
            }

            @Override public void onCheckCurrentOfferingSuccess() {
                billingManager.showOfferingDialog();
            }

            @Override public void onCheckCurrentOfferingError(String message) {
                view.showPurchaserError(message);
            }

            @Override public void onIdentifyUserSuccess() {
            }

            @Override public void onIdentifyUserError(String message) {
            }

            @Override public void onOfferingDialogCloseButtonClicked() {
                billingManager.hideOfferingDialog();
            }

            @Override public void onOfferingDialogPremiumMonthButtonClicked() {
                billingManager.makeUserMontlyPremium();
            }

            @Override public void onOfferingDialogPremiumYearButtonClicked() {
                billingManager.makeUserYearlyPremium();
            }

            @Override public void onMakeUserPremiumSuccess() {
                billingManager.setPremium(true);
                billingManager.hideOfferingDialog();
            }

            @Override public void onMakeUserPremiumError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }

            @Override public void onRestoreSuccess(boolean isPremium) {
                billingManager.hideOfferingDialog();
                billingManager.setPremium(isPremium);
                // A restore that succeeds but finds no subscription still tells the user, using
                // the dont_subcription string.
                if (!isPremium) {
                    view.showPurchaserError(view.getString(R.string.dont_subcription));
                }
            }

            @Override public void onRestoreError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }
        });
    }

    @Override
    public void resume() {
        // Premium is re-checked on every resume. The result arrives later through
        // onCheckPremiumSuccess or onCheckPremiumError.
        billingManager.checkPremium();

        // The flag is set before navigating, so a later resume that reads it back as true does not
        // jump to the sporty profile screen again.
        if (isShowWelcome && !profileRepository.isProfileButtonOnWelcomeDialogClicked()) {
            profileRepository.setProfileButtonOnWelcomeDialogClicked(true);
            FragmentUtils.clearBackStack(view);
            view.showSportyProfileView();
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_perfil_deportivo);
        }

        // The toolbar and drawer are restyled only when a customization is stored.
        if (themeRepository.getCustomization() != null) {
            view.updateToolbar();
            view.updateDrawer();
        }

        // One ApiService is shared by the five loads started here. Each resume replaces the
        // interactor fields with new instances, so pause() can only cancel the latest set.
        ApiService api = new ApiService(new Authentication(view));
        // The profile itself is not passed back: the interactor saves it in profileRepository
        // before onProfileSucces runs.
        getProfileInteractor = new GetProfileInteractorImp(mExecutor, mMainThread, this, api, profileRepository, "");
        getProfileInteractor.execute();
        getCoachesInteractor = new GetCoachesInteractorImp(mExecutor, mMainThread, this, api);
        getCoachesInteractor.execute();
        getProgramsInteractor = new GetProgramsInteractorImpl(mExecutor, mMainThread, this, api, languageRepository.getLanguage());
        getProgramsInteractor.execute();
        getPropertiesInteractor = new GetPropertiesInteractorImpl(mExecutor, mMainThread, this, languageRepository.getLanguage(), api);
        getPropertiesInteractor.execute();
        chatProfileInteractor = new GetChatProfileInteractorImpl(mExecutor, mMainThread, this, api);
        chatProfileInteractor.execute();
    }

    /**
     * The unread messages of the chat user whose profile an earlier answer stored, asked each time
     * the home (which shows their badge) resumes; none stored, none asked.
     */
    private void getUnread() {
        if (profileRepository.getChatProfile() != null && profileRepository.getChatProfile().getUid() != null) {
            // A new ComeChatService and interactor are made on each call, and the field keeps only
            // the latest one, which pause() cancels.
            getUnReadInteractor = new GetUnReadInteractorImpl(mExecutor, mMainThread, this, new ComeChatService(), profileRepository.getChatProfile().getUid());
            getUnReadInteractor.execute();
        }
    }

    @Override
    public void pause() {
        // Only running interactors are cancelled. The null checks cover a pause before the first
        // resume, and the unread interactor, which exists only after getUnread() has run.
        if (getProfileInteractor != null && getProfileInteractor.isRunning()) getProfileInteractor.cancel();
        if (getCoachesInteractor != null && getCoachesInteractor.isRunning()) getCoachesInteractor.cancel();
        if (getProgramsInteractor != null && getProgramsInteractor.isRunning()) getProgramsInteractor.cancel();
        if (getPropertiesInteractor != null && getPropertiesInteractor.isRunning()) getPropertiesInteractor.cancel();
        if (chatProfileInteractor != null && chatProfileInteractor.isRunning()) chatProfileInteractor.cancel();
        if (getUnReadInteractor != null && getUnReadInteractor.isRunning()) getUnReadInteractor.cancel();
    }

    @Override
    public void destroy() {
        // Dropping the view lets the activity go; answers that still arrive find view null.
        view = null;
    }

    @Override
    public void onProfileSucces() {
        // Reads the profile that GetProfileInteractorImp saved just before posting this success.
        if (view != null) view.loadDrawerProfile(profileRepository.getProfile());
    }

    @Override
    public void onErrorProfile(String message) {
        Log.d(TAG, "onErrorProfile: " + message);
    }

    @Override
    public void onGetCoachesSuccess(List<User> coaches) {
        // Stored for showMyCoach, which shows the error view while the repository has no coaches.
        myCoachRepository.saveCoaches(coaches);
    }

    @Override
    public void onGetCoachesError(String message) {
        Log.d(TAG, "onGetCoachesError: " + message);
    }

    @Override
    public void onProgramsSuccess(List<Program> programs) {
        // Nothing is shown here; the list only goes to programsRepository.
        programsRepository.savePrograms(programs);
    }

    @Override
    public void onErrorPrograms(String error) {
        Log.d(TAG, "onErrorPrograms: " + error);
    }

    @Override
    public void onDataReceived(List<Property> properties) {
        // The view supplies the fallback strings, so without it nothing is stored at all.
        if (view == null) {
            return;
        }
        // The interactor always delivers a mutable ArrayList, so adding to it is allowed. An empty
        // answer becomes three links from string resources: web, facebook and instagram.
        if (properties.isEmpty()) {
            properties.add(new Property("web", view.getString(R.string.center_url)));
            properties.add(new Property("facebook", view.getString(R.string.facebook_url)));
            properties.add(new Property("instagram", view.getString(R.string.instagram_url)));
        }
        propertiesRepository.setProperties(properties);
    }

    @Override
    public void onErrorData(String message) {
        Log.d(TAG, "onErrorData: " + message);
    }

    @Override
    public void onGetChatProfileSucess(ChatProfile chatProfile) {
        // The chat profile is saved before login, so getUnread() and cleanData() can find its uid
        // later.
        profileRepository.saveChatProfile(chatProfile);
        String topic = chatTopic(chatProfile);
        // Logging in only when no chat user is logged in avoids a second login on each resume. The
        // push topic is subscribed either after a successful login or straight away.
        if (CometChat.getLoggedInUser() == null) {
            CometChat.login(chatProfile.getUid(), "YOUR_COMETCHAT_AUTH_KEY", new CometChat.CallbackListener<User>() {
                @Override
                public void onSuccess(User user) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic);
                }

                @Override
                public void onError(CometChatException e) {
                    // A failed login leaves the topic unsubscribed until a later resume loads the
                    // chat profile again.
                    Log.d(TAG, "Login failed with exception: " + e.getMessage());
                }
            });
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    /** The per-user topic the chat's pushes come on, as the main dashboard names it. */
    private static String chatTopic(ChatProfile chatProfile) {
        // For a uid "u1", the result is the first format argument, then "_user_", then "u1".
        // Subscribe and unsubscribe both build the topic here, so the two always match.
        return String.format("%s_user_%s", "YOUR_COMETCHAT_APP_ID", chatProfile.getUid());
    }

    @Override
    public void onGetChatProfileError(String error) {
        Log.d(TAG, "onGetChatProfileError: " + error);
    }

    @Override
    public void onGetUnreadSuccess(List<ComechatUnread> unreads) {
        // The badge count is the number of unread entries returned. It is only stored here, and it
        // is shown the next time refreshNotification reads it through getHomeNotifications.
        badgeNotificationsRepository.setBadgeNotification(unreads.size());
    }

    @Override
    public void onGetUnreadError(String error) {
        Log.d(TAG, "onGetUnreadError: " + error);
    }

    @Override
    public void onNavigationMenuItemClicked(int itemId) {
        // While a workout fragment is on screen, the chosen item is held in the dialog. It is only
        // navigated to once the user confirms in onCancelTrainDialogConfirmButtonClicked.
        if (isTrainInProgress()) {
            view.showCancelTrainDialogView(itemId);
        } else {
            navigate(itemId);
        }
    }

    @Override
    public void onCancelTrainDialogConfirmButtonClicked(int idTraining) {
        navigate(idTraining);
        view.hideCancelTrainDialogView();
    }

    @Override
    public void onCancelTrainDialogCancelButtonClicked() {
        view.hideCancelTrainDialogView();
    }

    private void navigate(int id) {
        // Logout returns early and skips the drawer and menu updates below.
        if (id == R.id.nav_cerrar_sesion) {
            FragmentUtils.clearBackStack(view);
            cleanData();
            view.showLoginView();
            return;
        }
        // Every other item starts from an empty back stack. An id with no branch below still
        // closes the drawer and marks that item as selected.
        FragmentUtils.clearBackStack(view);
        if (id == R.id.nav_inicio) {
            view.showHomeView();
        } else if (id == R.id.nav_entrenamiento) {
            view.showTrainingView();
        } else if (id == R.id.nav_my_coach) {
            showMyCoach();
        } else if (id == R.id.nav_estadisticas) {
            view.showStatsView();
        } else if (id == R.id.nav_wearables) {
            view.showWearablesView();
        } else if (id == R.id.nav_perfil_deportivo) {
            view.showSportyProfileView();
        } else if (id == R.id.nav_soporte) {
            view.showSupportView();
        }
        view.closeDrawer();
        view.updateMenuItemsStatus(id);
    }

    private boolean isTrainInProgress() {
        // Looks only at the fragment currently in the R.id.fragment container; a workout deeper in
        // the back stack does not count.
        Fragment f = view.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return (f instanceof VirtualPtTrainFragment) || (f instanceof VirtualPtTrainGuiAFragment) || (f instanceof CircuitExerciseFragment);
    }

    private void showMyCoach() {
        // The order matters. The welcome screen wins over everything; otherwise a missing or empty
        // coach list shows the error view, and only then does the coach screen open.
        if (myCoachRepository.isShowWelcome()) {
            view.showMyCoachWelcome();
        } else if (myCoachRepository.getCoaches() == null || myCoachRepository.getCoaches().isEmpty()) {
            view.showMyCoachError();
        } else {
            view.showMyCoachView();
        }
    }

    @Override
    public void onMyCoachButtonClicked() {
        showMyCoach();
        view.updateMenuItemsStatus(R.id.nav_my_coach);
    }

    @Override
    public void onContactButtonClicked() {
        // Clearing the welcome flag first makes showMyCoach move on to the coach list or its error
        // view.
        myCoachRepository.setShowWelcome(false);
        showMyCoach();
    }

    @Override
    public void onTrainingButtonClicked() {
        view.showMyWorkoutsWelcome();
    }

    @Override
    public void onAcceptButtonClicked() {
        view.showTrainingView();
        view.updateMenuItemsStatus(R.id.nav_entrenamiento);
    }

    @Override
    public void onPromoButtonClicked() {
        // Shows the offer that profileRepository holds; nothing is fetched here.
        view.showOfferDialog(profileRepository.getOffer());
    }

    @Override
    public void onOfferButtonClicked() {
        // Loads the current offering first; the dialog opens only in
        // onCheckCurrentOfferingSuccess.
        billingManager.checkCurrentOffering();
    }

    @Override
    public void onPersonalProfileButtonClicked() {
        view.showPersonalProfileView();
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onPersonalProfileImageChanged() {
        // Reloads the profile, so the drawer picks up the new image through onProfileSucces.
        getProfileInteractor = new GetProfileInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view)), profileRepository, "");
        getProfileInteractor.execute();
    }

    @Override
    public void onChangeTheme(int id) {
        // Any id other than the light and dark buttons falls back to following the system setting.
        if (id == R.id.rbLight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            themeRepository.setThemeMode(Theme.LIGHT);
        } else if (id == R.id.rbDark) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            themeRepository.setThemeMode(Theme.DARK);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            themeRepository.setThemeMode(Theme.SYSTEM);
        }
        if (view.isDrawerLayoutOpened()) {
            view.closeDrawer();
        }
    }

    @Override
    public Theme getTheme() {
        return themeRepository.getThemeMode();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public String getColorTheme() {
        return themeRepository.getThemeColor();
    }

    @Override
    public void setDrawerState(boolean drawerState) {
        view.drawerState(drawerState);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Otherwise the activity goes back only if
        // isFragmentBackButtonClicked() reports false.
        if (view.isDrawerLayoutOpened()) {
            view.closeDrawer();
        } else if (!view.isFragmentBackButtonClicked()) {
            view.goBack();
        }
    }

    @Override
    public void onDrawerOpened() {
        // Each time the drawer opens, it shows the stored count as filtered by
        // getHomeNotifications.
        view.refreshNotification(getHomeNotifications());
    }

    @Override
    public void onDrawerSlide() {
        // Each slide starts another premium check, whose result updates billingManager through the
        // listener.
        billingManager.checkPremium();
    }

    @Override
    public int getHomeNotifications() {
        // Because && binds tighter than ||, this reads as premium, or a customization with
        // isAppIsOpen, or isTenFreeDay(). For example, a free user with no customization and
        // isTenFreeDay false sees 0, whatever badge count is stored.
        if (billingManager.isPremium() || themeRepository.getCustomization() != null && themeRepository.getCustomization().isAppIsOpen() || profileRepository.isTenFreeDay()) {
            return badgeNotificationsRepository.getBadgeNotification();
        }
        return 0;
    }

    @Override
    public ProfileRepository getProfileRepository() {
        return profileRepository;
    }

    @Override
    public void onDashBoardFragmentResumed() {
        // The refresh shows the count stored so far. getUnread then asks for a new count, which is
        // stored when it arrives and shown on the next refresh.
        view.refreshNotification(getHomeNotifications());
        getUnread();
    }

    @Override
    public void onDashBoardFragmentPaused() {
    }

    private void cleanData() {
        // Read before profileRepository.clean() at the end, because the logout callback may run
        // after the repository is cleared and would then find no uid to unsubscribe.
        ChatProfile chatProfile = profileRepository.getChatProfile();
        CometChat.logout(new CometChat.CallbackListener<String>() {
            @Override
            public void onSuccess(String successMessage) {
                if (chatProfile != null && chatProfile.getUid() != null) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(chatTopic(chatProfile));
                }
                Log.d(TAG, "Deslogeado");
            }

            @Override
            public void onError(CometChatException e) {
                e.printStackTrace();
            }
        });

        // The local caches of challenges, feeds and theme are wiped, and the center_changed flag
        // is reset to false.
        new ChallengesRepositoryImp(view).clean();
        new FeedsRepositoryImp(view).clean();
        themeRepository.clean();
        view.getSharedPreferences("center_selector_status", Context.MODE_PRIVATE).edit().putBoolean("center_changed", false).apply();

        Authentication authentication = new Authentication(view);
        // The provider is read here, before authentication.clean() below. Any provider other than
        // google or facebook gets only the Firebase sign-out.
        if (authentication.getProvider().equals("google")) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(view.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            GoogleSignIn.getClient(view, gso).signOut();
        } else if (authentication.getProvider().equals("facebook")) {
            LoginManager.getInstance().logOut();
        }
        // The Firebase sign-out runs for every provider, before the stored authentication and
        // profile are cleared.
        FirebaseAuth.getInstance().signOut();
        authentication.clean();
        profileRepository.clean();
    }
}
