/*
 * Shows the user's wearables as rows with a remove button each, plus an empty label and a progress
 * view. The presenter is built once in onCreate with the thread executor, main thread, API service
 * and preferences store. The views are found in onCreateView, and the fragment forwards resume,
 * pause and destroy to the presenter. The presenter loads the list on every resume and calls back
 * into the show and hide methods; remove clicks go to the presenter, whose reload then redraws the
 * list.
 */
package com.obveria.wearables.presentation.ui.fragments;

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
import com.obveria.api.Wearable;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.wearables.R;
import com.obveria.wearables.domain.respository.impl.WearablesRepositoryImp;
import com.obveria.wearables.presentation.presenters.WearablesPresenter;
import com.obveria.wearables.presentation.presenters.impl.WearablesPresenterImpl;

import java.util.List;

public class WearablesFragment extends Fragment implements WearablesPresenter.View {

    private WearablesPresenter presenter;
    private LinearLayout list;
    private TextView empty;
    private View progress;

    public WearablesFragment() {
    }

    public static WearablesFragment newInstance() {
        return new WearablesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so it outlives view recreation; it needs getActivity, so the fragment
        // must already be attached.
        presenter = new WearablesPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ApiService(new Authentication(getActivity())), new WearablesRepositoryImp(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wearables, container, false);
        // These three views must exist before onResume, because the presenter's load shows
        // progress right away.
        list = view.findViewById(R.id.wearables_list);
        empty = view.findViewById(R.id.wearables_empty);
        progress = view.findViewById(R.id.wearables_progress);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a fresh load from the server.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the presenter's latest request.
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the presenter's callbacks no longer reach the fragment's views.
        presenter.destroy();
    }

    @Override
    public void showWearables(List<Wearable> wearables) {
        // Rows are rebuilt from scratch on each call, so the reload after a delete drops the
        // removed row.
        list.removeAllViews();
        for (Wearable wearable : wearables) {
            View row = getLayoutInflater().inflate(R.layout.item_wearable, list, false);
            ((TextView) row.findViewById(R.id.wearable_name)).setText(wearable.getName());
            // The lambda captures this row's wearable, so each button removes its own item.
            row.findViewById(R.id.wearable_remove).setOnClickListener(v -> presenter.onRemoveWearableClicked(wearable));
            list.addView(row);
        }
        // For example, an empty list shows the empty label, while a list of two items shows two
        // rows and hides the label.
        empty.setVisibility(wearables.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // The message is inserted into the wearables_error format string.
        Toast.makeText(getActivity(), getString(R.string.wearables_error, message), Toast.LENGTH_SHORT).show();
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
