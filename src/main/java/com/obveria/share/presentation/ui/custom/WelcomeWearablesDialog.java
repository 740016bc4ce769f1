/*
 * A full-screen dialog with no title and a transparent window background, so only the layout's own
 * card is visible. ButterKnife.bind runs after setContentView, so the content views exist when it
 * binds. Each choice handler reports to the optional listener and then dismisses. A tap on the
 * container takes the same path as closing.
 */
package com.obveria.share.presentation.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obveria.share.R;

import butterknife.ButterKnife;

/**
 * Invites the user to connect a wearable: connect, remind later or close (also by tapping
 * outside the card). Each choice goes to the listener and closes the dialog.
 */
public class WelcomeWearablesDialog extends Dialog {

    public interface WearablesListener {

        void onConnectButtonClicked();

        void onRememberButtonClicked();

        void onCancelButtonClicked();
    }

    FrameLayout mainContainer;
    Button btnConnect;
    Button btnRemember;

    private WearablesListener wearablesListener;

    public WelcomeWearablesDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_welcome_wearables);
        // getWindow can return null, so the styling is guarded. The MATCH_PARENT layout lets the
        // container cover the whole screen, which is what makes an outside tap land on it.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ButterKnife.bind(this);
    }

    public void setWearablesListener(WearablesListener wearablesListener) {
        this.wearablesListener = wearablesListener;
    }

    /**
     * A tap on the container counts as closing, so the listener hears onCancelButtonClicked.
     */
    void onContainerClicked() {
        onCloseButtonClicked();
    }

    void onConnectButtonClicked() {
        if (wearablesListener != null) {
            wearablesListener.onConnectButtonClicked();
        }
        // dismiss runs whether or not a listener is set, so every choice closes the dialog.
        dismiss();
    }

    void onRememberButtonClicked() {
        if (wearablesListener != null) {
            wearablesListener.onRememberButtonClicked();
        }
        dismiss();
    }

    void onCloseButtonClicked() {
        if (wearablesListener != null) {
            wearablesListener.onCancelButtonClicked();
        }
        dismiss();
    }
}
