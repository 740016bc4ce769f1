/*
 * A full-screen translucent dialog with back and next buttons, both tinted with the customization
 * colour or colorApp. Each button tells an optional MootivDialogListener and then dismisses the
 * dialog. The back key, outside touches, the background view and the close view leave it open.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.dashboard.R;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;

public class MootivDialog extends Dialog {

    private MootivDialogListener mootivDialogListener;

    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnBack)
    Button btnBack;

    private ThemeRepository themeRepository;

    public MootivDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_mootiv);
        // Blocks the back key from closing the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false); // this prevent to close the dialog when user click out of it
        // Binding must come before configureUI, which reads both buttons.
        ButterKnife.bind(this);
        themeRepository = new ThemeRepositoryImp(context);
        configureUI();
    }

    @SuppressWarnings("ConstantConditions")
    private void configureUI() {
        // Each cast needs the button background to be a GradientDrawable; any other drawable
        // throws ClassCastException.
        GradientDrawable btnBackDrawable = (GradientDrawable) btnBack.getBackground();
        // The colour is read from the theme repository separately for each button. A colour string
        // that Color.parseColor cannot read throws IllegalArgumentException.
        btnBackDrawable.setColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor())
                : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnBack.setBackground(btnBackDrawable);

        GradientDrawable btnNextDrawable = (GradientDrawable) btnNext.getBackground();
        btnNextDrawable.setColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor())
                : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnNext.setBackground(btnNextDrawable);
    }

    public void setMootivDialogListener(MootivDialogListener mootivDialogListener) {
        this.mootivDialogListener = mootivDialogListener;
    }

    @OnClick(R.id.btnNext)
    public void onNextButtonClicked() {
        // The listener is optional and is told before the dialog closes.
        if (mootivDialogListener != null) {
            mootivDialogListener.onNextButtonClicked();
        }
        dismiss();
    }

    @OnClick(R.id.btnBack)
    public void onBackButtonClicked() {
        if (mootivDialogListener != null) {
            mootivDialogListener.onBackButtonClicked();
        }
        dismiss();
    }

    /**
     * Bound to the background and close views but has an empty body, so tapping them leaves the
     * dialog open. Only next and back dismiss it.
     */
    @OnClick({R.id.fondo_dialog_info, R.id.ctvClose})
    public void onContainerClicked() {
    }

    /**
     * Dialog listener to communicate events to activities.
     */
    public interface MootivDialogListener {
        void onBackButtonClicked();

        void onNextButtonClicked();
    }
}
