/*
 * A compound search box inflated from a layout. Every text change passes through one TextWatcher,
 * which shows the clear button only while text is present. It then forwards either an empty signal
 * or the full current text to an optional listener. Clearing just sets empty text, which goes
 * through the same watcher, so the listener hears onAfterTextChangeEmpty and the button hides.
 */
package com.obveria.share.presentation.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obveria.share.R;

/**
 * A search box with a clear button; reports each text change to its listener.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {

        void onAfterTextChangeEmpty();

        void onAfterTextChange(String text);
    }

    private final EditText input;
    private final View clearButton;
    private OnSearchListener searchListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's views under this LinearLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        input = findViewById(R.id.etSearchInput);
        clearButton = findViewById(R.id.btnSearchClear);
        clearButton.setOnClickListener(view -> onClearButtonClicked());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is updated before the listener check, so the clear button tracks the
                // text even when no listener is set.
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (searchListener == null) {
                    return;
                }
                // Deleting the last character reports onAfterTextChangeEmpty rather than
                // onAfterTextChange with an empty string.
                if (s.length() == 0) {
                    searchListener.onAfterTextChangeEmpty();
                } else {
                    searchListener.onAfterTextChange(s.toString());
                }
            }
        });
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public String getText() {
        return input.getText().toString();
    }

    public void onClearButtonClicked() {
        input.setText("");
    }
}
