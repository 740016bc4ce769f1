/*
 * Collects the virtual PT choices: feel level, place, duration, cardio type and extra cardio.
 * Start turns them into numeric parameters for a request interactor that runs on the thread
 * executor and reports back on the main thread. Success opens the guided player with the returned
 * summary, session and exercises, and an error shows a toast. Only one request runs at a time, and
 * pausing the fragment cancels it.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obveria.api.ApiService;
import com.obveria.api.VirtualPtResponse;
import com.obveria.authentication.Authentication;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.interactors.GetVirtualPtInteractor;
import com.obveria.workouts.domain.interactors.impl.GetVirtualPtInteractorImp;
import com.obveria.workouts.presentation.ui.customs.BarsSelectorView;
import com.obveria.workouts.presentation.ui.customs.WorkoutCardioSelectorView;

/**
 * The virtual PT: how the user feels, where and how long they train and which cardio they do;
 * the server builds a session from those choices and the guided player opens it.
 */
public class VirtualPtFragment extends Fragment implements GetVirtualPtInteractor.Callback, IOnBackPressed {

    /**
     * Starts at 3 and follows every bar change, and as a field it keeps the last choice when the
     * view is recreated.
     */
    private int feel = 3;
    private RadioGroup rgPlace;
    private RadioGroup rgTime;
    private WorkoutCardioSelectorView cardioSelector;
    private CheckBox cbExtraCardio;
    private View progressBar;
    private GetVirtualPtInteractor interactor;

    public static VirtualPtFragment newInstance() {
        return new VirtualPtFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_pt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BarsSelectorView feelSelector = view.findViewById(R.id.feelSelector);
        // The listener is set before setSelection so the stored value and the selector agree from
        // the start.
        feelSelector.setBarChangeListener(bar -> feel = bar);
        feelSelector.setSelection(feel);
        rgPlace = view.findViewById(R.id.rgPlace);
        rgTime = view.findViewById(R.id.rgTime);
        cardioSelector = view.findViewById(R.id.cardioSelector);
        cbExtraCardio = view.findViewById(R.id.cbExtraCardio);
        progressBar = view.findViewById(R.id.progressBar);
        view.findViewById(R.id.btnStart).setOnClickListener(v -> start());
    }

    private void start() {
        // A tap while a request is still running is ignored, so repeated taps never start a second
        // request.
        if (interactor != null && interactor.isRunning()) {
            return;
        }
        // rbGym maps to 2 and anything else, including no selection, maps to 1.
        int place = rgPlace.getCheckedRadioButtonId() == R.id.rbGym ? 2 : 1;
        // rbTime20 gives 20, rbTime45 gives 45, and every other id, including no selection, gives
        // 30.
        int time = rgTime.getCheckedRadioButtonId() == R.id.rbTime20 ? 20 : rgTime.getCheckedRadioButtonId() == R.id.rbTime45 ? 45 : 30;
        int cardio = cardioSelector.getOptionSelected();
        progressBar.setVisibility(View.VISIBLE);
        // A new interactor is built for every start, reading the current language at that moment.
        // The cardio choice becomes two flags of which at most one is 1: STATIC gives 1,0, RACE
        // gives 0,1 and any other option 0,0.
        interactor = new GetVirtualPtInteractorImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ApiService(new Authentication(requireContext())), new LanguageRepositoryImp(requireContext()).getLanguage(),
                feel, place, time,
                cardio == WorkoutCardioSelectorView.STATIC ? 1 : 0,
                cardio == WorkoutCardioSelectorView.RACE ? 1 : 0,
                "", cbExtraCardio.isChecked() ? 1 : 0);
        interactor.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause stops a result from arriving while the fragment is hidden, and the
        // progress bar is hidden in every case.
        if (interactor != null && interactor.isRunning()) {
            interactor.cancel();
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onVirtualPtSuccess(VirtualPtResponse virtualPtResponse) {
        // The result can arrive after the fragment has been detached, so nothing touches the view
        // or navigates unless it is still added.
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            Actions.openVirtualPtTrainGui(this, virtualPtResponse.getSummary(), virtualPtResponse.getSesion(), 0,
                    virtualPtResponse.getExercises(), "virtual");
        }
    }

    @Override
    public void onVirtualPtError(String error) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to the training menu and reports the press as handled.
        Actions.openTrainingMenu(this);
        return true;
    }
}
