/*
 * Shows a two-option menu whose clicks go to a SocialMenuPresenter, which answers by calling
 * showInvitationsOptionView or showRankingMenuView to swap in the chosen screen. The fragment
 * forwards resume, pause, destroy and back presses to the presenter. It also hands the presenter a
 * tutorial bubble built from the two option views.
 */
package com.obveria.social.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obveria.api.ProfileRepositoryImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.social.R;
import com.obveria.social.presentation.presenters.SocialMenuPresenter;
import com.obveria.social.presentation.presenters.impl.SocialMenuPresenterImp;
import com.obveria.social.presentation.ui.customs.SocialMenuBubbleTutorial;
import com.obveria.social.presentation.ui.customs.SocialMenuBubbleTutorialImp;

/**
 * The social menu: invitations and ranking. The "menu" argument ("COMPARTE", "RANKING" or "")
 * opens one of them on the first resume.
 */
public class SocialMenuFragment extends Fragment implements SocialMenuPresenter.View, IOnBackPressed {

    /**
     * Created once in onCreate and released through destroy in onDestroy; every click and
     * lifecycle call goes through it.
     */
    private SocialMenuPresenter presenter;
    /**
     * Rebuilt on each onCreateView, so it is null until the view has been created the first time.
     */
    private SocialMenuBubbleTutorial socialMenuBubbleTutorial;

    public static SocialMenuFragment newInstance(String menu) {
        SocialMenuFragment fragment = new SocialMenuFragment();
        Bundle args = new Bundle();
        // A null menu is stored as an empty string, so anything reading the argument never gets
        // null.
        args.putString("menu", menu == null ? "" : menu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built only if this instance has none yet, and it is given the hosting
        // activity for its profile repository.
        if (presenter == null) {
            presenter = new SocialMenuPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                    new ProfileRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_menu, container, false);
        View invitationsOption = view.findViewById(R.id.invitationsOption);
        View rankingOption = view.findViewById(R.id.rankingOption);
        // The clicks do not navigate directly; the presenter decides, then calls back into the
        // show methods below.
        invitationsOption.setOnClickListener(v -> presenter.onInvitationsOptionButtonClicked());
        rankingOption.setOnClickListener(v -> presenter.onRankingButtonClicked());
        // The bubble points at the two option views, so it can only be built after they are
        // inflated.
        socialMenuBubbleTutorial = new SocialMenuBubbleTutorialImp(requireActivity(), invitationsOption, rankingOption);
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
        presenter.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // The presenter's answer is negated before it goes back to whoever calls IOnBackPressed.
        return !presenter.onBackButtonClicked();
    }

    @Override
    public void showInvitationsOptionView() {
        open(InvitationsFragment.newInstance(), "invitations");
    }

    @Override
    public void showRankingMenuView() {
        open(RankingMenuFragment.newInstance(), "ranking");
    }

    private void open(Fragment fragment, String tag) {
        // Replaces whatever is in the shared R.id.fragment container of the parent manager, and
        // the back-stack entry is named after this fragment's tag, so Back returns to the menu.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment, tag)
                .addToBackStack(getTag())
                .commit();
    }

    @Override
    public SocialMenuBubbleTutorial getSocialMenuTutorialBubble() {
        return socialMenuBubbleTutorial;
    }

    /**
     * Both progress hooks are left empty on this screen.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
