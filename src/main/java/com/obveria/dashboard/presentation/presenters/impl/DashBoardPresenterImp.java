/*
 * Presenter behind the main dashboard activity. It turns launch-intent extras into one-shot
 * navigation requests, handles drawer, menu and dashboard-button clicks, and starts background
 * interactors whose callbacks fill repositories and update the view. The constructor reads the
 * notification extras and registers the billing listener. resume() checks premium status, consumes
 * each pending notification entry at most once, then starts the chat-profile, coaches, unread,
 * properties, feeds, profile, offer and invitation loads; a successful profile load then starts
 * the challenges load. The notifications map, the hasNotification flag and the cached dashboard
 * fragment are shared across these calls. Menu navigation is blocked by isTrainInProgress and
 * replayed by the cancel-training dialog's confirm handler.
 */
package com.obveria.dashboard.presentation.presenters.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.User;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obveria.api.ApiService;
import com.obveria.api.Challenge;
import com.obveria.api.ChatProfile;
import com.obveria.api.ComeChatService;
import com.obveria.api.ComechatUnread;
import com.obveria.api.Custom;
import com.obveria.api.Feed;
import com.obveria.api.Invite;
import com.obveria.api.Offer;
import com.obveria.api.ProfileRepository;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.PropertiesRepository;
import com.obveria.api.Property;
import com.obveria.authentication.Authentication;
import com.obveria.billing.BillingManager;
import com.obveria.challenges.domain.interactors.GetChallengesInteractor;
import com.obveria.challenges.interactors.ChallengesRepository;
import com.obveria.dashboard.R;
import com.obveria.dashboard.domain.interactors.GetChatProfileInteractor;
import com.obveria.dashboard.domain.interactors.GetFeedsInteractor;
import com.obveria.dashboard.domain.interactors.GetInvitationInteractor;
import com.obveria.dashboard.domain.interactors.GetOfferInteractor;
import com.obveria.dashboard.domain.interactors.GetProfileInteractor;
import com.obveria.dashboard.domain.interactors.GetPropertiesInteractor;
import com.obveria.dashboard.domain.interactors.GetUnReadInteractor;
import com.obveria.dashboard.domain.interactors.impl.GetChallengesInteractorImp;
import com.obveria.dashboard.domain.interactors.impl.GetChatProfileInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetFeedsInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetInvitationInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetOfferInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetProfileInteractorImp;
import com.obveria.dashboard.domain.interactors.impl.GetPropertiesInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.GetUnReadInteractorImpl;
import com.obveria.dashboard.domain.repositories.FeedsRepository;
import com.obveria.dashboard.presentation.presenters.DashBoardPresenter;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.customs.DashboardMenuBubbleTutorial;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.mycoach.domain.interactors.GetCoachesInteractor;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.share.FragmentUtils;
import com.obveria.share.Theme;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.BadgeNotificationsRepository;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.presentation.ui.fragments.CircuitExerciseFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter perteneciente a la actividad del menú principal
 */
public class DashBoardPresenterImp extends AbstractPresenter implements DashBoardPresenter, GetPropertiesInteractor.Callback, GetProfileInteractor.Callback, GetOfferInteractor.Callback, GetInvitationInteractor.Callback, GetFeedsInteractor.Callback, GetChatProfileInteractor.Callback, GetUnReadInteractor.Callback, GetChallengesInteractor.Callback, GetCoachesInteractor.Callback {
    private final static String TAG = DashBoardPresenterImp.class.getSimpleName();
    /**
     * Activity this presenter drives; destroy() sets it to null, and onDataReceived is the only
     * callback that checks for that before using it.
     */
    private DashBoardActivity view;
    private GetPropertiesInteractor getPropertiesInteractor;
    private GetProfileInteractor getProfileInteractor;
    private GetInvitationInteractor getInvitationInteractor;
    private GetFeedsInteractor getFeedsInteractor;
    private GetChatProfileInteractor chatProfileInteractor;
    private GetUnReadInteractor getUnReadInteractor;
    private GetChallengesInteractor getChallengesInteractor;
    private GetOfferInteractor getOfferInteractor;
    private ProfileRepository profileRepository;
    private ChallengesRepository challengesRepository;
    private PropertiesRepository propertiesRepository;
    private BillingManager billingManager;
    private ThemeRepository themeRepository;
    private LanguageRepository languageRepository;
    private BadgeNotificationsRepository badgeNotificationsRepository;
    private FeedsRepository feedsRepository;
    private MyCoachRepository myCoachRepository;
    private FirebaseAuth firebaseAuth;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseMessaging firebaseMessaging;
    /**
     * Bubble tutorial taken from the dashboard fragment by configureDashBoardMenuBubbleTutorial;
     * if the fragment is not found there, the previous value is kept.
     */
    private DashboardMenuBubbleTutorial dashboardMenuBubbleTutorial;
    /**
     * Dashboard fragment looked up by the tag "dashboard" in configureDashBoardMenuBubbleTutorial
     * and onDashBoardFragmentPaused; the feeds and challenges callbacks only update it once one of
     * those lookups has found it.
     */
    private DashBoardFragment dashBoardFragment;
    /**
     * Pending notification payloads keyed by type, filled from intent extras in the constructor;
     * resume() removes each key it acts on, so a payload opens its screen only once.
     */
    private HashMap<String, String> notifications;
    /**
     * Taken from the "welcome" extra; when there are no extras it keeps the default false, and
     * resume() then skips the welcome profile redirect.
     */
    private boolean isShowWelcome;
    /**
     * Set by resume() when a notification opened a screen and reset by pause(); while it is true,
     * the menu bubble tutorial is not shown.
     */
    private boolean hasNotification = false;


    /**
     * Stores the injected repositories and creates the coach repository and Firebase singletons
     * itself. It then reads the intent extras and finally wires the billing listener, so
     * billingManager.checkPremium() in resume() already has a listener to report to.
     */
    public DashBoardPresenterImp(Executor executor, MainThread mainThread, DashBoardActivity view,
                                 BillingManager billingManager, ProfileRepository profileRepository,
                                 PropertiesRepository propertiesRepository, ThemeRepository themeRepository,
                                 LanguageRepository languageRepository, BadgeNotificationsRepository badgeNotificationsRepository,
                                 FeedsRepository feedsRepository, ChallengesRepository challengesRepository) {
        super(executor, mainThread);
        this.view = view;
        this.billingManager =  billingManager;
        this.profileRepository = profileRepository;
        this.propertiesRepository = propertiesRepository;
        this.themeRepository = themeRepository;
        this.languageRepository = languageRepository;
        this.badgeNotificationsRepository = badgeNotificationsRepository;
        this.feedsRepository = feedsRepository;
        this.challengesRepository = challengesRepository;
        this.myCoachRepository = new MyCoachRepositoryImp(view);
        this.firebaseAuth = FirebaseAuth.getInstance();
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(view);
        this.firebaseMessaging = FirebaseMessaging.getInstance();
        this.notifications = new HashMap<>();

        // getExtras() is null when the activity was started without extras; in that case the
        // notifications map stays empty and every notification check in resume() finds no value.
        Bundle bundle = view.getIntent().getExtras();
        if(bundle!= null){
            String notificationsChat = bundle.getString("CHAT");
            String notificationsRanking= bundle.getString("RANKING");
            String notificationsShare= bundle.getString("COMPARTE");
            String notificationsInbox = bundle.getString("INBOX");
            String notificationsGeneric= bundle.getString("NOTIFICATION");
            String notificationsTrainig= bundle.getString("ENTRENAMIENTO");
            String notificationsIntelligent= bundle.getString("INTELIGENTE");
            String notificationsWorkout= bundle.getString("WORKOUT");
            String notificationsCustom= bundle.getString("PERSONALIZADO");
            String notificationsDay= bundle.getString("DIA");
            String notificationsSession= bundle.getString("SESION");
            String notificationsValoracion= bundle.getString("VALORACION");
            String notificationsEntrenador= bundle.getString("ENTRENADOR");
            this.isShowWelcome = bundle.getBoolean("welcome");

            // Null extras are stored as "" so that every key exists and the length() > 0 test in
            // resume() treats a missing extra the same as an empty one.
            this.notifications.put("CHAT",notificationsChat==null?"":notificationsChat);
            this.notifications.put("INBOX",notificationsInbox==null?"":notificationsInbox);
            this.notifications.put("RANKING",notificationsRanking==null?"":notificationsRanking);
            this.notifications.put("COMPARTE",notificationsShare==null?"":notificationsShare);
            this.notifications.put("ENTRENAMIENTO",notificationsTrainig==null?"":notificationsTrainig);
            this.notifications.put("INTELIGENTE",notificationsIntelligent==null?"":notificationsIntelligent);
            this.notifications.put("WORKOUT",notificationsWorkout==null?"":notificationsWorkout);
            this.notifications.put("PERSONALIZADO",notificationsCustom==null?"":notificationsCustom);
            this.notifications.put("NOTIFICATION",notificationsGeneric==null?"":notificationsGeneric);
            this.notifications.put("SESION",notificationsSession==null?"":notificationsSession);
            this.notifications.put("DIA",notificationsDay==null?"":notificationsDay);
            this.notifications.put("VALORACION",notificationsValoracion==null?"":notificationsValoracion);
            this.notifications.put("ENTRENADOR",notificationsEntrenador==null?"":notificationsEntrenador);
        }

        // Runs last, after all fields are assigned, because the listener closes over the view and
        // the billing manager passed in.
        configureBillingManager(view,billingManager);
    }

    /**
     * Función para configurar el billingManager
     */
    private void configureBillingManager(DashBoardActivity view, BillingManager billingManager) {
        // All billing results come back through this single listener; the premium flag kept in
        // BillingManager is what the navigation and drawer code read later through isPremium().
        billingManager.setBillingListener(new BillingManager.BillingListener() {
            @Override
            public void onCheckPremiumSuccess(boolean isPremium) {
                billingManager.setPremium(isPremium);
            }

            @Override
            public void onCheckPremiumError(String message) {
                // A failed premium check is treated as not premium, but the premium option is
                // hidden rather than shown, and the error message is displayed.
                billingManager.setPremium(false);
                view.hideOptionPremium();
                view.showPurchaserError(message);
            }

            @Override
            public void onCheckCurrentOfferingSuccess() {
                // An offering found by checkCurrentOffering (called from the premium menu item or
                // the offer button) is shown at once as a purchase dialog.
                billingManager.showOfferingDialog();
            }

            @Override
            public void onCheckCurrentOfferingError(String message) {
                view.showPurchaserError(message);
            }

            // Identification results need no handling here; both identify callbacks are left
            // empty.
            @Override
            public void onIdentifyUserSuccess() {
            }

            @Override
            public void onIdentifyUserError(String message) {
            }

            @Override
            public void onOfferingDialogCloseButtonClicked() {
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onOfferingDialogPremiumMonthButtonClicked() {
                billingManager.makeUserMontlyPremium();
            }

            @Override
            public void onOfferingDialogPremiumYearButtonClicked() {
                billingManager.makeUserYearlyPremium();
            }

            @Override
            public void onMakeUserPremiumSuccess() {
                // A successful purchase marks the user premium and closes the offering dialog; the
                // drawer's premium option is refreshed the next time onDrawerOpened runs.
                billingManager.setPremium(true);
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onMakeUserPremiumError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }

            // Restore always closes the dialog first. The premium option is then hidden when a
            // subscription was found, or shown again with a "no subscription" message when none
            // was found.
            @Override
            public void onRestoreSuccess(boolean isPremium) {
                billingManager.hideOfferingDialog();
                billingManager.setPremium(isPremium);

                if(isPremium){
                    view.hideOptionPremium();
                }else{
                    view.showOptionPremium();
                    view.showPurchaserError(view.getString(R.string.dont_subcription));
                }
            }

            @Override
            public void onRestoreError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }
        });
    }

    /**
     * Runs each time the activity resumes. Steps: premium check, welcome dialogs, toolbar refresh,
     * notification deep links in a fixed order, then the background loads. Because the
     * notification keys are removed as they are handled, a second resume does not repeat the
     * navigation.
     */
    @Override
    public void resume() {
        //Se comprueba si el usuario es premium
        billingManager.checkPremium();

        //Verificar si es una versión de instalación para App con costo
        if (this.themeRepository.getCustomization() != null) {
            // The welcome premium dialog is considered only when a customization exists, the app
            // is not open-access, and the welcome premium flag is not yet set.
            if (!this.themeRepository.getCustomization().isAppIsOpen()) {
                if (!this.profileRepository.isWelcomeDialogPremium()) {
                    try {
                        // Reads this app's own package info; NameNotFoundException is only logged,
                        // so a lookup failure simply skips the dialog.
                        PackageInfo pInfo = view.getPackageManager().getPackageInfo(view.getPackageName(), 0);
                        String version = pInfo.versionName;
                        int verCode = pInfo.versionCode;
                        // Only installs whose versionCode is 23 or lower reach the customization
                        // check; higher version codes never show this dialog.
                        if (verCode <= 23) {
                            if (themeRepository.getCustomization().isMootiv()) {
                                // The flag is stored before the dialog is shown, so it is already
                                // saved even if the dialog is never closed.
                                this.profileRepository.setWelcomePremiumDialogClicked(true);
                                view.showWelcomePremium(themeRepository.getCustomization());
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Sends a user arriving with the welcome extra to the sports profile screen, once: the
        // flag is set before navigating, and the same flag is checked on later resumes.
        if(this.isShowWelcome && !this.profileRepository.isProfileButtonOnWelcomeDialogClicked()){
            this.profileRepository.setProfileButtonOnWelcomeDialogClicked(true);
            FragmentUtils.clearBackStack(view);
            view.showSportyProfileView();
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_perfil_deportivo);
        }

        // Toolbar and drawer are redrawn only when a club customization is available;
        // themeRepository is null-checked here, although earlier lines already call it.
        if(themeRepository!=null && themeRepository.getCustomization()!=null){
            view.updateToolbar();
            view.updateDrawer();
        }


        // Each notification block follows the same pattern: act on a non-empty payload, remove the
        // key, move the drawer selection to the matching section and set hasNotification. Several
        // blocks can run in one resume, in the order written. CHAT is the only block that passes
        // the payload itself to the view, so it reads the value before removing it.
        if(notifications.get("CHAT")!=null && notifications.get("CHAT").length() > 0){
            view.showChatView(notifications.get("CHAT"));
            notifications.remove("CHAT");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_my_coach);
            this.hasNotification = true;
        }

        // A rating notification only opens the app-rater view; it does not change the drawer
        // selection or close the drawer.
        if(notifications.get("VALORACION")!=null && notifications.get("VALORACION").length() > 0){
            notifications.remove("VALORACION");
            view.showAppRaterView();
            this.hasNotification = true;
        }

        if(notifications.get("ENTRENAMIENTO")!=null && notifications.get("ENTRENAMIENTO").length() > 0){
            notifications.remove("ENTRENAMIENTO");
            view.showTrainingView("");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_entrenamiento);
            this.hasNotification = true;
        }

        if(notifications.get("ENTRENADOR")!=null && notifications.get("ENTRENADOR").length() > 0){
            notifications.remove("ENTRENADOR");
            view.showMyCoachView();
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_my_coach);
            this.hasNotification = true;
        }

        // The day and session notifications both open the at-home training view, passing the key
        // name ("DIA" or "SESION") rather than the payload, so the screen can tell which one it
        // is.
        if(notifications.get("DIA")!=null && notifications.get("DIA").length() > 0){
            notifications.remove("DIA");
            view.showTrainingAtHomeView("DIA");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_entrenamiento_casa);
            this.hasNotification = true;
        }

        if(notifications.get("SESION")!=null && notifications.get("SESION").length() > 0){
            notifications.remove("SESION");
            view.showTrainingAtHomeView("SESION");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_entrenamiento_casa);
            this.hasNotification = true;
        }

        // WORKOUT, INTELIGENTE and PERSONALIZADO all open the training view with their key name as
        // the argument, and all select the training menu item.
        if(notifications.get("WORKOUT")!=null && notifications.get("WORKOUT").length() > 0){
            notifications.remove("WORKOUT");
            view.showTrainingView("WORKOUT");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_entrenamiento);
            this.hasNotification = true;
        }

        if(notifications.get("INTELIGENTE")!=null && notifications.get("INTELIGENTE").length() > 0){
            notifications.remove("INTELIGENTE");
            view.showTrainingView("INTELIGENTE");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_entrenamiento);
            this.hasNotification = true;
        }

        if(notifications.get("PERSONALIZADO")!=null && notifications.get("PERSONALIZADO").length() > 0){
            notifications.remove("PERSONALIZADO");
            view.showTrainingView("PERSONALIZADO");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_entrenamiento);
            this.hasNotification = true;
        }

        // Social notifications pass "COMPARTE" or "RANKING" so the social view can pick the
        // matching tab or section; both select the social menu item.
        if(notifications.get("COMPARTE")!=null && notifications.get("COMPARTE").length() > 0){
            notifications.remove("COMPARTE");
            view.showSocialView("COMPARTE");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_social);
            this.hasNotification = true;
        }

        if(notifications.get("RANKING")!=null && notifications.get("RANKING").length() > 0){
            notifications.remove("RANKING");
            view.showSocialView("RANKING");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_social);
            this.hasNotification = true;
        }

        // Whenever the stored invitation id is 0, the social view is opened on every resume, even
        // when no notification is pending.
        if (this.profileRepository.getInvitationId() == 0) {
            view.showSocialView("");
            view.drawerState(true);
            view.closeDrawer();
            view.updateMenuItemsStatus(R.id.nav_social);
        }


        //Trae el chat-profile
        this.chatProfileInteractor = new GetChatProfileInteractorImpl(mExecutor,mMainThread,this,new ApiService(new Authentication(view)));
        // The chat profile result is handled in onGetChatProfileSucess, which saves it and logs
        // the user into CometChat and the per-user push topic.
        this.chatProfileInteractor.execute();

        // The coaches are stored for the conversation list, which a chat notification opens directly
        new GetCoachesInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view))).execute();


        // The unread count needs a CometChat uid, so it is requested only when a chat profile with
        // a uid is already stored in the repository.
        if(profileRepository!=null && profileRepository.getChatProfile()!=null && profileRepository.getChatProfile().getUid()!=null) {
            //Trae información de unread
            this.getUnReadInteractor = new GetUnReadInteractorImpl(mExecutor, mMainThread, this,
                    new ComeChatService(),profileRepository.getChatProfile().getUid());
            this.getUnReadInteractor.execute();
        }

        //Carga todas las propiedades de la api
        this.getPropertiesInteractor = new GetPropertiesInteractorImpl(mExecutor, mMainThread, this, languageRepository.getLanguage(),new ApiService(new Authentication(view)));
        // Properties are requested in the current language; onDataReceived saves them, or three
        // defaults when the response is empty.
        this.getPropertiesInteractor.execute();

        //Carga todos los feeds de la api
        this.getFeedsInteractor = new GetFeedsInteractorImpl(mExecutor,mMainThread,this,new ApiService(new Authentication(view)),languageRepository.getLanguage());
        // Feeds are also fetched in the current language; onGetFeedsSuccess saves them and
        // refreshes the dashboard carousel.
        this.getFeedsInteractor.execute();

        //Carga información del perfil
        this.getProfileInteractor = new GetProfileInteractorImp(mExecutor,mMainThread,this,new ApiService(new Authentication(view)),new ProfileRepositoryImp(view),"");
        // The profile loader gets a new ProfileRepositoryImp built on the activity rather than the
        // injected profileRepository; onProfileSucces reads the profile back from the injected
        // one.
        this.getProfileInteractor.execute();

        //Carga información de la oferta
        this.getOfferInteractor = new GetOfferInteractorImpl(mExecutor,mMainThread,this,new ApiService(new Authentication(view)));
        // The offer result decides, in onOfferSucces, whether the offer dialog appears now and
        // which offering the premium item later requests.
        this.getOfferInteractor.execute();

        //Carga la información de invitation
        this.getInvitationInteractor = new GetInvitationInteractorImpl(mExecutor,mMainThread,this,new ApiService(new Authentication(view)));
        // The invitation count sets the ten-invitations flag, which switches the premium purchase
        // to the "Discount 100" offering.
        this.getInvitationInteractor.execute();
    }


    @Override
    public void stop() {

    }

    /**
     * Clears hasNotification so the bubble tutorial may appear after the next resume. It then
     * cancels each kept interactor that is still running and releases the dashboard bubble
     * tutorial.
     */
    @Override
    public void pause() {
        this.hasNotification = false;

        // Each interactor is null-checked because it is only created in resume(), onProfileSucces
        // or onDashBoardFragmentResumed, and pause() can run before some of them exist.
        if(this.getPropertiesInteractor!=null && this.getPropertiesInteractor.isRunning()){
            this.getPropertiesInteractor.cancel();
        }

        if(this.getProfileInteractor!=null && this.getProfileInteractor.isRunning()){
            this.getProfileInteractor.cancel();
        }

        if(this.getOfferInteractor!=null && this.getOfferInteractor.isRunning()){
            this.getOfferInteractor.cancel();
        }

        if(this.getInvitationInteractor!=null && this.getInvitationInteractor.isRunning()){
            this.getInvitationInteractor.cancel();
        }

        if(this.getFeedsInteractor!=null && this.getFeedsInteractor.isRunning()){
            this.getFeedsInteractor.cancel();
        }

        if(this.chatProfileInteractor!=null && this.chatProfileInteractor.isRunning()){
            this.chatProfileInteractor.cancel();
        }

        if(this.getUnReadInteractor!=null && this.getUnReadInteractor.isRunning()){
            this.getUnReadInteractor.cancel();
        }

        if(this.getChallengesInteractor!=null && this.getChallengesInteractor.isRunning()){
            this.getChallengesInteractor.cancel();
        }

        // Releases the bubble tutorial through the activity's dashboard fragment accessor; unlike
        // onDashBoardFragmentPaused, no null check is made here.
        view.getDashBoardFragmentView().getDashboardMenuBubbleTutorial().release();

    }

    /**
     * Maps the theme radio button to a night mode and saves the matching Theme. Any id other than
     * rbLight or rbDark falls back to following the system setting. The drawer is closed
     * afterwards if it is open.
     */
    @Override
    public void onChangeTheme(int id) {
        if(id == R.id.rbLight){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            this.themeRepository.setThemeMode(Theme.LIGHT);
        }else if(id == R.id.rbDark){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            this.themeRepository.setThemeMode(Theme.DARK);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            this.themeRepository.setThemeMode(Theme.SYSTEM);
        }
        if(view.isDrawerLayoutOpened()){
            view.closeDrawer();
        }
    }

    @Override
    public Theme getTheme() {
        return this.themeRepository.getThemeMode();
    }

    /**
     * After this, any callback that dereferences view without checking it would fail, which is why
     * onDataReceived returns early on a null view.
     */
    @Override
    public void destroy() {
        view =null;
    }

    /**
     * Back closes an open drawer first. Otherwise the activity's goBack() runs only when
     * isFragmentBackButtonClicked() returns false.
     */
    @Override
    public void onBackPressed() {
        if(view.isDrawerLayoutOpened()) {
            view.closeDrawer();

        }else{
            if(!view.isFragmentBackButtonClicked()) {
                view.goBack();
            }
        }

    }

    /**
     * Reloads the profile after a new image; success runs onProfileSucces again, which also
     * refreshes the drawer header and reloads challenges.
     */
    @Override
    public void onPersonalProfileImageChanged() {
        this.getProfileInteractor = new GetProfileInteractorImp(mExecutor,mMainThread,this,new ApiService(new Authentication(view)),new ProfileRepositoryImp(view),"");
        this.getProfileInteractor.execute();
    }

    /**
     * Each drawer item follows one pattern. If no training fragment is showing, the back stack is
     * cleared, the target view is shown, the drawer state is set, the drawer is closed and the
     * item is highlighted. Otherwise the cancel-training dialog receives the id so its confirm
     * button can replay the same navigation. Ids not listed here do nothing.
     */
    @Override
    public void onNavigationMenuItemClicked(int id) {
        if (id == R.id.nav_inicio) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showHomeView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_qr_activation) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showReadQRView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_wearables) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showWearablesView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_tutorials) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showTutorialView();
                // Tutorials is the only section that sets the drawer state to false here.
                view.drawerState(false);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_ranking) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showRankingView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_perfil_deportivo) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showSportyProfileView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_soporte) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showSupportView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_locator) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showLocatorView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_estadisticas) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showStatsView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_entrenamiento) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showTrainingView("");
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_entrenamiento_casa) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showTrainingAtHomeView("");
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_social) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showSocialView("");
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_my_coach) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.showMyCoachView();
                view.drawerState(true);
                view.closeDrawer();
                view.updateMenuItemsStatus(id);
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_cerrar_sesion) {

            // Logout clears local and remote session data before showing the login screen. Unlike
            // the other items, it does not close the drawer or update the highlighted item.
            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                cleanData();
                view.showLoginView();
            }else{
                view.showCancelTrainDialogView(id);
            }

        } else if (id == R.id.nav_premium) {

            if(!isTrainInProgress()) {
                FragmentUtils.clearBackStack(view);
                view.closeDrawer();
                // Offering choice for a non-premium user: ten or more invitations request
                // "Discount 100"; otherwise a stored offer requests its own id; otherwise the
                // default offering is requested. A premium user only sees the drawer close.
                if(!billingManager.isPremium()){
                    if(profileRepository.isHasTenInvitations()){
                        billingManager.checkCurrentOffering("Discount 100");
                    }else if(profileRepository.getOffer()!=null){
                        billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                    }else{
                        billingManager.checkCurrentOffering();
                    }
                }
            }else{
                view.showCancelTrainDialogView(id);
            }

        }
    }

    /**
     * Función para verificar si se está en uno de los fragmentos que continuan en ejecución
     * @return estado del entrenamiento
     */
    private boolean isTrainInProgress() {
        // Looks at the fragment in the main container. A null result makes every instanceof test
        // false, so an empty container counts as no training in progress.
        Fragment f = view.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return (f instanceof VirtualPtTrainFragment) || (f instanceof VirtualPtTrainGuiAFragment) || (f instanceof CircuitExerciseFragment);
    }

    @Override
    public void setDrawerState(boolean state) {
        view.drawerState(state);
    }

    /**
     * Replays the navigation the cancel-training dialog held back, this time without the training
     * check. For every id, including unknown ones, the item is then highlighted and the dialog
     * hidden.
     */
    @Override
    public void onCancelTrainDialogConfirmButtonClicked(int id) {
        if (id == R.id.nav_inicio) {
            FragmentUtils.clearBackStack(view);
            view.showHomeView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_tutorials) {
            FragmentUtils.clearBackStack(view);
            view.showTutorialView();
            view.drawerState(false);
            view.closeDrawer();

        } else if (id == R.id.nav_ranking) {
            FragmentUtils.clearBackStack(view);
            view.showRankingView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_wearables) {
            FragmentUtils.clearBackStack(view);
            view.showWearablesView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_qr_activation) {
            FragmentUtils.clearBackStack(view);
            view.showReadQRView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_perfil_deportivo) {
            FragmentUtils.clearBackStack(view);
            view.showSportyProfileView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_soporte) {
            FragmentUtils.clearBackStack(view);
            view.showSupportView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_locator) {
            FragmentUtils.clearBackStack(view);
            view.showLocatorView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_social) {
            FragmentUtils.clearBackStack(view);
            view.showSocialView("");
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_entrenamiento) {
            FragmentUtils.clearBackStack(view);
            view.showTrainingView("");
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_my_coach) {
            FragmentUtils.clearBackStack(view);
            view.showMyCoachView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_entrenamiento_casa) {
            FragmentUtils.clearBackStack(view);
            view.showTrainingAtHomeView("");
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_estadisticas) {
            FragmentUtils.clearBackStack(view);
            view.showStatsView();
            view.drawerState(true);
            view.closeDrawer();

        } else if (id == R.id.nav_cerrar_sesion) {
            // The logout path here calls cleanData() without clearing the back stack and sets the
            // drawer state to false before the item is highlighted below.
            cleanData();
            view.showLoginView();
            view.drawerState(false);

        } else if (id == R.id.nav_premium) {
            FragmentUtils.clearBackStack(view);
            // Same offering choice as in the menu handler: "Discount 100" when ten invitations are
            // flagged, then a stored offer id, then the default offering.
            if(!billingManager.isPremium()) {
                if (profileRepository.isHasTenInvitations()) {
                    billingManager.checkCurrentOffering("Discount 100");
                } else if (profileRepository.getOffer() != null) {
                    billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                } else {
                    billingManager.checkCurrentOffering();
                }
            }
            view.drawerState(false);
            view.closeDrawer();
        }

        view.updateMenuItemsStatus(id);
        view.hideCancelTrainDialogView();
    }

    @Override
    public void onCancelTrainDialogCancelButtonClicked() {
        view.hideCancelTrainDialogView();
    }

    @Override
    public void onDataReceived(List<Property> properties) {
        // Returns early when the activity is already destroyed or no list arrived, leaving the
        // stored properties unchanged.
        if (view == null || properties == null) {
            return;
        }

        // An empty response is replaced by web, Facebook and Instagram links from string
        // resources. They are added to the list received, so that list must be mutable; an
        // immutable list would throw UnsupportedOperationException.
        if (properties.isEmpty()) {
            Property webProperty = new Property("web", view.getString(R.string.center_url));
            Property facebookProperty = new Property("facebook", view.getString(R.string.facebook_url));
            Property instagramProperty = new Property("instagram", view.getString(R.string.instagram_url));
            properties.add(webProperty);
            properties.add(facebookProperty);
            properties.add(instagramProperty);
        }

        this.propertiesRepository.setProperties(properties);
    }

    @Override
    public void onErrorData(String message) {
        Log.d(TAG, "onErrorData: ERROR: "+message );
    }

    /**
     * Sets analytics user properties from the stored profile: gender, an age computed by
     * Utils.calculateDate from the birth date, device maker and locale country. Then it updates
     * the drawer header and starts the challenges load, so challenges are only requested after a
     * successful profile load.
     */
    @Override
    public void onProfileSucces() {
        firebaseAnalytics.setUserProperty("user_gender",  this.profileRepository.getProfile().getGender());
        firebaseAnalytics.setUserProperty("user_age",  String.valueOf(Utils.calculateDate(this.profileRepository.getProfile().getBirthdate())));
        firebaseAnalytics.setUserProperty("user_device", Build.MANUFACTURER);
        firebaseAnalytics.setUserProperty("user_location", view.getResources().getConfiguration().locale.getCountry());

        view.loadDrawerProfile(this.profileRepository.getProfile());

        this.getChallengesInteractor = new GetChallengesInteractorImp(mExecutor,mMainThread,this,new ApiService(new Authentication(view)));
        this.getChallengesInteractor.execute();
    }

    @Override
    public void onErrorProfile(String message) {

    }


    @Override
    public void onWelcomeDialogCloseButtonClicked() {
        // Both calls receive the same five item ids in the order in which the tutorial walks the
        // menu options: at-home training, training, my coach, stats and social.
        configureDashBoardMenuBubbleTutorial(R.id.trainingAtHomeOption,
                R.id.trainingOption,
                R.id.myCoachOption,
                R.id.statsOption,
                R.id.socialOption);

        showDashBoardMenuBubbleTutorialIfNecessary(R.id.trainingAtHomeOption,
                R.id.trainingOption,
                R.id.myCoachOption,
                R.id.statsOption,
                R.id.socialOption);
    }

    /**
     * Shows at most one bubble per call: the first of the five items, in order, whose bubble has
     * not been shown yet. For example, if the first two were already shown, item three is made
     * visible and its bubble appears. Nothing happens while a notification opened a screen in this
     * cycle or when every bubble has been shown.
     */
    private void showDashBoardMenuBubbleTutorialIfNecessary(int itemId1, int itemId2, int itemId3, int itemId4, int itemId5) {
        if(!this.hasNotification) {
            if (dashboardMenuBubbleTutorial != null && !dashboardMenuBubbleTutorial.allBubblesShowed()) {
                if (dashBoardFragment.getDashboardMenuBubbleTutorial() != null && !dashBoardFragment.getDashboardMenuBubbleTutorial().isShowedViewTutorial(itemId1)) {
                    dashBoardFragment.makeDashboardMenuItemVisible(itemId1);
                    dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId1);
                } else if (dashBoardFragment.getDashboardMenuBubbleTutorial() != null && !dashBoardFragment.getDashboardMenuBubbleTutorial().isShowedViewTutorial(itemId2)) {
                    dashBoardFragment.makeDashboardMenuItemVisible(itemId2);
                    dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId2);
                } else if (dashBoardFragment.getDashboardMenuBubbleTutorial() != null && !dashBoardFragment.getDashboardMenuBubbleTutorial().isShowedViewTutorial(itemId3)) {
                    dashBoardFragment.makeDashboardMenuItemVisible(itemId3);
                    dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId3);
                } else if (dashBoardFragment.getDashboardMenuBubbleTutorial() != null && !dashBoardFragment.getDashboardMenuBubbleTutorial().isShowedViewTutorial(itemId4)) {
                    dashBoardFragment.makeDashboardMenuItemVisible(itemId4);
                    dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId4);
                } else if (dashBoardFragment.getDashboardMenuBubbleTutorial() != null && !dashBoardFragment.getDashboardMenuBubbleTutorial().isShowedViewTutorial(itemId5)) {
                    dashBoardFragment.makeDashboardMenuItemVisible(itemId5);
                    dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId5);
                }
            }
        }
    }

    @Override
    public void onDashBoardFragmentResumed() {
        // The tutorial is reconfigured each time the dashboard fragment resumes, because the
        // fragment and its tutorial may have been recreated.
        configureDashBoardMenuBubbleTutorial(R.id.trainingAtHomeOption,
                R.id.trainingOption,
                R.id.myCoachOption,
                R.id.statsOption,
                R.id.socialOption);

        showDashBoardMenuBubbleTutorialIfNecessary(R.id.trainingAtHomeOption,
                R.id.trainingOption,
                R.id.myCoachOption,
                R.id.statsOption,
                R.id.socialOption);

        // The unread badge is refreshed whenever the dashboard is shown again, using the chat uid
        // stored in the repository.
        if(profileRepository!=null && profileRepository.getChatProfile()!=null && profileRepository.getChatProfile().getUid()!=null) {
            //Trae información de unread
            this.getUnReadInteractor = new GetUnReadInteractorImpl(mExecutor, mMainThread, this,
                    new ComeChatService(),profileRepository.getChatProfile().getUid());
            this.getUnReadInteractor.execute();
        }
    }

    @Override
    public void onDashBoardFragmentPaused() {
        // The fragment is looked up again instead of using the cached field, so the bubbles
        // released belong to the fragment that is pausing.
        dashBoardFragment = (DashBoardFragment) view.getSupportFragmentManager().findFragmentByTag("dashboard");
        if (dashBoardFragment != null && dashBoardFragment.getDashboardMenuBubbleTutorial() != null)
            dashBoardFragment.getDashboardMenuBubbleTutorial().release();
    }

    /**
     * Caches the dashboard fragment and its tutorial and installs a click listener that moves the
     * bubbles forward. Clicking the bubble of item k shows the bubble of item k+1. For example,
     * clicking the training bubble reveals the my-coach item and shows its bubble. Clicking the
     * fifth bubble ends the chain because no branch matches it.
     */
    private void configureDashBoardMenuBubbleTutorial(int itemId1, int itemId2, int itemId3, int itemId4, int itemId5) {
        dashBoardFragment = (DashBoardFragment) view.getSupportFragmentManager().findFragmentByTag("dashboard");

        if (dashBoardFragment != null) {
            dashboardMenuBubbleTutorial = dashBoardFragment.getDashboardMenuBubbleTutorial();
            if (dashboardMenuBubbleTutorial != null) {
                dashboardMenuBubbleTutorial.setDashboardMenuBubbleClickListener(itemId -> {
                    if (itemId == itemId1) {
                        dashBoardFragment.makeDashboardMenuItemVisible(itemId2);
                        dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId2);
                    }

                    if (itemId == itemId2) {
                        dashBoardFragment.makeDashboardMenuItemVisible(itemId3);
                        dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId3);
                    }

                    if (itemId == itemId3) {
                        dashBoardFragment.makeDashboardMenuItemVisible(itemId4);
                        dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId4);
                    }

                    if (itemId == itemId4) {
                        dashBoardFragment.makeDashboardMenuItemVisible(itemId5);
                        dashBoardFragment.getDashboardMenuBubbleTutorial().showViewTutorial(itemId5);
                    }
                });
            }
        }
    }

    /**
     * Función que limpia toda la data del profile
     */
    private void cleanData() {
        // CometChat logout runs asynchronously. On success it unsubscribes from the per-user push
        // topic ("<app id>_user_<uid>", the same format used for subscribing in
        // onGetChatProfileSucess), but only if a chat uid is still stored at that moment.
        CometChat.logout(new CometChat.CallbackListener<String>() {
            @Override
            public void onSuccess(String successMessage) {
                if(profileRepository.getChatProfile()!=null && profileRepository.getChatProfile().getUid()!=null) {
                    firebaseMessaging.unsubscribeFromTopic(String.format("%s_user_%s","YOUR_COMETCHAT_APP_ID", profileRepository.getChatProfile().getUid()));
                }
                Log.d(TAG, "Deslogeado");
            }

            @Override
            public void onError(CometChatException e) {
                e.printStackTrace();
            }
        });

        // Challenge, theme and feed data are cleared synchronously, before any sign-out callback
        // runs.
        challengesRepository.clean();
        themeRepository.clean();
        feedsRepository.clean();

        Authentication mAuth = new Authentication(view);
        // Resets the "center_changed" flag in the "center_selector_status" preferences so the next
        // user starts with it false.
        view.getSharedPreferences("center_selector_status", Context.MODE_PRIVATE).edit().putBoolean("center_changed", false).apply();
        String provider = mAuth.getProvider();
        // Sign-out depends on how the user logged in. Because switching on a String throws
        // NullPointerException on null, getProvider() must return a value here.
        switch (provider) {
            case "google":
                // Configure Google Sign In
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(view.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();

                // For Google, Firebase sign-out and the clearing of auth and profile data wait
                // until Google sign-out completes, so they happen after the caller has already
                // shown the login view.
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(view, gso);
                // Google sign out, then Firebase sign out
                mGoogleSignInClient.signOut().addOnCompleteListener(view, task -> {
                    this.firebaseAuth.signOut();
                    mAuth.clean();
                    profileRepository.clean();
                });
                break;

            // Facebook users are also logged out of the Facebook SDK; the remaining cleanup runs
            // at once.
            case "facebook":
                this.firebaseAuth.signOut();
                LoginManager.getInstance().logOut();
                mAuth.clean();
                profileRepository.clean();
                break;

            default:
                this.firebaseAuth.signOut();
                mAuth.clean();
                profileRepository.clean();
                break;

        }
    }

    @Override
    public ProfileRepository getProfileRepository() {
        return profileRepository;
    }

    @Override
    public ChallengesRepository getChallengeRepository() {
        return challengesRepository;
    }

    @Override
    public FeedsRepository getFeedRepository() {
        return feedsRepository;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect which
     * notifications resume() acts on.
     */
    @Override
    public HashMap<String,String> getNotifications() { return notifications; }

    /**
     * Refreshes the drawer badge with getHomeNotifications(). The premium option is shown only to
     * non-premium users whose app is not open-access; a missing customization counts as not open.
     */
    @Override
    public void onDrawerOpened() {
        view.refreshNotification(getHomeNotifications());
        if(!billingManager.isPremium() && (themeRepository.getCustomization() == null || !themeRepository.getCustomization().isAppIsOpen() )){
            view.showOptionPremium();
        }else{
            view.hideOptionPremium();
        }
    }

    @Override
    public void onDrawerSlide() {
        // Premium status is checked again on every slide event, so the drawer reflects a purchase
        // made elsewhere.
        this.billingManager.checkPremium();
    }

    @Override
    public void onChallengesOptionClicked() {
        // For club id 627, the challenges screen is gated by a conditions screen until the user
        // accepts it; onAcceptButtonClicked stores the acceptance and then opens challenges.
        if(themeRepository.getCustomization()!=null && themeRepository.getCustomization().getClubId()==627 && (!profileRepository.isLillyAcceptConditions())) {
            view.showLillyPrivacity();
        }else{
            view.showChallengesView();
            view.drawerState(true);
            view.closeDrawer();
        }

    }

    @Override
    public int getHomeNotifications() {
        try {
            int notifications = 0;
            // The && binds tighter than ||, so the badge is read when the user is premium, or the
            // customization exists and is open-access, or the ten-free-day flag is set. Otherwise
            // the count stays 0. A null badge repository also gives 0.
            if (badgeNotificationsRepository != null && (this.billingManager.isPremium() || themeRepository.getCustomization()!=null && themeRepository.getCustomization().isAppIsOpen() || profileRepository.isTenFreeDay())) {
                notifications = badgeNotificationsRepository.getBadgeNotification();
            }

            return notifications;
        }catch (Exception e){
            // Any failure while reading the badge clears the badge store and yields 0, so the
            // drawer still opens.
            badgeNotificationsRepository.clean();
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onOfferButtonClicked(String price) {
        // The value received is passed to the billing manager as the offering id to look up; a
        // success then shows the offering dialog.
        this.billingManager.checkCurrentOffering(price);
    }

    @Override
    public Custom getCustomization() {
        return this.themeRepository.getCustomization();
    }

    @Override
    public String getColorTheme() {
        return this.themeRepository.getThemeColor();
    }

    /**
     * Dashboard shortcut buttons navigate directly. Unlike the drawer menu path, they neither
     * check for a training in progress nor clear the back stack.
     */
    @Override
    public void onSupportButtonClicked() {
        view.showSupportView();
        view.updateMenuItemsStatus(R.id.nav_soporte);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onHomeButtonClicked() {
        view.showHomeView();
        view.updateMenuItemsStatus(R.id.nav_inicio);
        // Uses view.setDrawerState here, while the sibling handlers call view.drawerState.
        view.setDrawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onSocialButtonClicked() {
        view.showSocialView("");
        view.updateMenuItemsStatus(R.id.nav_social);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onWearablesButtonClicked() {
        view.showWearablesView();
        view.updateMenuItemsStatus(R.id.nav_wearables);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onStatsButtonClicked() {
        view.showStatsView();
        view.updateMenuItemsStatus(R.id.nav_estadisticas);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onSportyProfileButtonClicked() {
        view.showSportyProfileView();
        view.updateMenuItemsStatus(R.id.nav_perfil_deportivo);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onTrainingButtonClicked() {
        view.showTrainingView("");
        view.updateMenuItemsStatus(R.id.nav_entrenamiento);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onTrainingAtHomeButtonClicked() {
        view.showTrainingAtHomeView("");
        view.updateMenuItemsStatus(R.id.nav_entrenamiento_casa);
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onMyCoachButtonClicked() {
        view.showMyCoachView();
        view.updateMenuItemsStatus(R.id.nav_my_coach);
        view.drawerState(true);
        view.closeDrawer();
    }
    /**
     * Opens the personal profile without changing the highlighted menu item.
     */
    @Override
    public void onPersonalProfileButtonClicked() {
        view.showPersonalProfileView();
        view.drawerState(true);
        view.closeDrawer();
    }

    /**
     * Logs out the same way as the logout menu item, but without checking for a training in
     * progress.
     */
    @Override
    public void onCloseMenuClicked() {
        cleanData();
        view.closeDrawer();
        view.showLoginView();
    }

    @Override
    public void onGetInvitationsSucces(Invite invite) {
        // The flag is true for ten or more invites, so 9 gives false and 10 gives true; while it
        // is true, the premium item requests the "Discount 100" offering.
        profileRepository.setHasTenInvitations(invite.getInvites()>=10);
    }

    @Override
    public void onErrorGetInvitations(String message) {

    }

    @Override
    public void onGetFeedsSuccess(List<Feed> feeds) {

        // The full list is saved first; the carousel then receives the repository's filtered
        // subset, and only when the fragment is known and the list is non-empty.
        this.feedsRepository.saveFeeds(feeds);

        if(dashBoardFragment!=null && feeds.size() > 0) {
            dashBoardFragment.setCarruselFeeds(this.feedsRepository.getFilterFeeds());
        }
    }

    @Override
    public void onGetFeedsError(String message) {

    }

    /**
     * Saves the chat profile, then makes sure the user is logged into CometChat. The per-user push
     * topic is subscribed after a successful login, or right away when a user is already logged
     * in. A failed login is only logged, so no subscription is made then.
     */
    @Override
    public void onGetChatProfileSucess(ChatProfile chatProfile) {
        profileRepository.saveChatProfile(chatProfile);

        if (CometChat.getLoggedInUser() == null) {
            CometChat.login(chatProfile.getUid(), "YOUR_COMETCHAT_AUTH_KEY", new CometChat.CallbackListener<User>() {
                @Override
                public void onSuccess(User user) {
                    Log.d(TAG, "Login Successful : " + user.toString());
                    firebaseMessaging.subscribeToTopic(String.format("%s_user_%s","YOUR_COMETCHAT_APP_ID",chatProfile.getUid()));
                }

                @Override
                public void onError(CometChatException e) {
                    Log.d(TAG, "Login failed with exception: " + e.getMessage());
                }
            });
        } else {
            //Entrará en este punto porque un usuario ya está logueado
            Log.d(TAG, "User Login");
            firebaseMessaging.subscribeToTopic(String.format("%s_user_%s","YOUR_COMETCHAT_APP_ID",chatProfile.getUid()));

        }
    }

    @Override
    public void onGetChatProfileError(String error) {

    }

    @Override
    public void onGetCoachesSuccess(List<User> coaches) {
        // The coaches are kept in the coach repository; nothing else is updated from here.
        myCoachRepository.saveCoaches(coaches);
    }

    @Override
    public void onGetCoachesError(String error) {

    }

    @Override
    public void onGetUnreadSuccess(List<ComechatUnread> comechatUnreads) {
        // The badge count is the number of unread entries returned; for example, three entries
        // store 3, which onDrawerOpened then shows through getHomeNotifications().
        this.badgeNotificationsRepository.setBadgeNotification(comechatUnreads.size());
    }

    @Override
    public void onGetUnreadError(String error) {

    }

    @Override
    public void onOfferSucces(List<Offer> offers) {
        // Only the first offer is kept. The offer dialog is shown only when no show time is stored
        // or the stored time has passed. nextShowOfferTime() is called before showing it, and a
        // "si" analytics answer is logged each time it is shown.
        if (offers != null && offers.size() > 0) {

            profileRepository.setOffer(offers.get(0));
            if (this.profileRepository.getOfferTime() == null || this.profileRepository.getOfferTime().before(new Date())) {
                profileRepository.nextShowOfferTime();
                view.showOfferDialog(offers.get(0));
                Bundle params = new Bundle();
                params.putString("respuesta", "si");
                this.firebaseAnalytics.logEvent("premium_ofertas", params);


            }


        } else {
            // A null or empty offer list logs a "no" answer and clears the stored offer, so the
            // premium item falls back to the default offering or the ten-invitation discount.
            Bundle params = new Bundle();
            params.putString("respuesta", "no");
            this.firebaseAnalytics.logEvent("premium_ofertas", params);

            profileRepository.setOffer(null);
        }
    }

    @Override
    public void onAcceptButtonClicked() {
        this.profileRepository.setAcceptLillyCondictions(true);
        view.showChallengesView();
        view.drawerState(true);
        view.closeDrawer();
    }

    @Override
    public void onCancelButtonClicked() {
    }

    @Override
    public void onMoreInfoButtonClicked() {
        // Uses the club color when a customization with a color exists, otherwise the shared app
        // color. Color.parseColor throws IllegalArgumentException if the stored color string
        // cannot be parsed.
        view.showMoreInfoView(this.themeRepository.getCustomization()!=null&&this.themeRepository.getCustomization().getColor()!=null?Color.parseColor(this.themeRepository.getCustomization().getColor()):ContextCompat.getColor(view, com.obveria.share.R.color.colorApp));
    }

    @Override
    public void onErrorOffer(String error) {
        // A failed offer request also clears the stored offer, so no earlier offer id is used for
        // a purchase.
        profileRepository.setOffer(null);
    }

    @Override
    public void onChallengesSuccess(List<Challenge> challengeList) {
        // Challenges are saved even when the list is empty, but the dashboard card is shown only
        // for a non-empty list and a known fragment.
        this.challengesRepository.saveChallenges(challengeList);

        if(dashBoardFragment!=null && challengeList.size() > 0) {
            dashBoardFragment.showChallengesCard();
        }

    }

    @Override
    public void onChallengesError(String error) {
        // On error, challenges saved earlier still make the card appear, as long as the stored
        // list is non-null and non-empty.
        if(dashBoardFragment!=null &&challengesRepository.getAllChallenges()!=null && challengesRepository.getAllChallenges().size() > 0) {
            dashBoardFragment.showChallengesCard();
        }
    }
}
