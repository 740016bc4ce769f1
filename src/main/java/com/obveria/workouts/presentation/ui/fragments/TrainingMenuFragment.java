/*
 * Drives the training menu screen as the passive view of a TrainingMenuPresenter. In onCreate the
 * fragment builds the presenter with a billing manager and its repositories, and it then forwards
 * lifecycle events, card clicks, back presses and activity results to it. The presenter calls back
 * into the View methods here to show progress or dialogs, to switch cards between locked and
 * unlocked, or to navigate through Actions. ButterKnife binds the views in onViewCreated, so each
 * method that touches a bound field needs the view to exist. The lock states share one colour
 * rule: the presenter's customization colour when present, otherwise the app colour.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.api.ObjectivesRepositoryImp;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.share.IOnActivityResult;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.domain.repository.impl.WearablesConfigRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.presentation.ui.custom.WelcomeWearablesDialog;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.wearables.domain.respository.impl.WearablesRepositoryImp;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.domain.repository.impl.PersonalizedTrainingRepositoryImp;
import com.obveria.workouts.domain.repository.impl.ProgramsRepositoryImp;
import com.obveria.workouts.presentation.presenters.TrainingMenuPresenter;
import com.obveria.workouts.presentation.presenters.impl.TrainingMenuPresenterImp;
import com.obveria.workouts.presentation.ui.customs.TrainingMenuBubbleTutorial;
import com.obveria.workouts.presentation.ui.customs.TrainingMenuBubbleTutorialImp;

/**
 * Implementing IOnBackPressed and IOnActivityResult lets a holder of this fragment through those
 * interfaces forward back presses and results, which end up in the presenter.
 */
public class TrainingMenuFragment extends Fragment implements TrainingMenuPresenter.View, IOnBackPressed, IOnActivityResult {

    @BindView(R2.id.scroll)
    ScrollView scrollView;
    @BindView(R2.id.fragment)
    FrameLayout mainContainer;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;
    @BindView(R2.id.menuOptionsContainer)
    LinearLayout menuOptionsContainer;

    @BindView(R2.id.virtualPTBtn)
    CardView virtualPtCardView;
    @BindView(R2.id.libraryBtn)
    CardView libraryCardView;
    @BindView(R2.id.workoutsBtn)
    CardView workoutsCardView;

    @BindView(R2.id.tvVirtualPtTittle)
    TextView tvVirtualPtTittle;
    @BindView(R2.id.tvVirtualPtBody)
    TextView tvVirtualPtBody;
    @BindView(R2.id.ivVirtualPt)
    ImageView ivVirtualPt;
    @BindView(R2.id.ivVirtualPtIcon)
    CustomTextView ivVirtualPtIcon;
    @BindView(R2.id.btnDiscoverVirtualPt)
    Button btnDiscoverVirtualPt;

    @BindView(R2.id.personalizedOption)
    CardView personalizedCardView;
    @BindView(R2.id.tvPersonalizedTittle)
    TextView tvPersonalizedTittle;
    @BindView(R2.id.tvPersonalizedBody)
    TextView tvPersonalizedBody;
    @BindView(R2.id.ivPersonalized)
    ImageView ivPersonalized;
    @BindView(R2.id.ivPersonalizedIcon)
    CustomTextView ivPersonalizedIcon;
    @BindView(R2.id.btnDiscoverPersonalized)
    Button btnDiscoverPersonalized;

    @BindView(R2.id.myWorkoutsBtn)
    CardView myWorkoutsCardView;

    /**
     * Set once in onCreate and used by every click, lifecycle call and colour lookup below, so any
     * of those arriving before onCreate would hit null.
     */
    private TrainingMenuPresenter presenter;

    /**
     * Built in onViewCreated from the four bound cards; the getter returns null until then.
     */
    private TrainingMenuBubbleTutorial trainingMenuBubbleTutorial;

    public TrainingMenuBubbleTutorial getTrainingMenuBubbleTutorial() {
        return trainingMenuBubbleTutorial;
    }

    /**
     * The menu string goes into the arguments Bundle under the key "menu", which the framework
     * keeps when it re-creates the fragment.
     */
    public static TrainingMenuFragment newInstance(String menu) {
        TrainingMenuFragment fragment = new TrainingMenuFragment();
        Bundle args = new Bundle();
        args.putString("menu", menu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the presenter here, before onCreateView, makes it ready for onResume and for
        // any click once the views exist.
        createPresenterIfNecessary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presenter lifecycle mirrors the fragment's: resume, pause and destroy are each forwarded
        // after the super call.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_workouts, container, false);
    }

    private void createPresenterIfNecessary() {
        // An existing presenter is kept; only when the field is null is a new one built, with a
        // new billing manager and new repository instances, each given the hosting activity.
        if (presenter == null) {

            BillingManagerRevenueCat billingManager = new BillingManagerRevenueCat(getActivity());

            presenter = new TrainingMenuPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    billingManager,
                    new PersonalizedTrainingRepositoryImp(getActivity()),
                    new LanguageRepositoryImp(getActivity()),
                    new ProfileRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()),
                    new ObjectivesRepositoryImp(getActivity()),
                    new ProgramsRepositoryImp(getActivity()),
                    new WearablesRepositoryImp(getActivity()),
                    new WearablesConfigRepositoryImp(getActivity())
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the tutorial below, which takes the bound card views; until
        // this line those fields are null.
        ButterKnife.bind(this, view);

        trainingMenuBubbleTutorial = new TrainingMenuBubbleTutorialImp(getActivity(),
                workoutsCardView, virtualPtCardView, personalizedCardView, libraryCardView);

    }

    /**
     * Click handlers hold no logic of their own; what happens next comes from the presenter
     * calling one of the View methods back.
     */
    @OnClick(R2.id.virtualPTBtn)
    public void onVirtualPtButtonClicked() {
        presenter.onVirtualPtButtonClicked();
    }

    @OnClick(R2.id.libraryBtn)
    public void onLibraryButtonClicked() {
        presenter.onLibraryButtonClicked();
    }

    @OnClick(R2.id.workoutsBtn)
    public void onWorkoutsButtonClicked() {
        presenter.onWorkoutsButtonClicked();
    }

    @OnClick(R2.id.personalizedOption)
    public void onPersonalizedButtonClicked() {
        presenter.onPersonalizedButtonClicked();
    }

    @OnClick(R2.id.myWorkoutsBtn)
    public void onMyWorkoutsButtonClicked() {
        presenter.onMyWorkoutsButtonClicked();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLibraryView() {
        Actions.openLibrary(this);
    }

    @Override
    public void showVirtualPtView() {
        Actions.openVirtualPt(this);
    }

    @Override
    public void showSportWorkoutsView() {
        Actions.openSportWorkouts(this);
    }

    @Override
    public void openExpansionView(String code) {
        Actions.openExpansion(this, code);
    }

    @Override
    public void showMyWorkouts() {
        // Only ever reveals the card; nothing in this class hides it again.
        myWorkoutsCardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWearablesDialog() {
        WelcomeWearablesDialog wearablesDialog = new WelcomeWearablesDialog(getActivity());
        // Routes the dialog's three buttons to matching presenter callbacks; the listener captures
        // this fragment, so the presenter must still be set when a button is pressed.
        wearablesDialog.setWearablesListener(new WelcomeWearablesDialog.WearablesListener() {
            @Override
            public void onConnectButtonClicked() {
                presenter.onConnectButtonClicked();
            }

            @Override
            public void onRememberButtonClicked() {
                presenter.onRememberButtonClicked();
            }

            @Override
            public void onCancelButtonClicked() {
                presenter.onCancelButtonClicked();
            }
        });
        wearablesDialog.show();
    }

    @Override
    public void showOpenWearables() {
        Actions.openWearables(this);
    }

    @Override
    public void showWorkoutsView() {
        Actions.openWorkouts(this);
    }

    @Override
    public void showProgramView() {
        Actions.openPrograms(this);
    }

    @Override
    public void showPersonalizedView() {
        Actions.openPersonalized(this);
    }

    @Override
    public void showPersonalizedError() {
        CustomDialog warningDialog = new CustomDialog(getActivity());
        warningDialog.setTitle(getString(R.string.information));
        warningDialog.setMessage(getString(R.string.check_no_available_personalized_message));
        if (!warningDialog.isShowing()) warningDialog.show();
    }

    @Override
    public void showPurchaserError(final String errorMessage) {
        CustomDialog warningDialog = new CustomDialog(getActivity());
        // Titles the purchase error with the app name and shows the caller's message as given.
        warningDialog.setTitle(getResources().getString(R.string.app_name));
        warningDialog.setMessage(errorMessage);
        if (!warningDialog.isShowing()) warningDialog.show();
    }

    @Override
    public void showComplicatedPathologies() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.warning_pathologies));
        // Unlike the two dialogs above, this one is shown without an isShowing check.
        customDialog.show();
    }

    @Override
    public void unlockedVirtualPt() {
        // Unlocked state: the body is shown and tinted, the title and image go to full opacity,
        // and the discover button is removed. The icon gets the unlocked entity, yellow text, size
        // 30 and no background, which clears the oval that lockedVirtualPt sets, so the two
        // methods can alternate.
        tvVirtualPtBody.setVisibility(View.VISIBLE);

        // The cast assumes the layout gives tvVirtualPtBody a shape background; any other drawable
        // type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) tvVirtualPtBody.getBackground();
        // Colour rule: a customization colour string such as "#3366FF" becomes that colour through
        // Color.parseColor, which throws IllegalArgumentException on a malformed string; a null
        // customization or null colour falls back to R.color.colorApp.
        drawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        tvVirtualPtTittle.setAlpha(1);
        ivVirtualPt.setAlpha(1f);
        btnDiscoverVirtualPt.setVisibility(View.GONE);

        ivVirtualPtIcon.setText(Utils.fromHtml("&#xe9c7;"));
        ivVirtualPtIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        ivVirtualPtIcon.setTextSize(30);
        ivVirtualPtIcon.setBackground(null);
    }

    @Override
    public void lockedVirtualPt() {
        // Locked state mirrors the unlocked one: the body is hidden, the title and image are
        // dimmed to half opacity, and the discover button is shown and tinted.
        tvVirtualPtBody.setVisibility(View.GONE);
        tvVirtualPtTittle.setAlpha(0.5f);
        ivVirtualPt.setAlpha(0.5f);
        btnDiscoverVirtualPt.setVisibility(View.VISIBLE);

        GradientDrawable drawable = (GradientDrawable) btnDiscoverVirtualPt.getBackground();
        drawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        // Sets the same recoloured drawable back as the button's background.
        btnDiscoverVirtualPt.setBackground(drawable);

        ivVirtualPtIcon.setText(Utils.fromHtml("&#xe9c8;"));
        ivVirtualPtIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        ivVirtualPtIcon.setTextSize(19);
        // An oval behind the icon, coloured like the button. It is 36 by 36 pixels with 5 pixels
        // of padding on each side, which leaves 26 by 26 for content.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setPadding(5, 5, 5, 5);
        shapeDrawable.setIntrinsicWidth(36);
        shapeDrawable.setIntrinsicHeight(36);
        shapeDrawable.getPaint().setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        ivVirtualPtIcon.setBackground(shapeDrawable);
    }

    @Override
    public void unlockedMyProgram() {
        // Same steps as unlockedVirtualPt, applied to the personalized card's views.
        tvPersonalizedBody.setVisibility(View.VISIBLE);

        GradientDrawable drawable = (GradientDrawable) tvPersonalizedBody.getBackground();
        drawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        tvPersonalizedTittle.setAlpha(1);
        ivPersonalized.setAlpha(1f);
        btnDiscoverPersonalized.setVisibility(View.GONE);

        ivPersonalizedIcon.setText(Utils.fromHtml("&#xe9c7;"));
        ivPersonalizedIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        ivPersonalizedIcon.setTextSize(30);
        ivPersonalizedIcon.setBackground(null);
    }

    @Override
    public void lockedMyProgram() {
        // Same steps as lockedVirtualPt for the personalized card, except that the tinted drawable
        // is not set back on the button.
        tvPersonalizedBody.setVisibility(View.GONE);
        tvPersonalizedTittle.setAlpha(0.5f);
        ivPersonalized.setAlpha(0.5f);
        btnDiscoverPersonalized.setVisibility(View.VISIBLE);

        GradientDrawable drawable = (GradientDrawable) btnDiscoverPersonalized.getBackground();
        drawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        ivPersonalizedIcon.setText(Utils.fromHtml("&#xe9c8;"));
        ivPersonalizedIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        ivPersonalizedIcon.setTextSize(19);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setPadding(5, 5, 5, 5);
        shapeDrawable.setIntrinsicWidth(36);
        shapeDrawable.setIntrinsicHeight(36);
        shapeDrawable.getPaint().setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        ivPersonalizedIcon.setBackground(shapeDrawable);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the opposite of the presenter's answer, so a true from onBackButtonClicked
        // reaches the caller as false.
        return !presenter.onBackButtonClicked();
    }

    @Override
    public void goBack() {
        Actions.openDashboard(this);
    }

    @Override
    public void makeTrainingMenuItemVisible(int id) {
        // Independent ifs compare against layout ids. An id matching none of the four cards,
        // myWorkoutsBtn included, leaves the scroll untouched.
        if (id == R.id.workoutsBtn) {
            scrollToRow(scrollView, menuOptionsContainer, workoutsCardView);
        }
        if (id == R.id.virtualPTBtn) {
            scrollToRow(scrollView, menuOptionsContainer, virtualPtCardView);
        }
        if (id == R.id.personalizedOption) {
            scrollToRow(scrollView, menuOptionsContainer, personalizedCardView);
        }
        if (id == R.id.libraryBtn) {
            scrollToRow(scrollView, menuOptionsContainer, libraryCardView);
        }
    }

    // Scrolls once laid out so that the given card is shown on screen.
    void scrollToRow(ScrollView scrollView, LinearLayout layout, CardView cardView) {
        // Posting defers the measurement until queued layout passes have run, so the card's bounds
        // hold real values and are not still zero.
        scrollView.post(() -> {
            Rect hitRect = new Rect();
            // getHitRect gives the card's bounds relative to its parent, and
            // requestChildRectangleOnScreen reads the rectangle relative to the child passed. The
            // scroll therefore lands on the card when the card sits directly in
            // menuOptionsContainer, and false asks for a smooth scroll.
            cardView.getHitRect(hitRect);
            scrollView.requestChildRectangleOnScreen(layout, hitRect, false);
        });
    }

    @Override
    public boolean onActivityFragmentResult(int requestCode, int resultCode, Intent intent) {
        // Always reports the result as handled by returning true, whatever the request and result
        // codes.
        presenter.onActivityFragmentResult(requestCode, resultCode, intent);
        return true;
    }

}
