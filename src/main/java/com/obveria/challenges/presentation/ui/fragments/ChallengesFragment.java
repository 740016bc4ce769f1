/*
 * Shows one page of challenges in a vertical RecyclerView, taking its list from the fragment
 * arguments that newInstance stores. The presenter is built in onCreate and drives the page
 * through the View methods. A card tap goes to presenter.onChallengeClicked, and the presenter
 * answers with showChalleges, showError or openChallenge. The list in the arguments is the shared
 * state: onViewCreated shows it, and showChalleges rewrites it in place, so the page stays current
 * whether or not its view exists yet. Pages must sit inside a ChallengesMenuFragment, because
 * openChallenge casts its parent to that type.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.api.Challenge;
import com.obveria.challenges.Actions;
import com.obveria.challenges.R;
import com.obveria.challenges.R2;
import com.obveria.challenges.presentation.presenters.ChallengesPresenter;
import com.obveria.challenges.presentation.presenters.impl.ChallengesPresenterImpl;
import com.obveria.challenges.presentation.ui.adapters.ChallengesAdapter;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the challenges menu: the challenges it was given, as cards that open the challenge.
 */
public class ChallengesFragment extends Fragment implements ChallengesPresenter.View {

    @BindView(R2.id.rvChallenges)
    RecyclerView rvChallenges;

    private ChallengesPresenter presenter;
    private ChallengesAdapter adapter;

    public static ChallengesFragment newInstance(List<Challenge> challenges) {
        ChallengesFragment fragment = new ChallengesFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because the Bundle needs a Serializable, and this
        // copy is the instance that showChalleges later edits.
        args.putSerializable("challenges", new ArrayList<>(challenges));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here rather than in onViewCreated, so it outlives the view being
        // recreated. The adapter listener set up later needs it to be non-null.
        if (presenter == null) {
            presenter = new ChallengesPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenges, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter = new ChallengesAdapter(getActivity());
        adapter.setOnChallengesListener(presenter::onChallengeClicked);
        rvChallenges.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChallenges.setAdapter(adapter);
        // This throws if the fragment was created without arguments, so build pages through
        // newInstance.
        adapter.refresh((List<Challenge>) requireArguments().getSerializable("challenges"));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * The menu may hand a page new challenges before its view exists: they are kept in the list the
     * presenter shows on resume.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void showChalleges(List<Challenge> challenges) {
        List<Challenge> kept = (List<Challenge>) requireArguments().getSerializable("challenges");
        // If the presenter hands back the very list held in the arguments, clearing it first would
        // also empty the source of addAll and leave the page blank. In that case the list is only
        // refreshed.
        if (kept != challenges) {
            kept.clear();
            kept.addAll(challenges);
        }
        if (adapter != null) {
            adapter.refresh(kept);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openChallenge(Challenge challenge) {
        Actions.openChallenge((ChallengesMenuFragment) getParentFragment(), challenge);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
