/*
 * Binds a WelcomeWearablesDialog's views and click handlers, and later undoes that binding. The
 * constructor finds four views under a root view and stores three of them in the dialog's fields.
 * It hooks each view to a dialog method through a debouncing click listener, and keeps its own
 * reference to every view so unbind can detach those listeners. unbind can succeed only once,
 * because it clears the target first and throws on any later call.
 */
package com.obveria.share.presentation.ui.custom;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.R;

public class WelcomeWearablesDialog_ViewBinding implements Unbinder {
  private WelcomeWearablesDialog target;

  private View viewMainContainer;

  private View viewBtnConnect;

  private View viewBtnRemember;

  private View viewBtnClose;

  public WelcomeWearablesDialog_ViewBinding(WelcomeWearablesDialog target) {
    // Uses the window's decor view as the root, so every lookup below searches the whole dialog
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeWearablesDialog_ViewBinding(final WelcomeWearablesDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method that needed the view, for that error message.
    view = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer' and method 'onContainerClicked'");
    target.mainContainer = Utils.castView(view, R.id.mainContainer, "field 'mainContainer'", FrameLayout.class);
    viewMainContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect' and method 'onConnectButtonClicked'");
    target.btnConnect = Utils.castView(view, R.id.btnConnect, "field 'btnConnect'", Button.class);
    viewBtnConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRemember, "field 'btnRemember' and method 'onRememberButtonClicked'");
    target.btnRemember = Utils.castView(view, R.id.btnRemember, "field 'btnRemember'", Button.class);
    viewBtnRemember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRememberButtonClicked();
      }
    });
    // The close button only gets a click handler and has no dialog field, which is why unbind
    // clears no target field for it.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseButtonClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeWearablesDialog target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails here before it
    // touches the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.btnConnect = null;
    target.btnRemember = null;

    // Removing each listener drops the anonymous listener that holds the dialog, so the views can
    // no longer call into it.
    viewMainContainer.setOnClickListener(null);
    viewMainContainer = null;
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
    viewBtnRemember.setOnClickListener(null);
    viewBtnRemember = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
