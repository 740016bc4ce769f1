/*
 * Shows partners and visitors tabs over a LinearLayout of centre rows built by hand. The presenter
 * is created in onCreate from an ApiService, the theme, language and centre repositories, and the
 * selector flag read from the arguments. Tab taps and row taps go to the presenter, which answers
 * with showClubs, progress, messages and close. Each showClubs call rebuilds every row, marks the
 * picked centre and highlights the active tab.
 */
package com.obveria.locator.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obveria.api.ApiService;
import com.obveria.api.Club;
import com.obveria.authentication.Authentication;
import com.obveria.locator.R;
import com.obveria.locator.domain.repository.impl.CenterSelectorRepositoryImp;
import com.obveria.locator.presentation.presenters.LocatorPresenter;
import com.obveria.locator.presentation.presenters.impl.LocatorPresenterImpl;
import com.obveria.share.FragmentUtils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

import java.util.List;

/**
 * The centres of the club network, for partners or visitors. With selector set, picking a centre
 * closes the screen.
 */
public class LocatorFragment extends Fragment implements LocatorPresenter.View {

    /**
     * Key for the selector flag; onCreate reads it with requireArguments, which throws
     * IllegalStateException when the fragment has no arguments bundle.
     */
    private static final String SELECTOR = "selector";

    private LocatorPresenter presenter;
    private LinearLayout list;
    private TextView empty;
    private View progress;
    private TextView partners;
    private TextView visitors;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * arguments set in newInstance are restored along with the fragment.
     */
    public LocatorFragment() {
    }

    public static LocatorFragment newInstance(boolean selector) {
        LocatorFragment fragment = new LocatorFragment();
        Bundle args = new Bundle();
        args.putBoolean(SELECTOR, selector);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the menu screens there is no null check, so a new presenter is built each time
        // onCreate runs.
        presenter = new LocatorPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ApiService(new Authentication(getActivity())), new ThemeRepositoryImp(getActivity()),
                new LanguageRepositoryImp(getActivity()), new CenterSelectorRepositoryImp(getActivity()),
                requireArguments().getBoolean(SELECTOR));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locator, container, false);
        list = view.findViewById(R.id.locator_list);
        empty = view.findViewById(R.id.locator_empty);
        progress = view.findViewById(R.id.locator_progress);
        partners = view.findViewById(R.id.locator_partners);
        visitors = view.findViewById(R.id.locator_visitors);
        // Tab listeners are set as soon as the view exists, so a tap before the first list arrives
        // still starts a load.
        partners.setOnClickListener(v -> presenter.onPartnersClicked());
        visitors.setOnClickListener(v -> presenter.onVisitorsClicked());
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
    public void showClubs(List<Club> clubs, int centerId, boolean visitorsList) {
        // Exactly one tab is selected: for the visitors list, visitors is selected and partners is
        // cleared, and the reverse for partners.
        partners.setSelected(!visitorsList);
        visitors.setSelected(visitorsList);
        // Clearing first keeps a redraw after a tab tap or a pick from stacking rows on top of the
        // old ones.
        list.removeAllViews();
        for (Club club : clubs) {
            View row = getLayoutInflater().inflate(R.layout.item_club, list, false);
            ((TextView) row.findViewById(R.id.club_name)).setText(club.getName());
            ((TextView) row.findViewById(R.id.club_address)).setText(getString(R.string.locator_address, club.getAddress(), club.getCity()));
            ((TextView) row.findViewById(R.id.club_phone)).setText(club.getPhone());
            // Only the row whose id equals centerId shows the mark; with centerId 0 no row is
            // marked unless a club has id 0.
            row.findViewById(R.id.club_selected).setVisibility(club.getId() == centerId ? View.VISIBLE : View.GONE);
            // Each listener captures its own club, so a tap reports the row's club even after
            // later redraws.
            row.setOnClickListener(v -> presenter.onClubClicked(club));
            list.addView(row);
        }
        // Checked after the rows are cleared, so an empty result leaves just the empty text
        // visible.
        empty.setVisibility(clubs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // The presenter's message is wrapped in R.string.locator_error and shown as a short toast.
        Toast.makeText(getActivity(), getString(R.string.locator_error, message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        // Closes through FragmentUtils.cleanFragments with true; the presenter calls this only in
        // selector mode, after a pick.
        FragmentUtils.cleanFragments(this, true);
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
