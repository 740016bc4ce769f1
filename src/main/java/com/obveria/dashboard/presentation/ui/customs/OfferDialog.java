/*
 * Shows a full-screen translucent dialog with an offer's title and description, and reports its
 * two button clicks to a listener the caller sets. The constructor sets the layout, binds the
 * views and fills in the text, so the Offer must be non-null when the dialog is built.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.api.Offer;
import com.obveria.dashboard.R;
import com.obveria.dashboard.R2;

public class OfferDialog extends Dialog {
    private Activity activity;
    private Offer offer;

    @BindView(R2.id.tvTitle)
    TextView tvTitle;

    @BindView(R2.id.tvDescription)
    TextView tvDescription;

    private OnClickListener clickListener;

    public OfferDialog(final Activity activity, Offer offer) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.offer = offer;
        setContentView(R.layout.dialog_offer);

        // Binding must come after setContentView and before configureUI, because configureUI
        // writes to the bound text views.
        ButterKnife.bind(this);
        configureUI();

    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    private void configureUI() {

        tvTitle.setText(offer.getTitle());
        tvDescription.setText(offer.getDescription());

    }

    @OnClick(R2.id.btnSubcription)
    public void onPremiumButtonClicked() {
        this.clickListener.onPremiumButtonClicked();
    }

    @OnClick(R2.id.btnClose)
    public void onDialogCloselicked() {
        this.clickListener.onCloseButtonClicked();
    }

    public interface OnClickListener {
        void onPremiumButtonClicked();
        void onCloseButtonClicked();
    }

}
