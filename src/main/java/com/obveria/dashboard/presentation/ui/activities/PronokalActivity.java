/*
 * Hosts a screen made of a toolbar, a navigation drawer and one fragment container, run by a
 * presenter that this activity creates. The activity forwards lifecycle events, drawer gestures,
 * menu taps and back presses to the presenter. The presenter calls back through the view interface
 * to swap fragments, lock or unlock the drawer, recolor the toolbar and drawer from a
 * customization, fill the drawer header with the user's name and photo, and show dialogs. Screens
 * other than the dashboard go onto the back stack, so back either pops them or, once the stack is
 * empty, asks to close. Remote images load through Picasso, with a separately configured instance
 * on API 24, and a receiver registered in onCreate and removed in onDestroy tells the presenter
 * when the profile image changes.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.OkHttp3Downloader;
import com.obveria.api.Custom;
import com.obveria.api.Offer;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.PropertiesRepositoryImp;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.dashboard.Actions;
import com.obveria.dashboard.R;
import com.obveria.dashboard.presentation.presenters.PronokalPresenter;
import com.obveria.dashboard.presentation.presenters.impl.PronokalPresenterImpl;
import com.obveria.dashboard.presentation.ui.customs.PronokalOfferDialog;
import com.obveria.dashboard.presentation.ui.fragments.PronokalDashBoardFragment;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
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
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.sportsprofile.presentation.ui.fragments.SportProfileFragment;
import com.obveria.stats.presentation.ui.fragments.StatsMenuFragment;
import com.obveria.support.presentation.ui.fragments.SupportFragment;
import com.obveria.wearables.presentation.ui.fragments.WearablesFragment;
import com.obveria.workouts.domain.repository.impl.ProgramsRepositoryImp;
import com.obveria.workouts.presentation.ui.fragments.ProgramsExercisesFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Implements the presenter's view contract: each override below is a callback the presenter may
 * invoke, while user input flows the other way through presenter methods.
 */
public class PronokalActivity extends AppCompatActivity implements PronokalPresenter.View {

    private static final String TAG = PronokalActivity.class.getSimpleName();

    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;

    @BindView(R.id.frame)
    public FrameLayout frameLayout;

    @BindView(R.id.navigationView)
    public NavigationView navigationView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.ivToolbarLogo)
    public ImageView ivLogoToolbar;

    /**
     * Created once in createPresenterIfNecessary. Lifecycle callbacks and listeners below
     * dereference it, so it must be set before configureUI wires them.
     */
    private PronokalPresenter presenter;

    /**
     * Kept as a field so drawerState can later enable or disable its indicator and resync it.
     */
    private ActionBarDrawerToggle toggle;

    /**
     * Drawer header views, looked up in configureNavigationMenuView. They stay null until that
     * runs, so header updates must come after configureUI.
     */
    private ImageView logoHeader;
    private FrameLayout fmNavHeader;
    private CircleImageView cImagen;
    private LinearLayout btnEdit;
    private TextView tvTitulo;
    private ProgressBar progressBar;
    private CustomButton btnTheme;

    /**
     * Holds the last dialog built by showCancelTrainDialogView. hideCancelTrainDialogView
     * dismisses whatever this holds, so a dialog must have been shown at least once first.
     */
    private AlertDialog cancelTrainDialog;

    /**
     * Picasso instance with the TLS 1.2 client used on API 24, built on first use.
     */
    private Picasso api24Picasso;

    /**
     * The instance created in configureUI and returned by getPronokalDashBoardFragment.
     * showHomeView puts a fresh instance on screen without updating this field.
     */
    private PronokalDashBoardFragment pronokalDashBoardFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private PersonalProfileImageChangeReceiver personalProfileImageChangeReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built before the UI, so listeners and the first fragment set up in
        // configureUI find it non-null.
        createPresenterIfNecessary();
        configureUI();

        personalProfileImageChangeReceiver = new PersonalProfileImageChangeReceiver();

        // From API 33 a runtime-registered receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and older versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(personalProfileImageChangeReceiver, new IntentFilter("new_profile_image"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(personalProfileImageChangeReceiver, new IntentFilter("new_profile_image"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lifecycle events are forwarded one-to-one, so the presenter sees resume, pause and
        // destroy in the order the system delivers them.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.destroy();

        // Matches the registration in onCreate and must run once per activity instance.
        unregisterReceiver(personalProfileImageChangeReceiver);

        // Only the dedicated API 24 instance is shut down, since this activity built it. The
        // shared Picasso.get() singleton is left alone. The field is cleared so a later
        // api24Picasso() call would build a new instance.
        if (api24Picasso != null) {
            api24Picasso.shutdown();
            api24Picasso = null;
        }

    }

    /**
     * Picasso instance with the TLS 1.2 client used on API 24, built on first use and shut down
     * at destroy.
     */
    private Picasso api24Picasso() {
        // Lazy cache: the first call builds the instance, and later calls return it until
        // onDestroy clears the field.
        if (api24Picasso != null) {
            return api24Picasso;
        }
        // Restricts connections to TLS 1.2 with exactly the listed cipher suites. The server must
        // support one of them or the handshake fails.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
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

        OkHttpClient.Builder builder;
        builder = new OkHttpClient.Builder();
        // Passing only this spec replaces OkHttp's defaults, so the client accepts no other TLS
        // version and no cleartext http URL.
        builder.connectionSpecs(Collections.singletonList(spec));

        OkHttpClient picassoClient = builder.build();
        OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(picassoClient);

        // Images loaded through this instance use the restricted client, and logging prints
        // Picasso's request events to logcat.
        api24Picasso = new Picasso
                .Builder(PronokalActivity.this)
                .downloader(okHttp3Downloader)
                .loggingEnabled(true)
                .build();
        return api24Picasso;
    }

    /**
     * User interface configuration
     */
    private void configureUI() {
        // The content view must be set before ButterKnife.bind, which resolves the @BindView
        // fields from this layout.
        this.setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // Order matters: the action bar needs the bound toolbar and drawer, and
        // configureNavigationMenuItems reads the menu that configureNavigationMenuView inflates.
        configureActionBar();
        configureNavigationMenuView();
        configureNavigationMenuItems();

        // The dashboard is the root screen. Its tag is dashboard, so setFragment does not add it
        // to the back stack.
        pronokalDashBoardFragment = PronokalDashBoardFragment.newInstance();
        setFragment(pronokalDashBoardFragment,"dashboard");
    }

    /**
     * ActionBar configuration
     */
    private void configureActionBar() {
        // The title is cleared, leaving the toolbar to show its logo ImageView.
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        // The toggle is added as a drawer listener so its icon follows the drawer. syncState sets
        // the icon for the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();

        // The home indicator is replaced with the bars icon. drawerState sets the same icon again
        // when the drawer is re-enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_bars);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Navigation menu configuration
     */
    private void configureNavigationMenuView() {
        // Clearing first stops items from being added twice if the menu is inflated again.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.menu_pronokal);

        // Header views come from the first header view, so their ids must exist in that header
        // layout.
        View headerView = navigationView.getHeaderView(0);
        logoHeader = headerView.findViewById(R.id.logo);
        fmNavHeader = headerView.findViewById(R.id.fmNavHeader);
        cImagen = headerView.findViewById(R.id.ibFotografia);
        btnEdit = headerView.findViewById(R.id.btnEdit);
        tvTitulo = headerView.findViewById(R.id.tv_titulo);
        progressBar = headerView.findViewById(R.id.image_progressbar);
        btnTheme = headerView.findViewById(R.id.btnCustomTheme);

        // Returning true marks the tapped item as selected. Which screen opens is left to the
        // presenter.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            presenter.onNavigationMenuItemClicked(menuItem.getItemId());
            return true;
        });


        // Theme picker: opens a dialog with one radio button per theme, preselects the current
        // theme and hands the chosen radio id to the presenter.
        btnTheme.setOnClickListener(v -> {
            Theme theme = presenter.getTheme();
            AlertDialog.Builder builder = new AlertDialog.Builder(PronokalActivity.this);

            View viewInflated = getLayoutInflater().inflate(R.layout.dialog_theme, null);
            TextView tvTitle = viewInflated.findViewById(R.id.tvTitle);

            // The accent color is the customization color if it is set and non-empty, otherwise
            // colorApp. Color.parseColor throws IllegalArgumentException on a string that is not a
            // color, so a non-empty color must be well formed. The same rule applies wherever
            // customization colors are parsed below.
            int color = (presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null && !presenter.getCustomization().getColor().equals(""))
                    ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(PronokalActivity.this, R.color.colorApp);
            tvTitle.setBackgroundColor(color);

            RadioGroup radioButtonGroup = viewInflated.findViewById(R.id.rgTheme);
            // The preselection happens before the change listener is attached, so it does not
            // trigger onChangeTheme.
            switch(theme){
                case LIGHT:
                    radioButtonGroup.check(R.id.rbLight);
                    break;
                case DARK:
                    radioButtonGroup.check(R.id.rbDark);
                    break;
                case SYSTEM:
                    radioButtonGroup.check(R.id.rbAutomatic);
                    break;
            }
            builder.setView(viewInflated);

            builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });

            AlertDialog dialog = builder.create();

            // Button colors are set in the show listener because AlertDialog creates its buttons
            // only when shown, and getButton returns null before that.
            dialog.setOnShowListener(button->{
                Button b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                int colorCancel = (presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null && !presenter.getCustomization().getColor().equals(""))
                        ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(PronokalActivity.this, R.color.colorApp);
                b.setTextColor(colorCancel);
            });

            dialog.show();

            // Fires for each newly checked radio button, and the isChecked guard skips an
            // unchecked one. Picking a theme passes the radio id to the presenter and then closes
            // the dialog if it is still showing.
            radioButtonGroup.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton rb =  group.findViewById(checkedId);

                final int[][] states = new int[][] {
                        new int[] { -android.R.attr.state_checked}, // unchecked
                        new int[] {  android.R.attr.state_checked},  // checked
                };

                final int[] colors = new int[] {
                        Color.DKGRAY,
                        Color.rgb(242, 81, 112)
                };
                ColorStateList csl= new ColorStateList(states, colors);

                if(rb.isChecked()) {
                    presenter.onChangeTheme(rb.getId());
                   if(dialog.isShowing()) dialog.dismiss();
                }
            });
        });

        // Tapping the header photo closes the drawer first, then lets the presenter open the
        // personal profile.
        cImagen.setOnClickListener(view -> {
            closeDrawer();
            presenter.onPersonalProfileButtonClicked();
        });

        // A second drawer listener alongside the toggle. Only slide and open events are forwarded
        // to the presenter.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
                presenter.onDrawerSlide();
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                presenter.onDrawerOpened();
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
    }

    /**
     * Configures the default elements of the Navigation Drawer Menu Items
     */
    private void configureNavigationMenuItems() {
        // Each top-level item is made checkable and the first one is checked. The menu must
        // contain at least one item, or getItem(0) throws.
        Menu menu = navigationView.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(true);
        }

        menu.getItem(0).setChecked(true);
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // The presenter receives the background executor, the main-thread poster, this
            // activity as its view, and one repository or manager per data source, each built with
            // this activity as context.
            presenter = new PronokalPresenterImpl(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new BillingManagerRevenueCat(this),
                    new ProfileRepositoryImp(this),
                    new ThemeRepositoryImp(this),
                    new LanguageRepositoryImp(this),
                    new PropertiesRepositoryImp(this),
                    new BadgeNotificationsRepositoryImp(this),
                    new MyCoachRepositoryImp(this),
                            new ProgramsRepositoryImp(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go entirely to the presenter. It can query isFragmentBackButtonClicked and
        // call goBack through the view interface.
        presenter.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The fragment in the container gets the first chance at the result. super runs only
            // when that fragment does not implement IOnActivityResult or returns false. Any
            // exception is caught and printed instead of crashing the activity.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);

            if (!(fragment instanceof IOnActivityResult) || !((IOnActivityResult) fragment).onActivityFragmentResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever occupies the container. Each tag except dashboard adds the transaction to
     * the back stack, so back returns to the previous screen. Example: dashboard, then stats, then
     * wearables leaves two entries; two pops return to the dashboard, and the next back finds the
     * stack empty in goBack.
     */
    private void setFragment(final Fragment fragment, final String tag) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragment, fragment, tag);

        if (!tag.equals("dashboard")) {
            fragmentTransaction.addToBackStack("dashboard");
        }

        // commit is asynchronous, so the new fragment attaches when the main thread runs the
        // pending transaction. Committing after the activity state is saved throws
        // IllegalStateException.
        fragmentTransaction.commit();
    }

    /**
     * Check if back button has been clicked
     *
     * @return true only if the current fragment handled the back press
     */
    @Override
    public boolean isFragmentBackButtonClicked() {
        // True only when the shown fragment implements IOnBackPressed and reports that it consumed
        // the press. Any other fragment, or an empty container, yields false.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        return (fragment instanceof IOnBackPressed && ((IOnBackPressed) fragment).onBackPressed());
    }

    /**
     * Request back navigation. If there are not more fragments in back stack, then ask for end the app.
     */
    @Override
    public void goBack() {
        // When the back stack has entries, super.onBackPressed pops the top one. When it is empty,
        // the default back behavior waits for the Yes button of the close dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
        } else {
            showCloseDialog();
        }
    }

    /**
     * Show an alert dialog asking for end the app
     */
    private void showCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The title is wrapped in a b tag and passed through Html.fromHtml so it renders bold.
        builder.setTitle(Html.fromHtml(String.format("<b>%s</b>", getString(R.string.app))));
        builder.setMessage(getString(R.string.exit_question));

        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            // Calling super here bypasses this class's override, so the presenter is not consulted
            // again. With an empty back stack, the default behavior finishes the activity.
            super.onBackPressed();
        });

        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();

        // Both buttons take the accent color, using the same fallback to colorApp as the theme
        // dialog.
        dialog.setOnShowListener(button -> {
            Custom custom = presenter.getCustomization();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((custom!=null && custom.getColor()!=null && !custom.getColor().equals(""))
                    ? Color.parseColor(custom.getColor()) : ContextCompat.getColor(this, R.color.colorApp));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((custom!=null && custom.getColor()!=null && !custom.getColor().equals(""))
                    ? Color.parseColor(custom.getColor()) : ContextCompat.getColor(this, R.color.colorApp));
        });

        dialog.show();
    }

    @Override
    public void updateToolbar() {
        // Applied only when both the header logo and the header color are non-null. Otherwise the
        // toolbar keeps its layout styling. The header color must be a parseable color string.
        Custom custom = presenter.getCustomization();

        if(custom!=null){
            if(custom.getHeaderLogo()!=null && custom.getHeaderColor()!=null){
                toolbar.setBackgroundColor(Color.parseColor(custom.getHeaderColor()));
                loadImageLogo(custom.getHeaderLogo(),R.drawable.logo_login,ivLogoToolbar);
            }
        }
    }

    @Override
    public void updateDrawer() {
        // Recolors the drawer. When a customization exists, it updates the header background, two
        // progress bar drawables, and the logo and edit icon. In every case it sets the item text,
        // icon and background colors.
        Custom custom = presenter.getCustomization();

        if(custom!=null){
            // Cambiamos el color de la rueda del progress bar según la paleta de colores
            DrawableCompat.setTint(ContextCompat.getDrawable(this, com.obveria.challenges.R.drawable.curved_progress_bar),
                    presenter.getCustomization().getColor() != null && !presenter.getCustomization().getColor().equals("")
                            ? Color.parseColor(presenter.getCustomization().getColor()) : Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp)))
            );


            // The colorApp fallback is turned into a hex string and parsed back. For example,
            // 0xFF112233 gives ff112233, then #ff112233, which parses to the same opaque color.
            DrawableCompat.setTint(getResources().getDrawable(R.drawable.progress_bar),
                    custom.getColor()!=null && !custom.getColor().equals("") ? Color.parseColor(custom.getColor()) :
                            Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))));

            // Actualizamos los contenidos del drawer según la paleta y logo personalizados
            fmNavHeader.setBackgroundColor(
                    custom.getColor()!=null && !custom.getColor().equals("") ? Color.parseColor(custom.getColor()) :
                            Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))));

            // The logo and the edit-button tint change only when a non-empty white logo is set.
            // Otherwise the header keeps its existing images.
            if (custom.getWhiteLogo()!=null && !custom.getWhiteLogo().equals("")){
                loadImageLogo(custom.getWhiteLogo(), R.drawable.logo_white, logoHeader);

                Drawable edit = ResourcesCompat.getDrawable(getResources(), R.drawable.edit_profile, null);
                if (edit != null) {
                    // The edit icon is tinted with the accent at half alpha by inserting 80 as the
                    // alpha byte. A nine-character #AARRGGBB color first drops its alpha:
                    // #FF112233 becomes #112233, then #80112233. The colorApp fallback #ff112233
                    // loses its ff the same way. SRC_ATOP paints the tint only over the icon's
                    // opaque pixels.
                    edit.setColorFilter(
                            custom.getColor()!=null && !custom.getColor().equals("") ? Color.parseColor((custom.getColor().length() == 9 ? "#" + custom.getColor().substring(3) : custom.getColor()).replace("#", "#80")) :
                                    Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))).replace("#ff", "#").replace("#", "#80")),
                            PorterDuff.Mode.SRC_ATOP);
                    btnEdit.setBackground(edit);
                }
            }
        }

        // Checked items get a solid accent background. No other state has a drawable, so unchecked
        // items have no background.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(
                        custom!=null && custom.getColor()!=null && !custom.getColor().equals("")?
                                Color.parseColor(custom.getColor()) :
                                Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorApp))))

        );

        // ColorStateList uses the color of the first state set that matches, so the empty set must
        // stay last as the catch-all. Here it repeats the unchecked color.
        final int[][] stateTexto = new int[][] {
                new int[] { -android.R.attr.state_checked}, // unchecked
                new int[] {  android.R.attr.state_checked},  // checked
                new int[] {}
        };

        // Text is white on the accent background when checked, and the presenter's theme color
        // otherwise. getColorTheme must return a parseable color string.
        final int[] colorTexto = new int[] {
                Color.parseColor(presenter.getColorTheme()),
                Color.WHITE,
                Color.parseColor(presenter.getColorTheme())
        };

        final int[][] stateIcon = new int[][] {
                new int[] { -android.R.attr.state_checked}, // unchecked
                new int[] {  android.R.attr.state_checked},  // checked
                new int[] {}
        };

        // Icons follow the same pattern, using the accent color instead of the theme color when
        // unchecked.
        final int[] colorIcon = new int[] {
                (custom!=null && custom.getColor()!=null && !custom.getColor().equals("")) ?
                        Color.parseColor(custom.getColor()) :
                        Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(PronokalActivity.this, R.color.colorApp))),
                Color.WHITE,
                (custom!=null && custom.getColor()!=null && !custom.getColor().equals("")) ?
                        Color.parseColor(custom.getColor()) :
                        Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(PronokalActivity.this, R.color.colorApp))),
        };

        ColorStateList cslTexto = new ColorStateList(stateTexto, colorTexto);
        ColorStateList cslIcon = new ColorStateList(stateIcon, colorIcon);

        navigationView.setItemTextColor(cslTexto);
        navigationView.setItemIconTintList(cslIcon);
        navigationView.setItemBackground(states);
    }

    @Override
    public boolean isDrawerLayoutOpened() {
        // Reports only the start-edge drawer, the one openDrawer and closeDrawer act on.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void updateMenuItemsStatus(int id) {
        Menu menu = navigationView.getMenu();
        // id must name a top-level item of this menu. findItem returns null otherwise, and the
        // calls below throw.
        MenuItem selectedItem = menu.findItem(id);

        // Every other top-level item is made non-checkable and unchecked, so the selected item is
        // the only checked one. Items inside submenus are not visited.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            if (item.getItemId() != id) {
                item.setCheckable(false);
                item.setChecked(false);
            }
        }

        selectedItem.setCheckable(true);
        selectedItem.setChecked(true);
    }

    @Override
    public void drawerState(boolean active) {
        // When active, the drawer is unlocked and the bars indicator and home button are restored.
        // When inactive, the drawer is locked closed so swipes cannot open it, and the drawer
        // indicator is disabled. The action bar settings are then left as they were.
        if (active) {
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

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
            drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void loadDrawerProfile(Profile profile) {
        // The name goes straight to the header, and the photo loads asynchronously into the header
        // image.
        tvTitulo.setText(profile.getName());
        loadImage(profile.getPhoto());
    }


    /**
     * Load the user profile photo using a remote URL
     *
     * @param photo String that contains the end point to request the user photo
     */
    private void loadImage(String photo) {
        // Only API 24 devices get a dedicated client limited to TLS 1.2 and the listed cipher
        // suites. That Picasso instance is built once and reused. All other versions
        // use the shared Picasso.get() singleton.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
            // The URL is api_base_url plus images/ plus the photo value. For example, photo a.jpg
            // gives the base followed by images/a.jpg, so the base string must end with a slash.
            Picasso picasso = api24Picasso();

            // error shows the avatar placeholder if the load fails. onError below also sets it
            // explicitly.
            picasso.load(getString(R.string.api_base_url) + "images/" + photo)
                    .error(R.drawable.avatar)
                    .into(cImagen, new Callback() {
                        @Override
                        public void onSuccess() {

                            // After a 100 ms delay, the progress bar hides and the image and edit
                            // button show. The loaded drawable is cast to BitmapDrawable and its
                            // bitmap is set on the view directly.
                            new Handler().postDelayed(() -> {
                                progressBar.setVisibility(View.GONE);

                                cImagen.setVisibility(View.VISIBLE);
                                BitmapDrawable draw = (BitmapDrawable) cImagen.getDrawable();
                                Bitmap bitmap = draw.getBitmap();

                                cImagen.setImageBitmap(bitmap);

                                btnEdit.setVisibility(View.VISIBLE);
                            }, 100);

                        }

                        @Override
                        public void onError(Exception e) {
                            // Failure still reveals the image view with the avatar and the edit
                            // button, so the header does not stay on the spinner.
                            progressBar.setVisibility(View.GONE);
                            cImagen.setVisibility(View.VISIBLE);
                            cImagen.setImageDrawable(ContextCompat.getDrawable(PronokalActivity.this, R.drawable.avatar));
                            btnEdit.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            // Same flow as the API 24 branch, through the shared Picasso singleton.
            Picasso.get()
                    .load(getString(R.string.api_base_url) + "images/" + photo)
                    .error(R.drawable.avatar)
                    .into(cImagen, new Callback() {
                        @Override
                        public void onSuccess() {

                            new Handler().postDelayed(() -> {
                                progressBar.setVisibility(View.GONE);

                                cImagen.setVisibility(View.VISIBLE);
                                BitmapDrawable draw = (BitmapDrawable) cImagen.getDrawable();
                                Bitmap bitmap = draw.getBitmap();

                                cImagen.setImageBitmap(bitmap);

                                btnEdit.setVisibility(View.VISIBLE);
                            }, 100);

                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            cImagen.setVisibility(View.VISIBLE);
                            cImagen.setImageDrawable(ContextCompat.getDrawable(PronokalActivity.this, R.drawable.avatar));
                            btnEdit.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    public PronokalPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void refreshNotification(int amount) {
        // The coach menu item must have an action view that contains tvNotifcations. Otherwise
        // getActionView or findViewById returns null.
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_my_coach);

        TextView textView = (TextView) item.getActionView().findViewById(R.id.tvNotifcations);
        textView.setText(String.valueOf(amount));

        // A count of zero or less hides the badge. INVISIBLE keeps its space, so the item layout
        // does not shift.
        if (amount > 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows error message when there is no coach available
     */
    @Override
    public void showMyCoachError() {
        // Only informs the user. Closing this dialog does not call back to the presenter.
        CustomDialog customDialog = new CustomDialog(this);

        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.check_no_available_coach_message));
        customDialog.show();
    }

    public void setDrawerState(boolean status) {
        // Drawer locking goes through the presenter instead of calling drawerState directly.
        presenter.setDrawerState(status);
    }

    @Override
    public void showHomeView() {
        // Screen switches share one pattern: unlock the drawer through the presenter, then replace
        // the container with a new fragment under its own tag. The support and personal profile
        // screens skip the drawer step and keep its current state.
        setDrawerState(true);
        setFragment(PronokalDashBoardFragment.newInstance(), "dashboard");
    }

    @Override
    public void showWearablesView() {
        setDrawerState(true);
        setFragment(WearablesFragment.newInstance(), "wearables");
    }

    @Override
    public void showStatsView() {
        setDrawerState(true);
        setFragment(StatsMenuFragment.newInstance(), "stats_menu");
    }

    @Override
    public void showSportyProfileView() {
        setDrawerState(true);
        setFragment(SportProfileFragment.newInstance(), "sport_profile");
    }

    @Override
    public void showSupportView() {
        setFragment(SupportFragment.newInstance(), "support");
    }

    @Override
    public void showTrainingView() {
        setDrawerState(true);
        setFragment(ProgramsExercisesFragment.newInstance(), "pronokal_exercises");
    }

    @Override
    public void showLoginView() {
        // Login opens through Actions instead of as a fragment in this container.
        Actions.openLoginOrRegister(this);
    }

    @Override
    public void showMyCoachView() {
        setDrawerState(true);
        setFragment(MyCoachListFragment.newInstance(), "mycoach_list");
    }

    @Override
    public void showMyWorkoutsWelcome() {
        // A full-screen translucent dialog that back and outside taps cannot dismiss. Only the
        // accept button closes it.
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_pronokal_welcome_my_workouts, null);

        Button btnAccept = view.findViewById(R.id.btnAccept);

        GradientDrawable bg = (GradientDrawable) btnAccept.getBackground();
        // The button background must be a GradientDrawable. This path requires a customization
        // with a parseable color and has no colorApp fallback.
        bg.setColor(Color.parseColor(presenter.getCustomization().getColor()));

        // The content is set after show, because showing runs the dialog's creation, which
        // installs the alert layout and would replace a view set earlier.
        dialog.getWindow().setContentView(view);

        btnAccept.setOnClickListener(v -> {
            dialog.dismiss();
            presenter.onAcceptButtonClicked();
        });
    }

    @Override
    public void showPersonalProfileView() {
        setFragment(PersonalProfileFragment.newInstance(), "personal_profile");
    }

    /**
     * Shows an offer dialog
     *
     * @param offer offer to show
     */
    @Override
    public void showOfferDialog(final Offer offer) {
        // Close only dismisses the dialog. Premium dismisses it and then notifies the presenter.
        final PronokalOfferDialog pronokalOfferDialog = new PronokalOfferDialog(PronokalActivity.this);

        pronokalOfferDialog.setOnClickListener(new PronokalOfferDialog.OnClickListener() {
            @Override
            public void onCloseButtonClicked() {
                pronokalOfferDialog.dismiss();
            }

            @Override
            public void onPremiumButtonClicked() {
                pronokalOfferDialog.dismiss();
                presenter.onOfferButtonClicked();
            }
        });

        pronokalOfferDialog.show();
    }

    /**
     * Cancel Train dialog
     */
    @Override
    public void showCancelTrainDialogView(final int courseId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_finish, null);

        Button btnConfirm = viewInflated.findViewById(R.id.btn_si);
        Button btnCancel = viewInflated.findViewById(R.id.btn_no);

        builder.setView(viewInflated);

        // Stored so hideCancelTrainDialogView can dismiss it. Each call replaces the field with a
        // new dialog.
        cancelTrainDialog = builder.create();

        cancelTrainDialog.show();

        // Neither button dismisses the dialog itself. Both report to the presenter, confirm with
        // the course id, and closing is left to hideCancelTrainDialogView.
        btnConfirm.setOnClickListener(v -> presenter.onCancelTrainDialogConfirmButtonClicked(courseId));

        btnCancel.setOnClickListener(v -> presenter.onCancelTrainDialogCancelButtonClicked());
    }

    /**
     * Shows an error dialog in response to a problem with the purchase or verification process
     *
     * @param message error
     */
    @Override
    public void showPurchaserError(String message) {
        // Builds a new dialog for each message, titled with the app name.
        final CustomDialog dialog = new CustomDialog(this);

        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage(message);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void loadImageLogo(String logo, int loading, ImageView ivLogo) {
        // Same API 24 split as loadImage. The loading argument is used as the error drawable shown
        // when the logo fails to load.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
            Picasso picasso = api24Picasso();

            picasso.load(logo)
                    .error(loading)
                    .into(ivLogo);

        } else {
            Picasso.get()
                    .load(logo)
                    .error(loading)
                    .into(ivLogo);
        }
    }

    @Override
    public PronokalDashBoardFragment getPronokalDashBoardFragment() {
        // Returns the instance from configureUI, which after showHomeView can differ from the
        // fragment on screen.
        return pronokalDashBoardFragment;
    }

    /**
     * Hides the dialog to  cancel the Train
     */
    @Override
    public void hideCancelTrainDialogView() {
        // Requires showCancelTrainDialogView to have run, because the field is null until then.
        cancelTrainDialog.dismiss();
    }

    @Override
    public void showProgress() {
        // This is the header progress bar, the same one loadImage hides when the photo arrives or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMyCoachWelcome() {
        // Same pattern as showMyWorkoutsWelcome, with the contact button in place of the accept
        // button.
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_pronokal_welcome_my_coach, null);

        Button btnContact = view.findViewById(R.id.btnContact);

        GradientDrawable bg = (GradientDrawable) btnContact.getBackground();
        bg.setColor(Color.parseColor(presenter.getCustomization().getColor()));

        dialog.getWindow().setContentView(view);

        btnContact.setOnClickListener(v -> {
            dialog.dismiss();
            presenter.onContactButtonClicked();
        });
    }

    /**
     * An inner class so it can reach presenter. Any broadcast matching the filter registered in
     * onCreate is forwarded, and the intent's contents are ignored.
     */
    public class PersonalProfileImageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onPersonalProfileImageChanged();
        }
    }

}
