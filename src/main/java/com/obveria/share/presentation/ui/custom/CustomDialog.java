/*
 * Builds its layout once in the constructor and keeps its four text views; the setters fill them,
 * and the more-info link replaces itself with the secondary message when tapped.
 */
package com.obveria.share.presentation.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obveria.share.R;

/**
 * An information dialog: title, message and an accept button. With more info on, a link shows
 * the secondary message.
 */
public class CustomDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvMoreInfo;
    private final TextView tvMessageSecondary;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        tvTitle = findViewById(R.id.tvCustomDialogTitle);
        tvMessage = findViewById(R.id.tvCustomDialogMessage);
        tvMoreInfo = findViewById(R.id.tvCustomDialogMoreInfo);
        tvMessageSecondary = findViewById(R.id.tvCustomDialogMessageSecondary);
        // One-way: the link stays hidden after a tap until setMoreInfo shows it again.
        tvMoreInfo.setOnClickListener(view -> {
            tvMoreInfo.setVisibility(View.GONE);
            tvMessageSecondary.setVisibility(View.VISIBLE);
        });
        // The accept button only dismisses the dialog and reports no result.
        findViewById(R.id.btnCustomDialogAccept).setOnClickListener(view -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessageSecondary(String message) {
        tvMessageSecondary.setText(message);
    }

    public void setMoreInfo(boolean moreInfo) {
        tvMoreInfo.setVisibility(moreInfo ? View.VISIBLE : View.GONE);
        // Also hides the secondary message, so every call starts with that message collapsed.
        tvMessageSecondary.setVisibility(View.GONE);
    }
}
