/*
 * Loads a month of stats and turns them into one bar per day for a chart nested inside a monthly
 * stats fragment. The range comes from the parent fragment's presenter on resume, and
 * onDateRangeChanged cancels a running request, moves the shared calendar to the start date's
 * month and starts a new range interactor. On success the workout, wearable and activity lists
 * replace the stored ones, the selected metric is summed per day into bars and over the month into
 * a total, and that total goes back to the parent presenter.
 */
package com.obveria.stats.presentation.presenters.impl;

import com.github.mikephil.charting.data.BarEntry;
import com.obveria.api.Api;
import com.obveria.api.Custom;
import com.obveria.api.Stats;
import com.obveria.api.StatsWorkouts;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.stats.domain.interactors.GetStatsByRangeInteractor;
import com.obveria.stats.domain.interactors.impl.GetStatsByMonthInteractorImp;
import com.obveria.stats.presentation.presenters.StatsByMonthGraphPresenter;
import com.obveria.stats.presentation.presenters.StatsByMonthPresenter;
import com.obveria.stats.presentation.ui.fragments.StatsByMonthFragment;
import com.obveria.stats.presentation.ui.fragments.StatsByMonthGraphFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatsByMonthGraphPresenterImpl extends AbstractPresenter implements StatsByMonthGraphPresenter, GetStatsByRangeInteractor.Callback {
    private static final String TAG = "StatsByMonthGraphPresenterImpl";

    private StatsByMonthGraphFragment view;

    private Api api;

    /**
     * Holds the last started request so the next range change can cancel it while it is still
     * running.
     */
    private GetStatsByRangeInteractor getStatsByRangeInteractor;

    private ThemeRepository themeRepository;

    private LanguageRepository languageRepository;

    private List<StatsWorkouts> statsFromWorkouts = new ArrayList<>();
    private List<StatsWorkouts> statsFromWearables = new ArrayList<>();
    private List<StatsWorkouts> statsFromActivities = new ArrayList<>();
    /**
     * Month totals per metric; getTotalByCategory resets all four and fills only the one for the
     * view's current type.
     */
    private float totalKCalories = 0;
    private float totalSteps = 0;
    private float totalDistance = 0;
    private float totalTime = 0;
    /**
     * Tracks the displayed month: its year and month come from the start date, and its actual
     * maximum day of month sizes both aggregations.
     */
    private Calendar calendar = Calendar.getInstance();

    public StatsByMonthGraphPresenterImpl(Executor executor, MainThread mainThread, Api api, StatsByMonthGraphFragment view,
                                          ThemeRepository themeRepository, LanguageRepository languageRepository) {
        super(executor, mainThread);

        this.api = api;
        this.view = view;
        this.themeRepository = themeRepository;
        this.languageRepository = languageRepository;
    }

    @Override
    public void resume() {
        // The cast assumes this graph's parent fragment is a StatsByMonthFragment; any other
        // parent throws ClassCastException and a missing one fails with NullPointerException.
        StatsByMonthPresenter presenter = ((StatsByMonthFragment)view.getParentFragment()).getPresenter();
        String startDate = presenter.getStartDate();
        String endDate = presenter.getEndDate();
        calendar.set(Calendar.MONTH, Integer.parseInt(startDate.split("-")[1]) - 1);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(Utils.getDate(endDate));
        calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
        onDateRangeChanged(startDate, endDate);
    }

    @Override
    public void onDateRangeChanged(String startDate, String endDate) {
        view.hideGraphView();
        view.showProgress();

        // A request for a previous range that is still running is cancelled before a new one
        // replaces it in the field.
        if (getStatsByRangeInteractor != null && getStatsByRangeInteractor.isRunning()) {
            getStatsByRangeInteractor.cancel();
        }

        // Start from the first day so that changing the month never rolls over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The start date is split on '-' with the year first and the month second; Calendar months
        // are zero-based, so a month field of 02 sets MONTH to 1.
        calendar.set(Calendar.YEAR, Integer.parseInt(startDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(startDate.split("-")[1]) - 1);
        // The end sent to the interactor is the day after endDate; Calendar.add rolls over, so an
        // endDate on a month's last day becomes day 1 of the next month.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(Utils.getDate(endDate));
        calendarEnd.add(Calendar.DAY_OF_MONTH, 1);

        // The start string is passed unchanged while the end is reformatted from a Date by
        // Utils.getDate; 1 is the integer argument here, where the daily presenter passes 0.
        GetStatsByMonthInteractorImp interactor = new GetStatsByMonthInteractorImp(mExecutor, mMainThread,
                this, api, startDate, Utils.getDate(calendarEnd.getTime()), 1, languageRepository.getLanguage());
        getStatsByRangeInteractor = interactor;
        getStatsByRangeInteractor.execute();
    }

    @Override
    public String getThemeColor() {
        return themeRepository.getThemeColor();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    // View types: 0 calories, 1 steps, 2 distance, 3 time
    private List<BarEntry> generateGraphValues() {
        // Builds one bar per day of the calendar's month: x is the zero-based day index and y sums
        // the view's selected metric over every entry from all three lists whose date falls on
        // that day.
        List<BarEntry> entries = new ArrayList<>();

        // getActualMaximum honours the year and month set in onDateRangeChanged, so a leap-year
        // February gives 29 bars and a 31-day month gives 31.
        int maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0 ; i < maxValue ; i++) {
            float total = 0;
            for (int j = 0 ; j < statsFromWorkouts.size(); j++) {
                StatsWorkouts target = statsFromWorkouts.get(j);
                // The day is the third '-' field of the part before the first space; a day field
                // of 05 matches i == 4. A day beyond the month length never matches, so its entry
                // is left out.
                if (i == Integer.parseInt(target.getDate().split(" ")[0].split("-")[2]) - 1) {
                    // A type outside 0 to 3 falls through every case, so nothing is added and
                    // every bar stays at 0.
                    switch (view.getType()) {
                        case 0:
                            total += target.getCal();
                            break;
                        case 1:
                            total += target.getSteps();
                            break;
                        case 2:
                            total += target.getDistance();
                            break;
                        case 3:
                            total += target.getTime();
                            break;
                    }
                }
            }

            for (int j = 0; j < statsFromWearables.size(); j++) {
                StatsWorkouts target = statsFromWearables.get(j);
                if (i == Integer.parseInt(target.getDate().split(" ")[0].split("-")[2]) - 1) {
                    switch (view.getType()) {
                        case 0:
                            total += target.getCal();
                            break;
                        case 1:
                            total += target.getSteps();
                            break;
                        case 2:
                            total += target.getDistance();
                            break;
                        case 3:
                            total += target.getTime();
                            break;
                    }
                }
            }

            for (int j = 0; j < statsFromActivities.size(); j++) {
                StatsWorkouts target = statsFromActivities.get(j);
                if (i == Integer.parseInt(target.getDate().split(" ")[0].split("-")[2]) - 1) {
                    switch (view.getType()) {
                        case 0:
                            total += target.getCal();
                            break;
                        case 1:
                            total += target.getSteps();
                            break;
                        case 2:
                            total += target.getDistance();
                            break;
                        case 3:
                            total += target.getTime();
                            break;
                    }
                }
            }
            // Days without data still get a bar with value 0, so the list always has one entry per
            // day.
            entries.add(new BarEntry(i, total));
        }

        return entries;
    }

    /**
     * Same day matching as generateGraphValues, summed over the whole month into the total for the
     * view's type. With type 1, two workouts of 3000 steps and a wearable entry of 2000 give
     * totalSteps 8000; the other totals stay 0.
     */
    private void getTotalByCategory() {
        int maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        totalKCalories = 0;
        totalSteps = 0;
        totalDistance = 0;
        totalTime = 0;
        for (int i = 0 ; i < maxValue ; i++) {
            for (int j = 0 ; j < statsFromWorkouts.size(); j++) {
                StatsWorkouts target = statsFromWorkouts.get(j);
                if (i == Integer.parseInt(target.getDate().split(" ")[0].split("-")[2]) - 1) {
                    switch (view.getType()) {
                        case 0:
                            totalKCalories += target.getCal();
                            break;
                        case 1:
                            totalSteps += target.getSteps();
                            break;
                        case 2:
                            totalDistance += target.getDistance();
                            break;
                        case 3:
                            totalTime += target.getTime();
                            break;
                    }
                }
            }

            for (int j = 0; j < statsFromWearables.size(); j++) {
                StatsWorkouts target = statsFromWearables.get(j);
                if (i == Integer.parseInt(target.getDate().split(" ")[0].split("-")[2]) - 1) {
                    switch (view.getType()) {
                        case 0:
                            totalKCalories += target.getCal();
                            break;
                        case 1:
                            totalSteps += target.getSteps();
                            break;
                        case 2:
                            totalDistance += target.getDistance();
                            break;
                        case 3:
                            totalTime += target.getTime();
                            break;
                    }
                }
            }

            for (int j = 0; j < statsFromActivities.size(); j++) {
                StatsWorkouts target = statsFromActivities.get(j);
                if (i == Integer.parseInt(target.getDate().split(" ")[0].split("-")[2]) - 1) {
                    switch (view.getType()) {
                        case 0:
                            totalKCalories += target.getCal();
                            break;
                        case 1:
                            totalSteps += target.getSteps();
                            break;
                        case 2:
                            totalDistance += target.getDistance();
                            break;
                        case 3:
                            totalTime += target.getTime();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onGetStatsByRangeSuccess(Stats stats) {
        // When the fragment no longer has a view the result is dropped without touching the stored
        // lists or the progress state.
        if (view.getView() == null) {
            return;
        }
        // The lists are replaced before aggregation because both helper methods read these fields
        // rather than the response.
        statsFromWorkouts = stats.getWorkouts();
        statsFromWearables = stats.getWearable();
        statsFromActivities = stats.getActivity();
        getTotalByCategory();
        List<BarEntry> entries = generateGraphValues();
        view.hideProgress();
        view.showGraphView(entries, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        StatsByMonthPresenter presenter = ((StatsByMonthFragment)view.getParentFragment()).getPresenter();

        // Only the total for the view's current type is reported, tagged with the same code; a
        // type outside 0 to 3 reports nothing.
        switch (view.getType()) {
            case 0:
                presenter.onTotalPointsChanged(0, totalKCalories);
                break;
            case 1:
                presenter.onTotalPointsChanged(1, totalSteps);
                break;
            case 2:
                presenter.onTotalPointsChanged(2, totalDistance);
                break;
            case 3:
                presenter.onTotalPointsChanged(3, totalTime);
                break;
        }
    }

    @Override
    public void onGetStatsByRangeError(String error) {
        view.hideProgress();
        view.showError(error);
    }

    /**
     * No work is done in these lifecycle hooks; loading starts from resume and a running request
     * is only cancelled by the next range change.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }
}
