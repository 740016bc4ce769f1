/*
 * Builds its bars in code as equal-width children bottom-aligned in a horizontal row, each taller
 * than the last. The selection count decides the colours: paint gives the app colour to bars below
 * index selection and grey to the rest, and setSelection repaints and then informs the listener.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obveria.workouts.R;

/**
 * Difficulty as five bars of growing height; selecting bar n (1..5), by a tap or from code,
 * fills the bars up to it and tells the listener.
 */
public class BarsSelectorView extends LinearLayout {

    private static final int BARS = 5;

    private final View[] bars = new View[BARS];
    private int selection;
    private OnBarChangeListener barChangeListener;

    public BarsSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A 12dp unit in pixels; bar n is n units high, so the fifth is 60dp, with a quarter-unit
        // gap on each side.
        int unit = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < BARS; i++) {
            // One-based copy of the index for the lambda, so a tap on the first bar selects 1.
            final int bar = i + 1;
            bars[i] = new View(context);
            bars[i].setOnClickListener(v -> setSelection(bar));
            LayoutParams params = new LayoutParams(0, unit * bar, 1);
            params.gravity = android.view.Gravity.BOTTOM;
            params.setMargins(unit / 4, 0, unit / 4, 0);
            addView(bars[i], params);
        }
        paint();
    }

    public void setBarChangeListener(OnBarChangeListener barChangeListener) {
        this.barChangeListener = barChangeListener;
    }

    public void setSelection(int bar) {
        // No range check: 0 greys every bar and values above 5 fill all of them, while the
        // listener still gets the raw value, even when it is unchanged.
        selection = bar;
        paint();
        if (barChangeListener != null) {
            barChangeListener.onBarSelectedChanged(bar);
        }
    }

    private void paint() {
        for (int i = 0; i < BARS; i++) {
            bars[i].setBackgroundColor(ContextCompat.getColor(getContext(), i < selection ? R.color.colorApp : android.R.color.darker_gray));
        }
    }

    public interface OnBarChangeListener {
        void onBarSelectedChanged(int barSelected);
    }
}
