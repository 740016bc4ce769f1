/*
 * Base for single-choice selectors: a subclass supplies an int array of values and a string-array
 * resource of labels, and one radio button is built per value in the same order. Reads and writes
 * go through the values, not through button ids, by matching a child's index with the index in
 * values.
 */
package com.obveria.sportsprofile.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of options of which one can be chosen; each option stands for a value.
 */
public abstract class OptionSelectorView extends RadioGroup {

    /**
     * Returned by getOptionSelected when no button is checked, so -1 cannot serve as an option
     * value.
     */
    public static final int NOTHING_SELECTED = -1;

    /**
     * values[i] belongs to the i-th child button; no other children may be added or the indexes
     * drift.
     */
    private final int[] values;

    OptionSelectorView(Context context, AttributeSet attrs, int[] values, int labels) {
        super(context, attrs);
        this.values = values;
        setOrientation(HORIZONTAL);
        // The label array must hold at least values.length strings, or texts[i] throws.
        String[] texts = getResources().getStringArray(labels);
        for (int i = 0; i < values.length; i++) {
            RadioButton button = new RadioButton(context);
            // Each button needs its own id for RadioGroup.check and getCheckedRadioButtonId to
            // tell them apart.
            button.setId(generateViewId());
            button.setText(texts[i]);
            addView(button);
        }
    }

    public int getOptionSelected() {
        for (int i = 0; i < values.length; i++) {
            if (getChildAt(i).getId() == getCheckedRadioButtonId()) {
                return values[i];
            }
        }
        return NOTHING_SELECTED;
    }

    /**
     * A value not in values leaves the current selection unchanged; for example, setSelection(50)
     * on the duration selector checks nothing.
     */
    public void setSelection(int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                check(getChildAt(i).getId());
            }
        }
    }
}
