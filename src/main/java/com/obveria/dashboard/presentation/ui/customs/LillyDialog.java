/*
 * A full-screen translucent dialog that shows a policy text with tappable links and an accept
 * button tinted with the theme colour. Back presses and outside touches do not close it. Accept,
 * the close view or the background view close it, and each reports to an optional
 * LillyDialogListener.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.dashboard.R;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;

public class LillyDialog extends Dialog {

    private LillyDialogListener lillyDialogListener;

    @BindView(R.id.tvPoliticy)
    TextView tvPoliticy;
    @BindView(R.id.acceptBtn)
    Button acceptBtn;

    private ThemeRepository themeRepository;

    public LillyDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_term_and_condictions_lilly);
        // Blocks the back key from closing the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false); // this prevent to close the dialog when user click out of it
        // Binding must come before configureUI, which reads tvPoliticy and acceptBtn.
        ButterKnife.bind(this);
        themeRepository = new ThemeRepositoryImp(context);
        configureUI();
    }

    @SuppressWarnings("ConstantConditions")
    private void configureUI(){
        // Makes link spans in the policy text respond to taps.
        tvPoliticy.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast needs the button background to be a GradientDrawable; any other drawable throws
        // ClassCastException. The colour is the customization colour when present, otherwise
        // colorApp.
        GradientDrawable drawable = (GradientDrawable) acceptBtn.getBackground();
        drawable.setColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor())
                : ContextCompat.getColor(getContext(), R.color.colorApp));
        acceptBtn.setBackground(drawable);
    }

    public void setLillyDialogListener(LillyDialogListener lillyDialogListener) {
        this.lillyDialogListener = lillyDialogListener;
    }

    @OnClick(R.id.acceptBtn)
    public void onAcceptButtonClicked() {
        // The listener is optional. Accept tells it first and then dismisses.
        if (lillyDialogListener != null) {
            lillyDialogListener.onAcceptButtonClicked();
        }
        dismiss();
    }

    @OnClick({R.id.ctvClose, R.id.fondo_dialog_info})
    public void onContainerClicked() {
        // Here the order is reversed: the dialog is dismissed first and the listener is told
        // afterwards.
        dismiss();
        if (lillyDialogListener != null) {
            lillyDialogListener.onCancelButtonClicked();
        }
    }

    /**
     * Dialog listener to communicate events to activities.
     */
    public interface LillyDialogListener {
        void onCancelButtonClicked();

        void onAcceptButtonClicked();
    }
}
