/*
 * Asks a yes/no question in a full-screen translucent dialog and reports the answer to an optional
 * FinishDialogListener. The constructor binds views and makes the dialog cancelable by back press
 * and by outside touch. It paints the header and both buttons with the theme color or colorApp.
 * Either button dismisses first, then calls the listener if setFinishDialogListener supplied one;
 * tapping fondo_dialog_info dismisses with no callback.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;

public class FinishDialog extends Dialog {

    private ThemeRepository themeRepository;

    @BindView(R2.id.fm_informacion)
    FrameLayout fmInformation;

    @BindView(R2.id.btn_si)
    Button btnSi;

    @BindView(R2.id.btn_no)
    Button btnNo;

    private FinishDialogListener finishDialogListener;

    public FinishDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_finish);

        ButterKnife.bind(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        themeRepository = new ThemeRepositoryImp(context);

        fmInformation.setBackgroundColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        // The buttons' backgrounds must be GradientDrawable instances, or this cast throws
        // ClassCastException; both buttons receive the same fill color.
        GradientDrawable drawable = (GradientDrawable) btnSi.getBackground();
        drawable.setColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));
        btnSi.setBackground(drawable);

        drawable = (GradientDrawable) btnNo.getBackground();
        drawable.setColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));
        btnNo.setBackground(drawable);
    }

    /**
     * May be called any time after construction; when left null, button taps still dismiss but
     * report nothing.
     */
    public void setFinishDialogListener(FinishDialogListener finishDialogListener) {
        this.finishDialogListener = finishDialogListener;
    }


    /**
     * Empty, as is onDialogClicked below: taps on ln_content and dialog_info leave the dialog
     * open, unlike a tap on fondo_dialog_info.
     */
    @OnClick(R2.id.ln_content)
    public void onContentClicked() { }


    @OnClick(R2.id.dialog_info)
    public void onDialogClicked() { }


    @OnClick(R2.id.fondo_dialog_info)
    public void onContainerClicked() {
        this.dismiss();
    }


    @OnClick(R2.id.btn_si)
    public void onPositiveButtonClicked(){
        // The listener runs only after dismiss has been requested, so the callback sees the dialog
        // already closing.
        this.dismiss();
        if(finishDialogListener != null){
            finishDialogListener.onPositiveButtonClicked();
        }
    }


    @OnClick(R2.id.btn_no)
    public void onNegativeButtonClicked(){
        this.dismiss();
        if(finishDialogListener != null){
            finishDialogListener.onNegativeButtonClicked();
        }
    }


    /**
     * Callers implement this to learn which button closed the dialog; a cancel by back press or
     * outside touch calls neither method.
     */
    public interface FinishDialogListener {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
    }

}
