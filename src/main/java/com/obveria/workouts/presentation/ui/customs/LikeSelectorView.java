/*
 * Two text options side by side, each half the width; index 0 is labelled like_no and index 1
 * like_yes, so an option's index is its like value. optionSelected drives paint, which colours
 * only the selected option with the app colour; setOptionSelected stores the value, repaints, then
 * notifies the listener.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obveria.workouts.R;

/**
 * Two options, liked (1) and not liked (0); -1 while none is selected. Selecting, by a tap or
 * from code, tells the listener.
 */
public class LikeSelectorView extends LinearLayout {

    private final TextView[] options = new TextView[2];
    /**
     * -1 matches neither index, so both options show grey until one is chosen.
     */
    private int optionSelected = -1;
    private OnChangeLikeSelectorListener likeChangeListener;

    public LikeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {R.string.like_no, R.string.like_yes};
        for (int i = 0; i < options.length; i++) {
            final int option = i;
            options[i] = new TextView(context);
            options[i].setText(labels[i]);
            options[i].setGravity(Gravity.CENTER);
            // Padding is given in raw pixels, not dp.
            options[i].setPadding(0, 24, 0, 24);
            options[i].setOnClickListener(v -> setOptionSelected(option));
            addView(options[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        paint();
    }

    public void setLikeChangeListener(OnChangeLikeSelectorListener likeChangeListener) {
        this.likeChangeListener = likeChangeListener;
    }

    public void setOptionSelected(int option) {
        optionSelected = option;
        paint();
        if (likeChangeListener != null) {
            // The listener hears every call, whether from code or a repeated tap on the same
            // option; with no listener set, the selection is only stored and shown.
            likeChangeListener.onLikeChanged(option);
        }
    }

    public int getOptionSelected() {
        return optionSelected;
    }

    private void paint() {
        for (int i = 0; i < options.length; i++) {
            options[i].setTextColor(ContextCompat.getColor(getContext(), i == optionSelected ? R.color.colorApp : android.R.color.darker_gray));
        }
    }

    public interface OnChangeLikeSelectorListener {
        void onLikeChanged(int like);
    }
}
