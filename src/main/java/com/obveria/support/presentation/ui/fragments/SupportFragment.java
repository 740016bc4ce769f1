/*
 * Fragment for the support screen. It builds its presenter in onCreate and forwards resume, pause
 * and destroy to it. After inflation it binds its views with ButterKnife and places a mail icon
 * span before the contact button text. When the presenter calls updateUI, it tints the contact
 * button, the separator and each listed social link with the customization color or the app color,
 * and it makes visible only the links whose property names appear in the list. Clicks on any link
 * or on the button go straight to the matching presenter method, which decides what to open.
 */
package com.obveria.support.presentation.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obveria.api.PropertiesRepositoryImp;
import com.obveria.api.Property;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CenteredImageSpan;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.support.Actions;
import com.obveria.support.R;
import com.obveria.support.R2;
import com.obveria.support.presentation.presenters.SupportPresenter;
import com.obveria.support.presentation.presenters.impl.SupportPresenterImpl;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportFragment extends Fragment implements SupportPresenter.View {

    /**
     * Created at most once per fragment instance; later onCreate calls keep the existing
     * presenter.
     */
    private SupportPresenter presenter;
    /**
     * These six flags are set to true in updateUI when the matching property is present, and
     * nothing shown here sets them back to false.
     */
    private boolean web = false;
    private boolean youtube = false;
    private boolean facebook = false;
    private boolean twitter = false;
    private boolean instagram = false;
    private boolean linkedin = false;
    /**
     * Holds the bindings between onViewCreated and onDestroyView; unbinding clears the view fields
     * and click listeners.
     */
    private Unbinder unbinder;

    @BindView(R2.id.tvWeb)
    CustomTextView tvWeb;
    @BindView(R2.id.tvYoutube)
    CustomTextView tvYoutube;
    @BindView(R2.id.tvFacebook)
    CustomTextView tvFacebook;
    @BindView(R2.id.tvTwitter)
    CustomTextView tvTwitter;
    @BindView(R2.id.tvInstagram)
    CustomTextView tvInstagram;
    @BindView(R2.id.tvLinkedin)
    CustomTextView tvLinkedin;
    @BindView(R2.id.contactBtn)
    Button contactBtn;
    @BindView(R2.id.separator)
    View separator;

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor needs getActivity, which is available here because the
        // fragment is already attached when onCreate runs.
        createPresenterIfNecessary();
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // Both repositories are built new for this presenter, from the fragment's context and
            // activity.
            presenter = new SupportPresenterImpl(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(), this, new PropertiesRepositoryImp(getContext()),
                    new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's resume touches contactBtn and the other bound views, so it relies on
        // onViewCreated having run first.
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
        // The presenter drops its view reference, but this fragment keeps its presenter field.
        presenter.destroy();
    }

    public SupportFragment() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding twice throws, so the field is nulled after unbind and checked before the
            // call.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The leading spaces make room for the icon: the span covers only index 0 to 1, replacing
        // the first space with the mail drawable.
        Spannable wordtoSpan = new SpannableString(String.format("     %s", getString(R.string.support)));
        wordtoSpan.setSpan(new CenteredImageSpan(getActivity(), R.drawable.ic_mail), 0, 1, 0);
        contactBtn.setText(wordtoSpan);
    }

    /**
     * This screen has no progress indicator, so both progress callbacks do nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @OnClick(R2.id.contactBtn)
    public void onContactButtonClicked() {
        presenter.onContactButtonClicked();
    }

    @Override
    public void openSupportView(String email) {
        Actions.openSupport(getActivity(), email);
    }

    @Override
    public void updateUI(List<Property> properties) {
        // The cast requires contactBtn's background to be a GradientDrawable; the drawable is
        // recolored in place and then set back.
        GradientDrawable gradientDrawable = (GradientDrawable) contactBtn.getBackground();
        // Color.parseColor throws IllegalArgumentException for a value it cannot parse, for
        // example "#12345" with five hex digits; a null customization or a null color falls back
        // to colorApp.
        gradientDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        contactBtn.setBackground(gradientDrawable);

        separator.setBackgroundColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        // Names are matched case-sensitively here, unlike the presenters' equalsIgnoreCase
        // lookups, so a property named "YouTube" would not reveal the link. This loop only ever
        // makes links visible, and "blog" or any unlisted name changes nothing.
        for (Property property : properties) {
            switch (property.getName()) {

                case "web":
                    tvWeb.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                            ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvWeb.setVisibility(View.VISIBLE);
                    web = true;
                    break;

                case "youtube":
                    tvYoutube.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                            ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvYoutube.setVisibility(View.VISIBLE);
                    youtube = true;
                    break;

                case "facebook":
                    tvFacebook.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                            ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvFacebook.setVisibility(View.VISIBLE);
                    facebook = true;
                    break;

                case "twitter":
                    tvTwitter.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                            ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvTwitter.setVisibility(View.VISIBLE);
                    twitter = true;
                    break;

                case "instagram":
                    tvInstagram.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                            ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvInstagram.setVisibility(View.VISIBLE);
                    instagram = true;
                    break;

                case "linkedin":
                    tvLinkedin.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                            ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvLinkedin.setVisibility(View.VISIBLE);
                    linkedin = true;
                    break;

                case "blog":
                    break;
            }
        }
    }

    @Override
    public void showContactButton(boolean show) {
        // GONE removes the button from the layout, so it takes no space, whereas INVISIBLE would
        // still reserve its space.
        contactBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.tvWeb)
    public void onWebButtonClicked() {
        presenter.onWebButtonClicked();
    }

    @OnClick(R2.id.tvYoutube)
    public void onYoutubeButtonClicked() {
        presenter.onYoutubeButtonClicked();
    }

    @OnClick(R2.id.tvTwitter)
    public void onTwitterButtonClicked() {
        presenter.onTwitterButtonClicked();
    }

    @OnClick(R2.id.tvInstagram)
    public void onInstagramButtonClicked() {
        presenter.onInstagramButtonClicked();
    }

    @OnClick(R2.id.tvFacebook)
    public void onFacebookButtonClicked() {
        presenter.onFacebookButtonClicked();
    }

    @OnClick(R2.id.tvLinkedin)
    public void onLinkedinButtonClicked() {
        presenter.onLinkedinkButtonClicked();
    }
}
