/*
 * Connects LillyDialog's fields and click handlers to views in its layout. The policy text and
 * accept button are found and assigned to the dialog's fields. The accept button, background view
 * and close view get debouncing listeners that call the dialog's handlers. unbind undoes all of
 * this and may run only once.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.dashboard.R;

public class LillyDialog_ViewBinding implements Unbinder {

    private LillyDialog target;

    private View fondoDialogInfoView;
    private View ctvCloseView;
    private View acceptButtonView;

    public LillyDialog_ViewBinding(LillyDialog target) {
        // Searches the dialog window's decor view, so the dialog's content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public LillyDialog_ViewBinding(final LillyDialog target, View source) {
        this.target = target;
        target.tvPoliticy = Utils.findRequiredViewAsType(source, R.id.tvPoliticy, "field 'tvPoliticy'", TextView.class);
        // Throws if the view is missing from the layout. The description text is used in the error
        // message to name the field and method involved.
        View view = Utils.findRequiredView(source, R.id.acceptBtn, "field 'acceptBtn' and method 'onAcceptButtonClicked'");
        target.acceptBtn = Utils.castView(view, R.id.acceptBtn, "field 'acceptBtn'", Button.class);
        acceptButtonView = view;
        // DebouncingOnClickListener ignores a click that arrives right after one it handled, so a
        // quick double tap accepts only once.
        acceptButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAcceptButtonClicked();
            }
        });
        fondoDialogInfoView = Utils.findRequiredView(source, R.id.fondo_dialog_info, "method 'onContainerClicked'");
        fondoDialogInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContainerClicked();
            }
        });
        ctvCloseView = Utils.findRequiredView(source, R.id.ctvClose, "method 'onContainerClicked'");
        ctvCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContainerClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LillyDialog target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvPoliticy = null;
        target.acceptBtn = null;

        // Listeners are removed so the views no longer call back into the released dialog.
        acceptButtonView.setOnClickListener(null);
        acceptButtonView = null;
        fondoDialogInfoView.setOnClickListener(null);
        fondoDialogInfoView = null;
        ctvCloseView.setOnClickListener(null);
        ctvCloseView = null;
    }
}
