/*
 * Shows a channel's videos in a RecyclerView under a search box, and leaves loading, filtering and
 * back handling to a VimeoPresenter built in onCreate with a VimeoLibraryRepositoryImp. Search box
 * events go to the presenter. It answers through the View callbacks, which refresh the adapter and
 * toggle the list, search box, not-found text and progress bar. A tapped video is sent as the
 * "video" extra to VimeoPlayerActivity. Back presses go to the presenter, and goBack removes this
 * fragment through FragmentUtils when the presenter calls it.
 */
package com.obveria.homeclass.presentation.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.domain.model.Channel;
import com.obveria.homeclass.presentation.domain.repository.impl.VimeoLibraryRepositoryImp;
import com.obveria.homeclass.presentation.presenters.VimeoPresenter;
import com.obveria.homeclass.presentation.presenters.impl.VimeoPresenterImp;
import com.obveria.homeclass.presentation.ui.activities.VimeoPlayerActivity;
import com.obveria.homeclass.presentation.ui.adapters.VimeoAdapter;
import com.obveria.share.FragmentUtils;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.presentation.ui.custom.SearchView;
import com.obveria.share.threading.MainThreadImpl;

import java.util.List;

/**
 * A channel's videos with a search box; a tap plays the video.
 */
public class VimeoFragment extends Fragment implements VimeoPresenter.View, IOnBackPressed {

    /**
     * Built once in onCreate; the null check keeps an existing instance rather than creating a
     * second presenter.
     */
    private VimeoPresenter presenter;
    private VimeoAdapter adapter;
    private SearchView searchView;
    private RecyclerView rvVideos;
    private View tvNotFound;
    private View progressBar;

    public static VimeoFragment newInstance(Channel channel) {
        VimeoFragment fragment = new VimeoFragment();
        Bundle args = new Bundle();
        // putSerializable requires Channel to be Serializable; the channel is stored under the
        // "channel" key.
        args.putSerializable("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new VimeoPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                    new VimeoLibraryRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vimeo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = view.findViewById(R.id.searchView);
        rvVideos = view.findViewById(R.id.rvVideos);
        tvNotFound = view.findViewById(R.id.tvNotFound);
        progressBar = view.findViewById(R.id.progressBar);
        // Each tap starts a new VimeoPlayerActivity carrying the tapped video under the "video"
        // extra.
        adapter = new VimeoAdapter(requireActivity(), video -> {
            Intent intent = new Intent(getActivity(), VimeoPlayerActivity.class);
            intent.putExtra("video", video);
            startActivity(intent);
        });
        // The adapter is attached with no data; rows appear only once showVimeoVideos passes a
        // list to refresh.
        rvVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVideos.setAdapter(adapter);
        // The listener's two callbacks map one to one onto the presenter's handlers: the
        // empty-text callback calls onSearchTextInputCleared, and the text-change callback calls
        // onSearchTextInputChanged.
        searchView.setSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onAfterTextChangeEmpty() {
                presenter.onSearchTextInputCleared();
            }

            @Override
            public void onAfterTextChange(String text) {
                presenter.onSearchTextInputChanged(text);
            }
        });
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
    public void showList() {
        rvVideos.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        rvVideos.setVisibility(View.GONE);
    }

    @Override
    public void showSearchView() {
        searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchView() {
        searchView.setVisibility(View.GONE);
    }

    @Override
    public void showNotFoundVideos() {
        tvNotFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNotFoundVideos() {
        tvNotFound.setVisibility(View.GONE);
    }

    @Override
    public void showVimeoVideos(List<VimeoVideo> vimeoVideos) {
        // Only hands the list to the adapter; whether the list, the not-found text and the search
        // box are shown is set separately by the presenter through the show and hide calls.
        adapter.refresh(vimeoVideos);
    }

    @Override
    public void showError(String message) {
        // Errors appear as a long toast rather than a dialog.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void goBack() {
        // Closing goes through FragmentUtils.cleanFragments with this fragment and true, not
        // through a direct back-stack pop.
        FragmentUtils.cleanFragments(this, true);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whatever the presenter does; leaving the screen is up to the presenter,
        // which can call goBack.
        presenter.onBackPressed();
        return true;
    }
}
