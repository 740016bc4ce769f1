/*
 * Connects MyCoachListFragment to its inflated layout: the constructor finds each required view by
 * id, casts it, stores it in the fragment's fields and routes clicks on the floating button and
 * the clear icon to the fragment's handler methods. unbind undoes all of this and may run only
 * once per binding.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cometchat.pro.uikit.CometChatConversationList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obveria.mycoach.R;

public class MyCoachListFragment_ViewBinding implements Unbinder {
    private MyCoachListFragment target;

    private View btnCoachesView;
    private View clearSearchView;

    public MyCoachListFragment_ViewBinding(final MyCoachListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent or of another type, and the quoted description
        // names the field in that error.
        target.lnConversation = Utils.findRequiredViewAsType(source, R.id.lnConversation, "field 'lnConversation'", LinearLayout.class);
        target.lvCoaches = Utils.findRequiredViewAsType(source, R.id.cometChatConversationList, "field 'lvCoaches'", CometChatConversationList.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.btnCoaches, "field 'btnCoaches' and method 'onFloatingCoachesButtonClicked'");
        target.btnCoaches = Utils.castView(view, R.id.btnCoaches, "field 'btnCoaches'", FloatingActionButton.class);
        // The raw view is kept so unbind can detach its listener after the fragment's field is
        // nulled.
        btnCoachesView = view;
        // ButterKnife's debouncing listener ignores clicks arriving in quick succession, so a
        // double tap reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFloatingCoachesButtonClicked();
            }
        });

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_search, "field 'clearSearch' and method 'onClearButtonClicked'");
        target.clearSearch = Utils.castView(view, R.id.clear_search, "field 'clearSearch'", ImageView.class);
        clearSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MyCoachListFragment target = this.target;
        // A null target marks an already-unbound instance; MyCoachListFragment drops its Unbinder
        // after the call so it does not reach this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnConversation = null;
        target.lvCoaches = null;
        target.progressBar = null;
        target.btnCoaches = null;
        target.etSearch = null;
        target.clearSearch = null;

        // Removing the listeners stops clicks from reaching a fragment whose bound fields are now
        // null.
        btnCoachesView.setOnClickListener(null);
        btnCoachesView = null;
        clearSearchView.setOnClickListener(null);
        clearSearchView = null;
    }
}
