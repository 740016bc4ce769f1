/*
 * Shows one day's totals of calories, distance, steps and time, using data the presenter loads.
 * The presenter is built once in onCreate and started in onResume. By then onViewCreated has bound
 * the views, so the presenter's showProgress, hideProgress and render callbacks find their fields
 * set. render tints the four metric icons, sums every entry of the four activity lists in the
 * Stats it receives, and writes each total as text.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.api.ApiService;
import com.obveria.api.Stats;
import com.obveria.api.StatsWorkouts;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.stats.R;
import com.obveria.stats.presentation.presenters.StatsByDayPresenter;
import com.obveria.stats.presentation.presenters.impl.StatsByDayPresenterImp;

import java.text.DecimalFormat;
import java.util.List;

public class StatsByDay extends Fragment implements StatsByDayPresenter.View {
    private static final String TAG = "StatsByDay";

    /**
     * Built only while null, so one presenter serves every view this fragment instance inflates.
     */
    private StatsByDayPresenter presenter;

    @BindView(2864)
    ProgressBar progressBar;
    @BindView(2682)
    LinearLayout infoContainer;
    @BindView(2469)
    TextView calValueView;
    @BindView(2551)
    TextView distanceValueView;
    @BindView(2983)
    TextView stepsValueView;
    @BindView(3034)
    TextView timeValueView;
    @BindView(2468)
    CustomTextView calIcon;
    @BindView(2982)
    CustomTextView stepsIcon;
    @BindView(2550)
    CustomTextView distanceImg;
    @BindView(3033)
    CustomTextView timeIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so onResume always finds a presenter to resume.
        createPresenterIfNecessary();
    }

    private void createPresenterIfNecessary(){
        if(this.presenter == null){
            presenter = new StatsByDayPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(getActivity())),
                    this,
                    new LanguageRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the load that ends in render; onResume runs after onViewCreated, so the bound
        // view fields are already set.
        presenter.resume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills every @BindView field from the inflated layout; showProgress, hideProgress and
        // render all depend on this having run.
        ButterKnife.bind(this, view);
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
    public void showError(String message) {}

    @Override
    public void render(Stats stats) {
        // The result can arrive after the fragment has left its activity; the fallback colour
        // needs that activity as a Context, so nothing is drawn without it.
        if(getActivity() != null) {

            // The same rule applies to all four icons: a customization colour string such as
            // "#336699" is parsed with Color.parseColor, and R.color.colorApp is used when there
            // is no customization or it has no colour.
            timeIcon.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                    ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getActivity(), R.color.colorApp));
            stepsIcon.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                    ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getActivity(), R.color.colorApp));
            distanceImg.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                    ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getActivity(), R.color.colorApp));
            calIcon.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                    ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getActivity(), R.color.colorApp));

            // The numbers block stays hidden until the first render.
            infoContainer.setVisibility(View.VISIBLE);

            // Each list may be null and is then skipped; an entry contributes to the totals
            // whichever of the four lists holds it.
            List<StatsWorkouts> workouts = stats.getWorkouts();
            List<StatsWorkouts> wearable = stats.getWearable();
            List<StatsWorkouts> equipment = stats.getEquipment();
            List<StatsWorkouts> activity = stats.getActivity();

            // Totals start at zero, so with all four lists null or empty every field shows a zero
            // total.
            float cals = 0;
            float distance = 0;
            float steps = 0;
            float time = 0;

            // Each entry adds its calories, distance, steps and time to the matching running
            // total.
            if (workouts != null) {
                for (StatsWorkouts workout : workouts) {
                    cals += workout.getCal();
                    distance += workout.getDistance();
                    steps += workout.getSteps();
                    time += workout.getTime();
                }
            }

            if(wearable != null) {
                for (StatsWorkouts workout : wearable) {
                    cals += workout.getCal();
                    distance += workout.getDistance();
                    steps += workout.getSteps();
                    time += workout.getTime();
                }
            }

            if (activity != null) {
                for (StatsWorkouts workout : activity) {
                    cals += workout.getCal();
                    distance += workout.getDistance();
                    steps += workout.getSteps();
                    time += workout.getTime();
                }
            }


            if (equipment != null) {
                for (StatsWorkouts workout : equipment) {
                    cals += workout.getCal();
                    distance += workout.getDistance();
                    steps += workout.getSteps();
                    time += workout.getTime();
                }
            }

            // Both patterns group thousands using the device locale's symbols; the first always
            // shows two decimals.
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            DecimalFormat formatterNoDecimal = new DecimalFormat("#,###");

            // A whole total (x % 1 == 0) uses the integer pattern, anything else the two-decimal
            // one: 1234.0 shows as "1,234" and 1234.5 as "1,234.50" in an English locale.
            calValueView.setText(String.format("%s", cals % 1 == 0 ? formatterNoDecimal.format(cals) : formatter.format(cals)));
            distanceValueView.setText(String.format("%s", distance % 1 == 0 ? formatterNoDecimal.format(distance) : formatter.format(distance)));
            stepsValueView.setText(String.format("%s", steps % 1 == 0 ? formatterNoDecimal.format(steps) : formatter.format(steps)));
            timeValueView.setText(String.format("%s", time % 1 == 0 ? formatterNoDecimal.format(time) : formatter.format(time)));

        }
    }
}
