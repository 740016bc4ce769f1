/*
 * Fills five of DashBoardActivity's view fields from its layout by id and checked type, and sets
 * them back to null on unbind.
 */
package com.obveria.dashboard.presentation.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.obveria.dashboard.R;

public class DashBoardActivity_ViewBinding implements Unbinder {
  private DashBoardActivity target;

  public DashBoardActivity_ViewBinding(DashBoardActivity target) {
    // With no root given, the whole window's decor view is searched, so the layout must already be
    // set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public DashBoardActivity_ViewBinding(DashBoardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into that error message.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogoToolbar = Utils.findRequiredViewAsType(source, R.id.ivLogoToolbar, "field 'ivLogoToolbar'", ImageView.class);
  }

  @Override
  public void unbind() {
    DashBoardActivity target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.frameLayout = null;
    target.toolbar = null;
    target.ivLogoToolbar = null;
  }
}
