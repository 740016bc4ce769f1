/*
 * Shows a menu of two cards, a chat with a coach and a personalized program, each styled as locked
 * or unlocked, plus a badge with a notification count. A presenter built once in onCreate, with a
 * billing manager and several repositories, calls back through the View methods here, which
 * restyle the cards, open information dialogs or navigate through Actions. Card clicks and back
 * presses go to the presenter first. Bound views and the bubble tutorial over the two cards are
 * rebuilt with each view and released in onDestroyView, while the presenter lives until onDestroy.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obveria.api.ProfileRepositoryImp;
import com.obveria.billing.BillingManager;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.R2;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.MyCoachMenuPresenter;
import com.obveria.mycoach.presentation.presenters.impl.MyCoachMenuPresenterImp;
import com.obveria.mycoach.presentation.ui.custom.MyCoachMenuBubbleTutorial;
import com.obveria.mycoach.presentation.ui.custom.MyCoachMenuBubbleTutorialImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.BadgeNotificationsRepositoryImp;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.domain.repository.impl.PersonalizedTrainingRepositoryImp;

import java.util.Objects;

public class MyCoachMenuFragment extends Fragment implements MyCoachMenuPresenter.View, IOnBackPressed {

    @BindView(R2.id.ivPersonalized)
    ImageView ivPersonalized;
    @BindView(R2.id.ivContactIcon)
    CustomTextView ivContactIcon;
    @BindView(R2.id.ivContact)
    ImageView ivContact;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;
    @BindView(R2.id.mainContainer)
    FrameLayout mainContainer;
    @BindView(R2.id.tvContactTittle)
    TextView tvContactTittle;
    @BindView(R2.id.tvContactBody)
    TextView tvContactBody;
    @BindView(R2.id.btnDiscoverContact)
    Button btnDiscoverContact;
    @BindView(R2.id.chatCardView)
    CardView chatCardView;
    @BindView(R2.id.personalizedCardView)
    CardView personalizedCardView;
    @BindView(R2.id.btnDiscoverPersonalized)
    Button btnDiscoverPersonalized;
    @BindView(R2.id.ivPersonalizedIcon)
    CustomTextView ivPersonalizedIcon;
    @BindView(R2.id.tvPersonalizedTittle)
    TextView tvPersonalizedTittle;
    @BindView(R2.id.tvPersonalizedBody)
    TextView tvPersonalizedBody;
    @BindView(R2.id.tvNotifcationCoach)
    TextView tvNotifcationCoach;

    private MyCoachMenuPresenter presenter;
    private BillingManager billingManager;
    private MyCoachMenuBubbleTutorial myCoachMenuBubbleTutorial;
    private Unbinder unbinder;

    /**
     * Null until onViewCreated builds it, and again after onDestroyView. A new one is built for
     * each view and tied to that view's card views.
     */
    public MyCoachMenuBubbleTutorial getMyCoachMenuBubbleTutorial() {
        return myCoachMenuBubbleTutorial;
    }

    public static MyCoachMenuFragment newInstance() {
        return new MyCoachMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenterIfNecessary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives every view this fragment creates, so it is torn down here rather
        // than in onDestroyView.
        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // The billing manager and every repository take the activity, so this must run while
            // the fragment is attached; requireNonNull turns a missing activity into a
            // NullPointerException here.
            billingManager = new BillingManagerRevenueCat(Objects.requireNonNull(getActivity()));
            presenter = new MyCoachMenuPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                    billingManager, new PersonalizedTrainingRepositoryImp(Objects.requireNonNull(getActivity())),
                    new BadgeNotificationsRepositoryImp(Objects.requireNonNull(getActivity())),
                    new LanguageRepositoryImp(Objects.requireNonNull(getActivity())), new ProfileRepositoryImp(Objects.requireNonNull(getActivity())),
                    new ThemeRepositoryImp(Objects.requireNonNull(getActivity())), new MyCoachRepositoryImp(Objects.requireNonNull(getActivity())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the presenter each time the fragment comes to the front, after the view exists,
        // so its callbacks can touch bound fields.
        presenter.resume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_my_coach, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Tips
        myCoachMenuBubbleTutorial = new MyCoachMenuBubbleTutorialImp(Objects.requireNonNull(getActivity()),
                chatCardView, personalizedCardView);
    }

    @Override
    public void onDestroyView() {
        // Drops the tutorial along with the views it was built over, then sets the bound fields to
        // null; unbinder is cleared so a repeated call does not unbind twice, which throws.
        super.onDestroyView();
        myCoachMenuBubbleTutorial = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showContactView() {
        // Both navigation methods pass this fragment to Actions, which performs the screen change.
        Actions.openListMyCoaches(this);
    }

    @Override
    public void showMyProgramView() {
        Actions.openPersonalized(this);
    }

    @Override
    public void showPersonalizedError() {
        // All three information dialogs share the same title and differ only in their message;
        // showPurchaserError shows a message supplied by the presenter.
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.check_no_available_personalized_message));
        customDialog.show();
    }

    @Override
    public void showTrainerError() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.check_no_available_coach_message));
        customDialog.show();
    }

    @Override
    public void unlockedContact() {
        // Unlocked styling: body text shown, title and image fully opaque, discover button hidden,
        // and the body's rounded background tinted with the brand color.
        tvContactBody.setVisibility(View.VISIBLE);
        tvContactTittle.setAlpha(1);
        // The layout's background for this view must be a GradientDrawable, or the cast throws;
        // its fill is recolored in place and set back.
        GradientDrawable gradientDrawable = (GradientDrawable) tvContactBody.getBackground();
        // Uses the customization color string when both the customization and its color exist,
        // else the app's colorApp resource; a string Color.parseColor cannot read throws
        // IllegalArgumentException. The same choice repeats in every locked and unlocked method.
        gradientDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvContactBody.setBackground(gradientDrawable);

        ivContact.setAlpha(1);
        btnDiscoverContact.setVisibility(View.GONE);

        // Switches to the unlocked glyph entity, yellow at size 30, and removes the oval
        // background that lockedContact adds, so toggling state leaves no stale circle.
        ivContactIcon.setText(Utils.fromHtml("&#xe9c7;"));
        ivContactIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        ivContactIcon.setTextSize(30);
        ivContactIcon.setBackground(null);
    }

    @Override
    public void lockedContact() {
        // Locked styling mirrors unlockedContact: body hidden, title and image at half opacity,
        // and the discover button shown in its place, tinted with the brand color.
        tvContactBody.setVisibility(View.GONE);
        tvContactTittle.setAlpha(0.5f);
        ivContact.setAlpha(0.5f);
        btnDiscoverContact.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = (GradientDrawable) btnDiscoverContact.getBackground();
        gradientDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnDiscoverContact.setBackground(gradientDrawable);

        // Switches to the locked glyph entity, white at the smaller size 19, so it fits inside the
        // oval built below.
        ivContactIcon.setText(Utils.fromHtml("&#xe9c8;"));
        ivContactIcon.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
        ivContactIcon.setTextSize(19);

        // Builds a brand-colored oval, 36 by 36 pixels with 5 pixels of padding on each side,
        // behind the glyph; a new drawable is made on each call.
        ShapeDrawable padding = new ShapeDrawable(new OvalShape());
        padding.setPadding(5, 5, 5, 5);
        padding.setIntrinsicWidth(36);
        padding.setIntrinsicHeight(36);
        padding.getPaint().setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        ivContactIcon.setBackground(padding);
    }

    @Override
    public void showPurchaserError(String message) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(message);
        customDialog.show();
    }

    @Override
    public void unlockedMyProgram() {
        // Same styling as unlockedContact, applied to the personalized-program card, with the same
        // entity, color and size for the icon.
        tvPersonalizedBody.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = (GradientDrawable) tvPersonalizedBody.getBackground();
        gradientDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvPersonalizedBody.setBackground(gradientDrawable);

        tvPersonalizedTittle.setAlpha(1);
        ivPersonalized.setAlpha(1);
        btnDiscoverPersonalized.setVisibility(View.GONE);

        ivPersonalizedIcon.setText(Utils.fromHtml("&#xe9c7;"));
        ivPersonalizedIcon.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.yellow));
        ivPersonalizedIcon.setTextSize(30);
        ivPersonalizedIcon.setBackground(null);
    }

    @Override
    public void lockedMyProgram() {
        // Same styling as lockedContact, applied to the personalized-program card, including its
        // own freshly built oval.
        tvPersonalizedBody.setVisibility(View.GONE);
        tvPersonalizedTittle.setAlpha(0.5f);
        ivPersonalized.setAlpha(0.5f);
        btnDiscoverPersonalized.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = (GradientDrawable) btnDiscoverPersonalized.getBackground();
        gradientDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnDiscoverPersonalized.setBackground(gradientDrawable);

        ivPersonalizedIcon.setText(Utils.fromHtml("&#xe9c8;"));
        ivPersonalizedIcon.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
        ivPersonalizedIcon.setTextSize(19);

        ShapeDrawable padding = new ShapeDrawable(new OvalShape());
        padding.setPadding(5, 5, 5, 5);
        padding.setIntrinsicWidth(36);
        padding.setIntrinsicHeight(36);
        padding.getPaint().setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        ivPersonalizedIcon.setBackground(padding);
    }

    @Override
    public void showNotification(int countNotifications) {
        // Only positive counts show a number: 3 shows "3", while 0 or a negative count hides the
        // badge with INVISIBLE, which keeps its space in the layout.
        if (countNotifications > 0) {
            tvNotifcationCoach.setText(String.valueOf(countNotifications));
            tvNotifcationCoach.setVisibility(View.VISIBLE);
        } else
            tvNotifcationCoach.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCardChat(boolean isVisible) {
        // GONE removes the chat card from layout entirely rather than leaving a blank space.
        chatCardView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goBack() {
        Actions.openDashboard(this);
    }

    @OnClick(R2.id.chatCardView)
    public void onContactOptionClicked() {
        // Forwards the card click; any resulting navigation or dialog reaches this fragment
        // through the View methods above.
        presenter.onContactOptionClicked();
    }

    @OnClick(R2.id.personalizedCardView)
    public void onMyProgramClicked() {
        presenter.onMyProgramClicked();
    }

    @Override
    public boolean onBackPressed() {
        // Returns the inverse of the presenter's answer, so true from onBackButtonClicked yields
        // false here; goBack, which opens the dashboard, is another View call the presenter can
        // make.
        return !presenter.onBackButtonClicked();
    }
}
