/*
 * Binds MyCoachMenuFragment's view fields to the views found by id under a root view, and connects
 * two card views to the fragment's click handlers. The constructor does every lookup at once. A
 * missing or wrongly typed view therefore fails at bind time rather than on first use. The two
 * clickable roots are kept in fields so that unbind can detach their listeners after nulling the
 * fragment's fields. Each binding can be unbound once.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.mycoach.R;
import com.obveria.share.presentation.ui.custom.CustomTextView;

public class MyCoachMenuFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. Its null value afterwards marks the binding as cleared, and a second
   * unbind checks for that.
   */
  private MyCoachMenuFragment target;

  /**
   * Kept only so unbind can remove the listener from the contact card.
   */
  private View contactOptionView;

  private View personalizedOptionView;

  /**
   * source is the root that is searched. Every id below must exist under it with a matching type,
   * or the constructor throws.
   */
  public MyCoachMenuFragment_ViewBinding(final MyCoachMenuFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when its id is absent or of the
    // wrong type.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mainContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPersonalizedTittle = Utils.findRequiredViewAsType(source, R.id.tvPersonalizedTittle, "field 'tvPersonalizedTittle'", TextView.class);
    target.tvContactTittle = Utils.findRequiredViewAsType(source, R.id.tvContactTittle, "field 'tvContactTittle'", TextView.class);
    target.tvPersonalizedBody = Utils.findRequiredViewAsType(source, R.id.tvPersonalizedBody, "field 'tvPersonalizedBody'", TextView.class);
    target.tvContactBody = Utils.findRequiredViewAsType(source, R.id.tvContactBody, "field 'tvContactBody'", TextView.class);
    target.ivPersonalized = Utils.findRequiredViewAsType(source, R.id.ivPersonalized, "field 'ivPersonalized'", ImageView.class);
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.ivContact, "field 'ivContact'", ImageView.class);
    target.ivPersonalizedIcon = Utils.findRequiredViewAsType(source, R.id.ivPersonalizedIcon, "field 'ivPersonalizedIcon'", CustomTextView.class);
    target.ivContactIcon = Utils.findRequiredViewAsType(source, R.id.ivContactIcon, "field 'ivContactIcon'", CustomTextView.class);
    target.btnDiscoverPersonalized = Utils.findRequiredViewAsType(source, R.id.btnDiscoverPersonalized, "field 'btnDiscoverPersonalized'", Button.class);
    target.btnDiscoverContact = Utils.findRequiredViewAsType(source, R.id.btnDiscoverContact, "field 'btnDiscoverContact'", Button.class);
    // Fetched as a plain View first because it has two uses: it is cast into the fragment's card
    // field and it also receives the click listener. The description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.contactOption, "field 'chatCardView' and method 'onContactOptionClicked'");
    target.chatCardView = Utils.castView(view, R.id.contactOption, "field 'chatCardView'", CardView.class);
    contactOptionView = view;
    // The debouncing listener filters rapid repeated clicks and forwards a click on the contact
    // card to onContactOptionClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactOptionClicked();
      }
    });
    // Clicks on the personalized card go to onMyProgramClicked, not to a handler named after the
    // card.
    view = Utils.findRequiredView(source, R.id.personalizedOption, "field 'personalizedCardView' and method 'onMyProgramClicked'");
    target.personalizedCardView = Utils.castView(view, R.id.personalizedOption, "field 'personalizedCardView'", CardView.class);
    personalizedOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyProgramClicked();
      }
    });
    target.tvNotifcationCoach = Utils.findRequiredViewAsType(source, R.id.tvNotifcationCoach, "field 'tvNotifcationCoach'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCoachMenuFragment target = this.target;
    // A second call throws here, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.progressBar = null;
    target.tvPersonalizedTittle = null;
    target.tvContactTittle = null;
    target.tvPersonalizedBody = null;
    target.tvContactBody = null;
    target.ivPersonalized = null;
    target.ivContact = null;
    target.ivPersonalizedIcon = null;
    target.ivContactIcon = null;
    target.btnDiscoverPersonalized = null;
    target.btnDiscoverContact = null;
    target.chatCardView = null;
    target.personalizedCardView = null;
    target.tvNotifcationCoach = null;

    // The stored views still hold the anonymous listeners, which reference the fragment. Removing
    // them ends that reference.
    contactOptionView.setOnClickListener(null);
    contactOptionView = null;
    personalizedOptionView.setOnClickListener(null);
    personalizedOptionView = null;
  }
}
