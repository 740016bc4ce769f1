/*
 * The invitations screen. onCreate builds its presenter with the shared thread executor, the
 * main-thread poster, itself as the view and profile and theme repositories. The lifecycle then
 * forwards resume, pause and destroy to that presenter. The presenter drives the screen through
 * the View methods: the progress bar, the share area, the invite count and a share sheet for the
 * short link. The share button is tinted with the customized colour, or the app colour when none
 * is set.
 */
package com.obveria.social.presentation.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obveria.api.Custom;
import com.obveria.api.Invite;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.social.R;
import com.obveria.social.presentation.presenters.InvitationsPresenter;
import com.obveria.social.presentation.presenters.impl.InvitationsPresenterImpl;

/**
 * How many friends joined with the user's invitation, and a button that shares the invitation link.
 */
public class InvitationsFragment extends Fragment implements InvitationsPresenter.View {

    private InvitationsPresenter presenter;
    private TextView tvInvitations;
    private View lnShare;
    private ProgressBar progressBar;

    public static InvitationsFragment newInstance() {
        return new InvitationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the presenter in onCreate, before onCreateView, is what lets the view setup
        // below call getCustomization.
        if (presenter == null) {
            presenter = new InvitationsPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                    new ProfileRepositoryImp(requireActivity()), new ThemeRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitations, container, false);
        tvInvitations = view.findViewById(R.id.tvInvitations);
        lnShare = view.findViewById(R.id.lnShare);
        progressBar = view.findViewById(R.id.progressBar);
        Button btnShare = view.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(v -> presenter.onSharedButtonClicked());
        // The cast needs the button background to be a GradientDrawable, otherwise it throws
        // ClassCastException. mutate gives this button its own drawable state, so the tint does
        // not reach other views that use the same resource. parseColor throws on a colour string
        // it cannot read.
        Custom custom = presenter.getCustomization();
        ((GradientDrawable) btnShare.getBackground().mutate()).setColor(custom != null && custom.getColor() != null
                ? Color.parseColor(custom.getColor()) : ContextCompat.getColor(requireContext(), R.color.colorApp));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed in onDestroy, matching its creation in onCreate rather than
        // the view's lifecycle.
        presenter.destroy();
    }

    @Override
    public void hideOpenSharedInvitation() {
        lnShare.setVisibility(View.GONE);
    }

    @Override
    public void showOpenSharedInvitation() {
        lnShare.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvitations(Uri shortLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The short link is formatted into invitation_text. createChooser makes the system show
        // its picker every time instead of going straight to a default app.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_text, shortLink.toString()));
        startActivity(Intent.createChooser(intent, getString(R.string.invitation_share_title)));
    }

    @Override
    public void printInvitations(Invite invite) {
        // The invite count from getInvites is shown as a plain number.
        tvInvitations.setText(String.valueOf(invite.getInvites()));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
