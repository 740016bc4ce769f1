/*
 * Full-screen dialog that asks the user to pick a challenge mode from a spinner and reports the
 * choice on Ready. The spinner is filled from the challenges_modes string array, and its selection
 * listener keeps the chosen index. The Ready click passes that index plus one to the listener set
 * through setModeDialogListener and then closes the dialog. The dialog cannot be cancelled with
 * back or an outside touch, and background taps do nothing, so Ready is the only way to close it.
 */
package com.obveria.challenges.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.challenges.R;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;

public class ModeDialog extends Dialog {

    public interface ModeDialogListener {

        void onReadyButtonClicked(int selected);

    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.spMode)
    Spinner spMode;
    @BindView(R.id.btnReady)
    Button btnReady;

    private ModeDialogListener modeDialogListener;
    /**
     * Zero-based index of the current spinner item; it starts at 0, matching the first item
     * selected in configureCountrySpinner.
     */
    private int spModeSelectedItem = 0;
    private String swModeSelectedOption = "";
    private ArrayAdapter<String> adapter;

    private ThemeRepository themeRepository;

    public ModeDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.setContentView(R.layout.dialog_mode_selector);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        ButterKnife.bind(this);

        themeRepository = new ThemeRepositoryImp(context);

        configureUI();
    }

    private void configureUI() {

        configureCountrySpinner();

        // The Ready button background must be a GradientDrawable or the cast throws. It is tinted
        // with the stored theme color if there is one, else the app color.
        GradientDrawable drawableShare = (GradientDrawable) btnReady.getBackground();
        drawableShare.setColor(themeRepository.getCustomization() != null &&
                themeRepository.getCustomization().getColor() != null ?
                Color.parseColor(themeRepository.getCustomization().getColor()) :
                ContextCompat.getColor(getContext(), R.color.colorApp));
        btnReady.setBackground(drawableShare);

    }

    private void configureCountrySpinner() {
        String[] mods = getContext().getResources().getStringArray(R.array.challenges_modes);

        adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, mods) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;

                // The collapsed spinner shows the item at size 13, in sp since that is what
                // setTextSize takes, in dark gray.
                tv.setTextSize(13.0f);
                tv.setTextColor(getContext().getResources().getColorStateList(android.R.color.darker_gray));

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                CheckedTextView v = (CheckedTextView) super.getDropDownView(position, null, parent);

                if (position == spModeSelectedItem) {
                    v.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                } else {
                    v.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                }

                return v;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.spMode.setAdapter(adapter);

        // Only the index is stored; it is read when Ready is clicked.
        this.spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spModeSelectedItem = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spMode.setSelection(0);
    }

    public void setModeDialogListener(ModeDialogListener modeDialogListener) {
        this.modeDialogListener = modeDialogListener;
    }

    @OnClick(R.id.btnReady)
    public void onReadyButtonClicked() {

        if (this.modeDialogListener != null) {
            // Turns the zero-based spinner index into a one-based mode number: the first item is
            // reported as 1 and the third as 3. Without a listener the choice is dropped, but the
            // dialog still closes.
            this.modeDialogListener.onReadyButtonClicked(this.spModeSelectedItem+1);
        }

        this.dismiss();
    }

    /**
     * Left empty, so a tap on the background container does nothing.
     */
    @OnClick(R.id.fondo_dialog_info)
    public void onContainerClicked() {
    }
}
