/*
 * Hosts the app's main screen, a toolbar and navigation drawer around a single fragment container,
 * and acts as the View that DashBoardPresenter drives. The presenter is created first in onCreate
 * and receives the user actions: drawer item clicks, back presses, drawer slides, dialog buttons
 * and profile image broadcasts. It answers by calling the show, hide and update methods here. Each
 * screen change goes through setFragment, which replaces the container and pushes every screen
 * except the dashboard onto the back stack, so back returns toward the dashboard and an empty
 * stack leads to an exit prompt. Brand colors and logos come from the presenter's customization
 * object, with the colorApp resource as fallback, and images load through Picasso, with a lazily
 * built TLS 1.2 client on API 24.
 */
package com.obveria.dashboard.presentation.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.squareup.picasso.OkHttp3Downloader;
import com.obveria.api.Custom;
import com.obveria.api.Offer;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.PropertiesRepositoryImp;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.challenges.presentation.ui.fragments.ChallengesMenuFragment;
import com.obveria.dashboard.Actions;
import com.obveria.dashboard.R;
import com.obveria.dashboard.domain.repositories.impl.FeedsRepositoryImp;
import com.obveria.dashboard.presentation.presenters.DashBoardPresenter;
import com.obveria.dashboard.presentation.presenters.impl.DashBoardPresenterImp;
import com.obveria.dashboard.presentation.ui.customs.LillyDialog;
import com.obveria.dashboard.presentation.ui.customs.OfferDialog;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.homeclass.presentation.ui.fragments.HomeClassMenuFragment;
import com.obveria.locator.presentation.ui.fragments.LocatorFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachMenuFragment;
import com.obveria.personalprofile.presentation.ui.fragments.PersonalProfileFragment;
import com.obveria.share.IOnActivityResult;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.Theme;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.BadgeNotificationsRepositoryImp;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomButton;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.social.presentation.ui.fragments.RankingMenuFragment;
import com.obveria.social.presentation.ui.fragments.SocialMenuFragment;
import com.obveria.sportsprofile.presentation.ui.fragments.SportProfileFragment;
import com.obveria.stats.presentation.ui.fragments.StatsMenuFragment;
import com.obveria.support.presentation.ui.fragments.SupportFragment;
import com.obveria.tutorial.presentation.ui.fragments.TutorialFragment;
import com.obveria.wearables.presentation.ui.fragments.WearablesFragment;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Holds view wiring only: decisions are made by the presenter, which drives this class through the
 * View interface methods marked with Override.
 */
public class DashBoardActivity extends AppCompatActivity implements DashBoardPresenter.View {

    private static final String TAG = DashBoardActivity.class.getSimpleName();

    /**
     * Bound by ButterKnife in configureUI right after setContentView; they are null before that
     * call, so nothing earlier in onCreate may touch them.
     */
    @BindView(R.id.drawerlayout) public DrawerLayout drawerLayout;
    @BindView(R.id.nav_view) public NavigationView navigationView;
    @BindView(R.id.frameLayout) public FrameLayout frameLayout;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.ivLogoToolbar) public ImageView ivLogoToolbar;

    //MyCoachNavHeader
    private FrameLayout fmNavHeader;
    /**
     * Views from the navigation header, found in configureNavigationMenuView from header 0 of the
     * NavigationView; loadDrawerProfile and updateDrawer write into them.
     */
    private TextView tvTitulo;
    private LinearLayout btnEdit;
    private ProgressBar progressBar;
    private CircleImageView cImagen;
    private ImageView logoHeader;
    private CustomButton btnTheme;

    /**
     * Registered in onCreate and unregistered in onDestroy; kept as a field so the same instance
     * can be unregistered.
     */
    private PersonalProfileImageChangeReceiver personalProfileImageChangeReceiver;

    /**
     * Holds the most recent cancel-workout dialog; hideCancelTrainDialogView dismisses it, so it
     * must not run before showCancelTrainDialogView.
     */
    private AlertDialog cancelTrainDialog;
    /**
     * Drawer toggle shared by configureActionBar and drawerState, which switches its indicator on
     * and off when the drawer is unlocked or locked.
     */
    private ActionBarDrawerToggle toggle;
    private DashBoardPresenter presenter;
    private DashBoardFragment dashBoardFragmentView;
    /**
     * Created lazily by api24Picasso, and only on API 24; it stays null otherwise, which onDestroy
     * checks before shutting it down.
     */
    private Picasso tlsPicasso;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before configureUI, because the listeners installed there call
        // into it as soon as the user interacts.
        createPresenterIfNecessary();
        configureUI();
        // Listens for the new_profile_image action; from Tiramisu on, the export flag is
        // available, and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        personalProfileImageChangeReceiver = new PersonalProfileImageChangeReceiver();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(personalProfileImageChangeReceiver,new IntentFilter("new_profile_image"),Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            // Older releases have no export flag, so the plain overload is used.
            registerReceiver(personalProfileImageChangeReceiver,new IntentFilter("new_profile_image"));
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The presenter follows the activity lifecycle through resume, pause and destroy.
        presenter.resume();
    }

    @Override public void onPause() {
        super.onPause();
        presenter.pause();
    }

    private void configureUI() {
        // Order matters: the layout must be set before ButterKnife binds the fields, and the
        // toolbar and drawer must be bound before the action bar and menu are configured.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        configureActionBar();
        configureNavigationMenuView();
        configureNavigationMenuItems();
        // This field keeps the current dashboard instance. showHomeView stores each new instance
        // it places, so getDashBoardFragmentView and isFragmentBackButtonClicked refer to it.
        dashBoardFragmentView = DashBoardFragment.newInstance();
        setFragment(dashBoardFragmentView, "dashboard"); // by default
    }

    private void configureActionBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The toggle both listens to the drawer and draws the indicator; syncState aligns the
        // indicator with the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the default up arrow with the bars icon; drawerState sets the same icon again
        // when the drawer is re-enabled.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_bars);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void configureNavigationMenuView() {

        // Header views live in the NavigationView's header rather than the activity layout, so
        // they are looked up here instead of being bound by ButterKnife.
        View headerView = navigationView.getHeaderView(0);

        logoHeader = headerView.findViewById(R.id.logo);
        fmNavHeader = headerView.findViewById(R.id.fmNavHeader);
        cImagen = headerView.findViewById(R.id.ibFotografia);
        btnEdit = headerView.findViewById(R.id.btnEdit);
        tvTitulo = headerView.findViewById(R.id.tv_titulo);
        progressBar = headerView.findViewById(R.id.image_progressbar);
        btnTheme = headerView.findViewById(R.id.btnCustomTheme);

        // Every drawer selection is handed to the presenter by item id; returning true tells the
        // NavigationView to show the item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            presenter.onNavigationMenuItemClicked(item.getItemId());
            return true;
        });

        btnTheme.setOnClickListener(view -> {

            // Opens a theme picker whose radio button reflects the stored theme; picking another
            // option passes it to the presenter and closes the dialog.
            Theme theme = presenter.getTheme();

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(DashBoardActivity.this);
            View mView = getLayoutInflater().inflate(R.layout.dialog_theme, null);

            TextView textView = mView.findViewById(R.id.tvTitle);

            // Brand color rule used across this class: the customization color when present and
            // not empty, otherwise the colorApp resource.
            textView.setBackgroundColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null && !presenter.getCustomization().getColor().equals("") ? Color.parseColor(presenter.getCustomization().getColor())  : ContextCompat.getColor(this, R.color.colorApp));

            RadioGroup rgTheme = mView.findViewById(R.id.rgTheme);

            // The preselection happens before the change listener is attached below, so it does
            // not call onChangeTheme for the theme already in use.
            switch (theme) {
                case LIGHT:
                    rgTheme.check(R.id.rbLight);
                break;
                case DARK:
                    rgTheme.check(R.id.rbDark);
                break;
                case SYSTEM:
                    rgTheme.check(R.id.rbAutomatic);
                break;
            }

            mBuilder.setView(mView);
            mBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = mBuilder.create();

            // Dialog buttons exist only once the dialog is shown, so their color is set in the
            // show listener.
            dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null && !presenter.getCustomization().getColor().equals("") ? Color.parseColor(presenter.getCustomization().getColor())  : ContextCompat.getColor(this, R.color.colorApp)));

            dialog.show();

            // Fires when the user picks another option; the presenter receives the raw radio
            // button id.
            rgTheme.setOnCheckedChangeListener((radioGroup, i) -> {
                RadioButton rb = radioGroup.findViewById(i);

                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked},  // checked
                };

                int[] colors = new int[]{
                        Color.DKGRAY,
                        Color.rgb(242,81,112)
                };

                ColorStateList colorStateList = new ColorStateList(states, colors);

                // Only a checked button leads to a theme change, after which the dialog is closed
                // if it is still showing.
                if (rb.isChecked()) {
                    presenter.onChangeTheme(rb.getId());

                    if (dialog.isShowing()) dialog.dismiss();
                }
            });
        });

        // Tapping the avatar closes the drawer first, then lets the presenter open the personal
        // profile.
        cImagen.setOnClickListener(view -> {
            closeDrawer();
            presenter.onPersonalProfileButtonClicked();
        });

        // Added alongside the toggle, which stays registered as its own listener; only slide and
        // open events reach the presenter.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override public void onDrawerSlide(@NonNull View view, float v) {
                presenter.onDrawerSlide();
            }

            @Override public void onDrawerOpened(@NonNull View view) {
                presenter.onDrawerOpened();
            }

            @Override public void onDrawerClosed(@NonNull View view) {

            }

            @Override public void onDrawerStateChanged(int i) {

            }
        });
    }

    private void configureNavigationMenuItems() {
        Menu menu = navigationView.getMenu();
        // Every item is made checkable and the first one checked, matching the dashboard that
        // configureUI places by default; the menu must hold at least one item.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(true);
        }
        menu.getItem(0).setChecked(true);
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // Wires the presenter to its executors and every repository it uses, each built on
            // this activity as context; the null check keeps one presenter per activity instance.
            presenter = new DashBoardPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    this, new BillingManagerRevenueCat(this),
                    new ProfileRepositoryImp(this), new PropertiesRepositoryImp(this),
                    new ThemeRepositoryImp(this), new LanguageRepositoryImp(this), new BadgeNotificationsRepositoryImp(this)
                    , new FeedsRepositoryImp(this), new ChallengesRepositoryImp(this));
        }
    }

    @Override public void onBackPressed() {
        // The default back handling is replaced: the presenter decides, and goBack below holds the
        // path that pops the back stack or asks to exit.
        presenter.onBackPressed();
    }

    /**
     * Each show method replaces the container through setFragment; those that call
     * setDrawerState(true) first ask the presenter to unlock the drawer.
     */
    @Override public void showSocialView(String menu) {
        setFragment(SocialMenuFragment.newInstance(menu), "social");
    }

    @Override public void showChallengesView() {
        setFragment(ChallengesMenuFragment.newInstance(), "challenges");
    }

    @Override public void showWearablesView() {
        setFragment(WearablesFragment.newInstance(), "wearables");
    }

    @Override public void showStatsView() {
        setFragment(StatsMenuFragment.newInstance(), "stats");
    }

    @Override public void showSportyProfileView() {
        setDrawerState(true);
        setFragment(SportProfileFragment.newInstance(), "sport_profile");
    }

    @Override public void showTrainingView(String menu) {
        setFragment(TrainingMenuFragment.newInstance(menu), "training");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results, such as the QR scan started by showReadQRView, go first to the fragment in
            // the container; the default handling runs only if it is not an IOnActivityResult or
            // returns false.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (fragment instanceof IOnActivityResult) {
                if (!((IOnActivityResult)fragment).onActivityFragmentResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception ex) {
            // Any exception from the forwarding is printed and not rethrown.
            ex.printStackTrace();
        }
    }

    @Override public void showSupportView() {
        setFragment(SupportFragment.newInstance(), "support");
    }

    @Override public void showRankingView() {
        setDrawerState(true);
        setFragment(RankingMenuFragment.newInstance(), "ranking");
    }

    @Override public void showTutorialView() {
        setDrawerState(true);
        setFragment(TutorialFragment.newInstance(), "tutorial");
    }

    @Override public void showChatView(String senderId) {
        setDrawerState(true);
        setFragment(MyCoachListFragment.newInstance(senderId), "mycoaches");
    }

    @Override public void showMyCoachView() {
        setDrawerState(true);
        setFragment(MyCoachMenuFragment.newInstance(), "mycoach_menu");
    }

    @Override public void showPersonalProfileView() {
        setFragment(PersonalProfileFragment.newInstance(), "personal_profile");
    }

    /**
     * Replaces whatever fills the container. Every screen except the dashboard is pushed onto the
     * back stack, so dashboard, then stats, then support gives two entries: back shows stats, back
     * again shows the dashboard, and a third back finds the stack empty and goBack shows the exit
     * dialog. Placing the dashboard adds no entry.
     */
    private void setFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment, tag);
        if (!tag.equals("dashboard")) {
            fragmentTransaction.addToBackStack("dashboard");
        }
        // commit is asynchronous, so findFragmentById may not see the new fragment immediately
        // after this returns.
        fragmentTransaction.commit();
    }

    /**
     * Builds the confirm-cancel dialog from the workouts module's layout; neither button dismisses
     * it here, hiding is left to hideCancelTrainDialogView.
     */
    @Override public void showCancelTrainDialogView(int workoutId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(com.obveria.workouts.R.layout.dialog_finish, null);

        Button btnSi = view.findViewById(com.obveria.workouts.R.id.btn_si);
        Button btnNo = view.findViewById(com.obveria.workouts.R.id.btn_no);

        builder.setView(view);
        cancelTrainDialog = builder.create();
        cancelTrainDialog.show();

        // The workout id is captured so the confirm click tells the presenter which workout to
        // cancel.
        btnSi.setOnClickListener(view1 -> presenter.onCancelTrainDialogConfirmButtonClicked(workoutId));

        btnNo.setOnClickListener(view1 -> presenter.onCancelTrainDialogCancelButtonClicked());
    }

    @Override public void hideCancelTrainDialogView() {
        cancelTrainDialog.dismiss();
    }

    @Override public boolean isFragmentBackButtonClicked() {
        Fragment fragment = (Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        // True means the press is already handled: either the current fragment consumed it, or the
        // dashboard's bubble tutorial is on screen. This always reads the stored dashboard
        // instance, even when another fragment is showing.
        return (fragment instanceof IOnBackPressed && ((IOnBackPressed) fragment).onBackPressed()) || dashBoardFragmentView.getDashboardMenuBubbleTutorial().onScreen();
    }

    @Override public void goBack() {
        // With back stack entries, the default handling pops the top one; with none, leaving the
        // app needs confirmation.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();

        } else {
            showCloseDialog();
        }
    }

    private void showCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The app name is shown in bold by wrapping it in a b tag and parsing it as HTML.
        builder.setTitle(Html.fromHtml(String.format("<b>%s</b>", getString(R.string.app))));

        builder.setMessage(getString(R.string.exit_question));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            // Calls the default handling directly, bypassing the presenter; with the back stack
            // empty this finishes the activity.
            super.onBackPressed();
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();

        // Both buttons follow the brand color rule and are colored on show, once they exist.
        alert.setOnShowListener( dialog -> {
            Custom customization = presenter.getCustomization();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(customization != null && customization.getColor() != null && !customization.getColor().equals("") ? Color.parseColor(customization.getColor())  : ContextCompat.getColor(this, R.color.colorApp));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(customization != null && customization.getColor() != null && !customization.getColor().equals("") ? Color.parseColor(customization.getColor())  : ContextCompat.getColor(this, R.color.colorApp));
        });

        alert.show();
    }

    @Override public void updateToolbar() {
        // The toolbar is restyled only when both header logo and header color are set; otherwise
        // it keeps its layout defaults. The header color must be a string Color.parseColor
        // accepts, such as #RRGGBB.
        Custom customization = presenter.getCustomization();

        if (customization != null && customization.getHeaderLogo() != null && customization.getHeaderColor() != null) {

            toolbar.setBackgroundColor(Color.parseColor(customization.getHeaderColor()));

            loadImageLogo(customization.getHeaderLogo(), R.drawable.logo_login, ivLogoToolbar);
        }
    }

    /**
     * Applies brand colors to the drawer: when customization exists, the shared progress
     * drawables, header background, logo and edit button; in every case, the item state colors,
     * with colorApp as fallback.
     */
    @Override public void updateDrawer() {

        Custom customizationData = presenter.getCustomization();

        // ColorStateList picks the first entry whose states match, so unchecked and checked are
        // tested before the empty entry that matches anything.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked}, // unchecked
                new int[] {  android.R.attr.state_checked}, // checked
                new int[] {},
        };

        if (customizationData != null) {

            // The fallback turns colorApp into a hex string: an opaque value such as 0xFF1A2B3C
            // becomes #ff1a2b3c, which parseColor reads back as the same color.
            DrawableCompat.setTint(ContextCompat.getDrawable(this, com.obveria.challenges.R.drawable.curved_progress_bar), presenter.getCustomization().getColor() != null && !presenter.getCustomization().getColor().equals("")  ? Color.parseColor(presenter.getCustomization().getColor())  : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))));

            DrawableCompat.setTint(getResources().getDrawable(R.drawable.progress_bar), customizationData.getColor() != null && !customizationData.getColor().equals("")  ? Color.parseColor(customizationData.getColor())  : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))));

            fmNavHeader.setBackgroundColor(customizationData.getColor() != null && !customizationData.getColor().equals("")  ? Color.parseColor(customizationData.getColor()) : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))));

            if (customizationData.getWhiteLogo() != null && !customizationData.getWhiteLogo().equals("")) {

                loadImageLogo(customizationData.getWhiteLogo(), R.drawable.logo_white, logoHeader);

                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.edit_profile, null);

                if (drawable != null) {
                    // Builds a half transparent brand color by putting 80 in the alpha position. A
                    // 9 character #AARRGGBB value drops its alpha first, so #FF112233 gives
                    // #80112233; #112233 gives #80112233 directly; the fallback strips the ff
                    // alpha of the app color the same way. SRC_ATOP paints that color over the
                    // icon's opaque pixels.
                    drawable.setColorFilter(customizationData.getColor() != null && !customizationData.getColor().equals("")  ? Color.parseColor((customizationData.getColor().length() == 9 ? "#" + customizationData.getColor().substring(3) : customizationData.getColor()).replace("#","#80")) : Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))).replace("#ff","#").replace("#","#80")), PorterDuff.Mode.SRC_ATOP);
                    btnEdit.setBackground(drawable);
                }
            }
        }

        // this is the color we desire as background tint
        StateListDrawable background = new StateListDrawable();
        // Only checked items get a background, a solid brand color; unchecked items match no state
        // and get none.
        background.addState(new int[] { android.R.attr.state_checked}, new ColorDrawable(customizationData != null && customizationData.getColor() != null && !customizationData.getColor().equals("")  ? Color.parseColor(customizationData.getColor()) : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp)))));

        // -1 is 0xFFFFFFFF, opaque white, the text color of the checked item on its brand
        // background.
        int textColor = -1;
        // The theme color string comes from the presenter and must be parseable by
        // Color.parseColor.
        int textColorTheme = Color.parseColor(presenter.getColorTheme());

        // Matched against the states above: unchecked uses the theme color, checked uses white,
        // anything else the theme color.
        int[] textColors = new int[] {textColorTheme, textColor, textColorTheme};

        int color = customizationData != null && customizationData.getColor() != null && !customizationData.getColor().equals("") ? Color.parseColor(customizationData.getColor()) : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp)));
        int colorTheme = -1;


        // Icons follow the same pattern: brand color when unchecked or by default, white when
        // checked.
        int[] iconsColors = new int[] {color, colorTheme, customizationData != null && customizationData.getColor() != null && !customizationData.getColor().equals("") ? Color.parseColor(customizationData.getColor()) : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp)))};

        navigationView.setItemTextColor(new ColorStateList(states, textColors));
        navigationView.setItemIconTintList(new ColorStateList(states, iconsColors));

        navigationView.setItemBackground(background);
    }

    @Override public boolean isDrawerLayoutOpened() {
        // START follows layout direction, so the drawer side is correct for right-to-left
        // languages too.
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Leaves only the given item checkable and checked: every other item loses both, so the drawer
     * highlights exactly one entry. The id is expected to be in the drawer menu, since findItem
     * returns null otherwise.
     */
    @Override public void updateMenuItemsStatus(int id) {
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(id);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item_i = menu.getItem(i);

            if (item_i.getItemId() != id) {
                item_i.setCheckable(false);
                item_i.setChecked(false);
            }
        }

        item.setCheckable(true);
        item.setChecked(true);
    }

    @Override public void drawerState(boolean enabled) {
        // Enabled unlocks the drawer and restores the bars indicator and home button; disabled
        // locks it closed and hides the indicator, leaving the action bar's home settings as they
        // were.
        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggle.onDrawerStateChanged(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggle.setDrawerIndicatorEnabled(true);
            toggle.syncState();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_bars);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.onDrawerStateChanged(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.setDrawerIndicatorEnabled(false);
            toggle.syncState();
        }
    }

    @Override public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Adds no back stack entry, so entries pushed earlier stay below it.
     */
    @Override public void showHomeView() {
        setDrawerState(true);
        dashBoardFragmentView = DashBoardFragment.newInstance();
        setFragment(dashBoardFragmentView, "dashboard");
    }

    @Override public void showLoginView() {
        Actions.openLoginOrRegister(DashBoardActivity.this);
    }

    @Override public void showLocatorView() {
        setDrawerState(true);
        setFragment(LocatorFragment.newInstance(false), "locator");
    }

    @Override public void showReadQRView() {
        // Starts the ZXing scanner limited to QR codes; the scan result returns through
        // onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Escanea el QR");
        integrator.initiateScan();
    }

    /**
     * Drawer state goes through the presenter rather than straight to drawerState.
     */
    public void setDrawerState(boolean activate) {
        presenter.setDrawerState(activate);
    }

    @Override public void hideProgress() {


    }

    @Override public void showProgress() {

    }

    /**
     * Name and photo path fill the header; profile must be non-null.
     */
    @Override public void loadDrawerProfile(Profile profile) {

        tvTitulo.setText(profile.getName());
        loadImage(profile.getPhoto());

    }

    private void loadImage(String photo) {


        // Only API 24 uses the custom TLS 1.2 client; every other level uses Picasso's shared
        // instance. Both branches then behave the same.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N){

            Picasso picasso = api24Picasso();

            // The photo value is appended to the images base under the API base URL, so the profile
            // must hold a relative path. If loading fails, the avatar drawable is shown instead.
            picasso.load(getString(R.string.api_base_url) + "images/" + photo)
                    .error(R.drawable.avatar)
                    .into(cImagen, new Callback() {

                        @Override
                        public void onSuccess() {

                            // After 100 ms the progress bar is swapped for the image and edit
                            // button; the loaded bitmap is set again from the view's drawable,
                            // which must be a BitmapDrawable for the cast to succeed.
                            new Handler().postDelayed(() -> {

                                progressBar.setVisibility(View.GONE);
                                cImagen.setVisibility(View.VISIBLE);
                                Bitmap icon = ((BitmapDrawable) cImagen.getDrawable()).getBitmap();
                                cImagen.setImageBitmap(icon);
                                btnEdit.setVisibility(View.VISIBLE);

                            }, 100);
                        }

                        @Override
                        public void onError(Exception e) {

                            // On failure the avatar is shown directly and the edit button is still
                            // revealed, so the header does not stay on the spinner.
                            progressBar.setVisibility(View.GONE);
                            cImagen.setVisibility(View.VISIBLE);
                            cImagen.setImageDrawable(ContextCompat.getDrawable(DashBoardActivity.this, R.drawable.avatar));
                            btnEdit.setVisibility(View.VISIBLE);

                        }
                    });

        }else{

            // Same handling as the API 24 branch, through the default Picasso instance.
            Picasso.get().load(getString(R.string.api_base_url) + "images/" + photo)
                    .error(R.drawable.avatar)
                    .into(cImagen, new Callback() {

                        @Override
                        public void onSuccess() {

                            new Handler().postDelayed(() -> {

                                progressBar.setVisibility(View.GONE);
                                cImagen.setVisibility(View.VISIBLE);
                                Bitmap icon = ((BitmapDrawable) cImagen.getDrawable()).getBitmap();
                                cImagen.setImageBitmap(icon);
                                btnEdit.setVisibility(View.VISIBLE);

                            }, 100);
                        }

                        @Override
                        public void onError(Exception e) {

                            progressBar.setVisibility(View.GONE);
                            cImagen.setVisibility(View.VISIBLE);
                            cImagen.setImageDrawable(ContextCompat.getDrawable(DashBoardActivity.this, R.drawable.avatar));
                            btnEdit.setVisibility(View.VISIBLE);

                        }
                    });
        }
    }

    /**
     * Returns this activity's single presenter to other code holding the activity.
     */
    public DashBoardPresenter getPresenter() {
        return presenter;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work, stops profile image broadcasts, and shuts down the
        // TLS Picasso only if it was built.
        presenter.destroy();
        unregisterReceiver(personalProfileImageChangeReceiver);
        if (tlsPicasso != null) tlsPicasso.shutdown();
    }

    /**
     * Picasso instance with the TLS 1.2 client used on API 24, built on first use and shut down
     * at destroy.
     */
    private Picasso api24Picasso() {
        // Cached after the first build, so all API 24 loads share one client and one image cache.
        if (tlsPicasso != null) {
            return tlsPicasso;
        }
        // Restricts connections to TLS 1.2 with the listed cipher suites, with TLS extensions
        // enabled.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                .build();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With a single connection spec, the client has no other TLS versions to fall back to.
        builder.connectionSpecs(Collections.singletonList(spec));
        OkHttpClient client = builder.build();

        OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);

        // Logging is enabled on this instance only.
        tlsPicasso = new Picasso.Builder(this)
                .downloader(okHttp3Downloader)
                .loggingEnabled(true)
                .build();
        return tlsPicasso;
    }

    @Override public void refreshNotification(int value) {

        // The badge is a TextView inside the action view of the my coach item; that item must have
        // an action view with a tvNotifcations child.
        TextView textView = (TextView) navigationView.getMenu().
                findItem(R.id.nav_my_coach).getActionView().findViewById(R.id.tvNotifcations);

        textView.setText(String.valueOf(value));
        // Zero or negative counts hide the badge; INVISIBLE keeps its space, so the item layout
        // does not shift.
        textView.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override public void showPurchaserError(String errorMessage) {
        // Mostramos un dialogo avisando al usuario
        CustomDialog customDialog = new CustomDialog(this);
        // A new dialog on each call, titled with the app name and showing the purchase error text.
        customDialog.setTitle(getResources().getString(R.string.app_name));
        customDialog.setMessage(errorMessage);
        if (!customDialog.isShowing()) customDialog.show();
    }

    @Override public void hideOptionPremium() {
        MenuItem menu = navigationView.getMenu().findItem(R.id.nav_premium);
        menu.setVisible(false);
    }

    @Override public void showOptionPremium() {
        MenuItem menu = navigationView.getMenu().findItem(R.id.nav_premium);

        Drawable icon = menu.getIcon();

        if (icon != null) {
            // mutate gives this icon its own state, so the yellow tint does not spread to other
            // users of the same drawable resource.
            icon.mutate();
            icon.setColorFilter(ContextCompat.getColor(this, R.color.yellow),PorterDuff.Mode.SRC_ATOP);
        }

        menu.setVisible(true);
    }


    @Override
    public void showOfferDialog(Offer offer) {

        // Close only dismisses; the premium button dismisses and then hands the offer id to the
        // presenter.
        OfferDialog offerDialog = new OfferDialog(this, offer);

        offerDialog.setOnClickListener(new OfferDialog.OnClickListener() {
            @Override public void onCloseButtonClicked() {
                offerDialog.dismiss();
            }

            @Override public void onPremiumButtonClicked() {
                offerDialog.dismiss();
                presenter.onOfferButtonClicked(offer.getOfferId());
            }
        });
        offerDialog.show();
    }

    @Override
    public void showTrainingAtHomeView(String menu) {
        setDrawerState(true);
        setFragment(HomeClassMenuFragment.newInstance(menu), "training_at_home");
    }

    private void loadImageLogo(String url, int defaultImage, ImageView imageView) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N){

            Picasso picasso = api24Picasso();

            picasso.load(url)
                    .error(defaultImage)
                    .into(imageView);

        }else{

            Picasso.get().load(url)
                    .error(defaultImage)
                    .into(imageView);
        }
    }

    @Override public void showAppRaterView() {
        Actions.openAppRater(DashBoardActivity.this);
    }

    @Override
    public void showWelcomePremium(Custom customization) {
        //Instancio el dialog
        AlertDialog alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).create();
        // Neither back nor an outside tap closes this full-screen dialog; only btnMoreInfo and
        // btnClose do.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window content is set, so the custom view replaces what
        // the dialog installs when shown.
        alertDialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_welcome_premium, null);
        ImageView ivLogoWelcome = view.findViewById(R.id.ivLogoWelcome);
        CustomTextView btnClose = view.findViewById(R.id.btnClose);

        // customization must be non-null with a parseable color, since the color is parsed below
        // without checks.
        loadImageLogo(customization.getWhiteLogo(), R.drawable.logo_white, ivLogoWelcome);

        Button btnMoreInfo = view.findViewById(R.id.btnMoreInfo);

        // Tints the same progress drawables that updateDrawer tints, then the more info button's
        // background, which must be a GradientDrawable for the cast.
        DrawableCompat.setTint(getResources().getDrawable(R.drawable.progress_bar), Color.parseColor(customization.getColor()));

        DrawableCompat.setTint(getResources().getDrawable(R.drawable.curved_progress_bar), Color.parseColor(customization.getColor()));

        ((GradientDrawable) btnMoreInfo.getBackground()).setColor(Color.parseColor(customization.getColor()));

        //Cargo la vista
        alertDialog.getWindow().setContentView(view);


        // More info closes the dialog and then lets the presenter decide what follows.
        btnMoreInfo.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            presenter.onMoreInfoButtonClicked();
        });

        btnClose.setOnClickListener(view1 -> alertDialog.dismiss());
    }

    @Override
    public void showMoreInfoView(int customColor) {

        // Opens the blog_future link in a Custom Tab whose toolbar takes the given color, with the
        // page title shown.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(customColor);
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setData(Uri.parse(getString(R.string.blog_future)));
        startActivity(customTabsIntent.intent);
    }

    /**
     * Returns the instance from the most recent placement of the dashboard, even while another
     * fragment is on screen.
     */
    @Override public DashBoardFragment getDashBoardFragmentView() {
        return dashBoardFragmentView;
    }

    @Override public void showLillyPrivacity() {

        // The dialog's accept and cancel choices go straight to the presenter; the dialog is not
        // dismissed here.
        LillyDialog lillyDialog = new LillyDialog(this);
        lillyDialog.setLillyDialogListener(new LillyDialog.LillyDialogListener() {
            @Override public void onAcceptButtonClicked() {
                presenter.onAcceptButtonClicked();
            }

            @Override public void onCancelButtonClicked() {
                presenter.onCancelButtonClicked();
            }
        });
        lillyDialog.show();
    }

    /**
     * Inner, non-static class so it can reach the activity's presenter; each new_profile_image
     * broadcast only notifies it, and the intent's contents are not read.
     */
    public class PersonalProfileImageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onPersonalProfileImageChanged();
        }
    }
}
