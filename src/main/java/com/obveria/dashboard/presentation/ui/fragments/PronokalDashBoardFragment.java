/*
 * Dashboard home fragment with no presenter of its own. It borrows the hosting PronokalActivity's
 * presenter and sends its three option taps, its resume and its pause to it. On each resume it
 * calls the activity's setDrawerState(true), marks the home menu item, and reads the home
 * notification count for the coach badge.
 */
package com.obveria.dashboard.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obveria.dashboard.R;
import com.obveria.dashboard.presentation.presenters.PronokalPresenter;
import com.obveria.dashboard.presentation.ui.activities.PronokalActivity;

/**
 * Home screen of the club-612 dashboard: training, my coach (with the unread badge) and promotions.
 */
public class PronokalDashBoardFragment extends Fragment {

    private PronokalPresenter presenter;
    private TextView tvNotifcationCoach;

    public static PronokalDashBoardFragment newInstance() {
        return new PronokalDashBoardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pronokal_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException unless the host is a PronokalActivity. The presenter
        // is only set from here on, so onResume relies on onViewCreated having run first, which
        // the fragment lifecycle ensures.
        presenter = ((PronokalActivity) requireActivity()).getPresenter();
        tvNotifcationCoach = view.findViewById(R.id.tvNotifcationCoach);
        view.findViewById(R.id.trainingOption).setOnClickListener(v -> presenter.onTrainingButtonClicked());
        view.findViewById(R.id.myCoachOption).setOnClickListener(v -> presenter.onMyCoachButtonClicked());
        view.findViewById(R.id.promoOption).setOnClickListener(v -> presenter.onPromoButtonClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PronokalActivity) requireActivity()).setDrawerState(true);
        ((PronokalActivity) requireActivity()).updateMenuItemsStatus(R.id.nav_inicio);
        presenter.onDashBoardFragmentResumed();
        int notifications = presenter.getHomeNotifications();
        tvNotifcationCoach.setText(String.valueOf(notifications));
        // E.g. a count of 3 shows "3", while 0 hides the badge with INVISIBLE, which keeps its
        // space in the layout.
        tvNotifcationCoach.setVisibility(notifications > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onDashBoardFragmentPaused();
    }
}
