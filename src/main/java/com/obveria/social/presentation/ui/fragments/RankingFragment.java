/*
 * One period of the ranking. newInstance stores the period type in the fragment arguments.
 * onCreate builds the presenter with a new ApiService, the repositories and itself as the view.
 * onCreateView sets up a vertical list with dividers and a RankingAdapter coloured from the
 * presenter's customization. The lifecycle forwards resume, pause and destroy to the presenter,
 * which answers through showRanking and the progress methods.
 */
package com.obveria.social.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obveria.api.ApiService;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.RankingUser;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.social.R;
import com.obveria.social.presentation.presenters.RankingPresenter;
import com.obveria.social.presentation.presenters.impl.RankingPresenterImp;
import com.obveria.social.presentation.ui.adapters.RankingAdapter;

import java.util.List;

/**
 * One period of the club ranking ("type" 0 week, 1 month, 2 total), the user's own row marked.
 */
public class RankingFragment extends Fragment implements RankingPresenter.View {

    private RankingPresenter presenter;
    private RankingAdapter adapter;
    private RecyclerView rvRanking;
    private ProgressBar progressBar;

    public static RankingFragment newInstance(int type) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        // The type goes into the arguments bundle, which the framework restores when it recreates
        // the fragment. A constructor field would be lost.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            // The presenter is built here, before onCreateView, because the adapter set up there
            // needs getCustomization.
            presenter = new RankingPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(requireActivity())), this,
                    new ProfileRepositoryImp(requireActivity()), new ThemeRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        rvRanking = view.findViewById(R.id.rvRanking);
        rvRanking.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRanking.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        // showRanking writes into this adapter, so ranking results can only be shown once
        // onCreateView has run.
        adapter = new RankingAdapter(requireContext(), presenter.getCustomization());
        rvRanking.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume comes after onCreateView in the lifecycle, so anything the presenter loads from
        // here finds the adapter and progress bar in place.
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
    public void showRanking(List<RankingUser> rankingUsers, int myUserId) {
        // The adapter copies the users and the id, then redraws all rows with the user's own row
        // highlighted.
        adapter.refresh(rankingUsers, myUserId);
    }

    @Override
    public void showProgress() {
        // Only visibility is toggled here; the list stays as it is under the progress bar.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
