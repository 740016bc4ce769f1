/*
 * Displays a full-screen translucent legend dialog whose header and nine CustomTextView icons take
 * the theme color. The constructor inflates dialog_info, binds views through ButterKnife, then
 * applies one color to the header background and to each icon's text. The color is the
 * customization's color string when both the customization and that string are non-null, otherwise
 * colorApp. A tap on fondo_dialog_info, dialog_info or ln_content dismisses the dialog, and
 * nothing reports back to the caller.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;

public class InfoDialog extends Dialog {

    /**
     * Created in the constructor and read only there; each color expression below queries
     * getCustomization() up to three times.
     */
    ThemeRepository themeRepository;
    @BindView(R2.id.icSerie)
    CustomTextView icSerie;

    @BindView(R2.id.icIntensity)
    CustomTextView icIntensity;

    @BindView(R2.id.icRest)
    CustomTextView icRest;

    @BindView(R2.id.icRepeat)
    CustomTextView icRepeat;

    @BindView(R2.id.icSpeed)
    CustomTextView icSpeed;

    @BindView(R2.id.icTime)
    CustomTextView icTime;

    @BindView(R2.id.icHearRate)
    CustomTextView icHearRate;

    @BindView(R2.id.icHearRate2)
    CustomTextView icHearRate2;

    @BindView(R2.id.icWeight)
    CustomTextView icWeight;

    @BindView(R2.id.fm_informacion)
    FrameLayout headerInfo;


    public InfoDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_info);
        // Binding must follow setContentView, since the lookups run against the window's decor
        // view; the header and icon fields stay null until it returns.
        ButterKnife.bind(this);

        themeRepository = new ThemeRepositoryImp(context);


        // Color.parseColor throws IllegalArgumentException if the stored color string is
        // malformed, which aborts construction before any icon is colored.
        headerInfo.setBackgroundColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));



        // The same choice repeats for each icon: with a stored value such as "#FF5722" every icon
        // gets that color, and with no customization each gets colorApp.
        icSerie.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icIntensity.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icRest.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icRepeat.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icSpeed.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icTime.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icHearRate.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icHearRate2.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));

        icWeight.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));




    }


    /**
     * All three handlers dismiss, so a tap on any of these views closes the legend, and no
     * listener is notified.
     */
    @OnClick(R2.id.fondo_dialog_info)
    public void onContainerClicked() {
        this.dismiss();
    }


    @OnClick(R2.id.dialog_info)
    public void onDialogClicked() {
        this.dismiss();
    }


    @OnClick(R2.id.ln_content)
    public void onContentClicked() {
        this.dismiss();
    }

}
