/*
 * Shows a full-screen translucent dialog from a fixed layout and passes its subscription and close
 * button clicks to a listener the caller supplies. It takes no data. After binding, nothing sets
 * the title or description, so they keep the text the layout defines.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.dashboard.R;
import com.obveria.dashboard.R2;

public class PronokalOfferDialog extends Dialog {
    private Activity activity;

    @BindView(R2.id.tvTitle)
    TextView tvTitle;

    @BindView(R2.id.tvDescription)
    TextView tvDescription;

    private OnClickListener clickListener;

    public PronokalOfferDialog(final Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        setContentView(R.layout.dialog_pronokal_offer);

        ButterKnife.bind(this);

    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    private void configureUI() {
    }

    @OnClick(R2.id.btnSubcription)
    public void onPremiumButtonClicked() {
        // setOnClickListener must be called first; with no listener set, this click and the close
        // click throw NullPointerException.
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
