/*
 * Hosts the sport-profile wizard: it builds the presenter, shows the progress indicator, and swaps
 * the page fragments into R.id.sport_profile_page when the presenter asks. The page fragments
 * reach the presenter through getPresenter, so it must exist before any page is created, which
 * onCreate ensures. Pages two and three go on the child back stack, and onBackPressed pops that
 * stack before letting the host handle back.
 */
package com.obveria.sportsprofile.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obveria.api.ApiService;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.sportsprofile.Actions;
import com.obveria.sportsprofile.R;
import com.obveria.sportsprofile.presentation.presenters.SportProfilePresenter;
import com.obveria.sportsprofile.presentation.presenters.impl.SportProfilePresenterImpl;

/**
 * Hosts the three pages of the sport profile; back returns to the previous page.
 */
public class SportProfileFragment extends Fragment implements SportProfilePresenter.View, IOnBackPressed {

    /**
     * Created in onCreate and kept for the fragment's life, so answers survive page swaps.
     */
    private SportProfilePresenter presenter;
    /**
     * Set in onCreateView; showProgress and hideProgress rely on it.
     */
    private View progress;

    public SportProfileFragment() {
    }

    public static SportProfileFragment newInstance() {
        return new SportProfileFragment();
    }

    public SportProfilePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SportProfilePresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ApiService(new Authentication(getActivity())), new ProfileRepositoryImp(getActivity()),
                new LanguageRepositoryImp(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_profile, container, false);
        progress = view.findViewById(R.id.sport_profile_progress);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter only loads options on its first resume, so returning to this screen does
        // not reload them.
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void showPage(int page) {
        // Any number other than 1 or 2 shows page three.
        Fragment fragment = page == 1 ? new SportProfilePageOneFragment()
                : page == 2 ? new SportProfilePageTwoFragment() : new SportProfilePageThreeFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.sport_profile_page, fragment, "page" + page);
        // Page one is not stacked, so on page one the stack is empty and back falls through; on
        // page three it holds two entries, and back returns to page two.
        if (page > 1) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager pages = getChildFragmentManager();
        // Returning false lets the host handle back, which leaves the wizard.
        if (pages.getBackStackEntryCount() > 0) {
            pages.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void showMessage(String message) {
        // The presenter's message is formatted into the sport_profile_error string.
        Toast.makeText(getActivity(), getString(R.string.sport_profile_error, message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSaved() {
        Toast.makeText(getActivity(), R.string.sport_profile_saved, Toast.LENGTH_SHORT).show();
        // Leaves the wizard once the save is confirmed.
        Actions.close(this);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
