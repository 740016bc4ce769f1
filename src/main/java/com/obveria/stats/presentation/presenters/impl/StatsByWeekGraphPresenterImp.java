/*
 * Loads one week of statistics for a single graph tab and turns it into seven daily bars plus a
 * week total. resume reads the range from the parent week presenter and hands it to
 * onDateRangeChanged, which records the start day, month and year, cancels any running load and
 * starts a GetStatsByWeekInteractorImp. On success the workout, wearable and activity lists are
 * stored and walked day by day from the start day, summing the one metric chosen by view.getType()
 * into bars and a total, which then goes back to the parent presenter through
 * onTotalPointsChanged.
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
import com.obveria.stats.domain.interactors.impl.GetStatsByWeekInteractorImp;
import com.obveria.stats.presentation.presenters.StatsByWeekGraphPresenter;
import com.obveria.stats.presentation.presenters.StatsByWeekPresenter;
import com.obveria.stats.presentation.ui.fragments.StatsByWeekFragment;
import com.obveria.stats.presentation.ui.fragments.StatsByWeekGraphFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatsByWeekGraphPresenterImp extends AbstractPresenter implements StatsByWeekGraphPresenter,
    GetStatsByRangeInteractor.Callback {

    private static final String TAG = StatsByWeekGraphPresenterImp.class.getSimpleName();

    /**
     * Number of bars and of days walked from the start day; matching by day of month alone works
     * because any run of seven consecutive days has distinct day numbers.
     */
    private static final int NUMBER_OF_DAYS_WEEK = 7;

    private Api api;

    private StatsByWeekGraphFragment view;

    /**
     * Week totals, one per metric; only the one matching view.getType() grows, the others stay at
     * the zero set by getTotalByCategory.
     */
    private float totalKCalories = 0;

    private float totalSteps = 0;

    private float totalDistance = 0;

    private float totalTime = 0;

    /**
     * Each of the three lists is replaced wholesale by onGetStatsByRangeSuccess; starting empty
     * means a walk before the first result yields zeros.
     */
    private List<StatsWorkouts> statsFromWorkouts = new ArrayList<>();

    private List<StatsWorkouts> statsFromWearables = new ArrayList<>();

    private List<StatsWorkouts> statsFromActivities = new ArrayList<>();

    /**
     * Last interactor started, kept so a new range can cancel it while it is still running.
     */
    private GetStatsByRangeInteractor getStatsByRangeInteractor;

    /**
     * Start-of-range day of month, the first day of both walks; the month beside it is stored
     * zero-based to match Calendar.MONTH, and the year decides month lengths when the walk wraps.
     */
    private int currentDayForCalculateGraphValues;

    private int currentMonthForCalculateGraphValues;

    private int currentYearForCalculateGraphValues;

    private ThemeRepository themeRepository;

    private LanguageRepository languageRepository;

    public StatsByWeekGraphPresenterImp(Executor executor,
                                        MainThread mainThread,
                                        Api api,
                                        StatsByWeekGraphFragment view,
                                        ThemeRepository themeRepository,
                                        LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.api = api;
        this.view = view;
        this.themeRepository = themeRepository;
        this.languageRepository = languageRepository;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // The parent fragment must be a StatsByWeekFragment whose presenter already holds a range,
        // or the cast or the split below fails.
        String startDate =
            ((StatsByWeekFragment) view.getParentFragment()).getPresenter().getStartDate();
        String endDate = ((StatsByWeekFragment) view.getParentFragment()).getPresenter().getEndDate();

        // Dates are year-month-day strings split on "-": index 0 is the year, 1 the month, 2 the
        // day.
        int currentDay = Integer.parseInt(startDate.split("-")[2]);
        int currentMonth = Integer.parseInt(startDate.split("-")[1]);

        currentDayForCalculateGraphValues = currentDay;
        currentMonthForCalculateGraphValues = currentMonth - 1;

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(Utils.getDate(endDate));
        calendarEnd.add(Calendar.DATE, 1);
        onDateRangeChanged(startDate, endDate);
    }

    // statsByDateRange GET
    @Override
    public void onDateRangeChanged(String strStartDate, String strEndDate) {
        // Show progress bar and hide graph
        view.showProgress();
        // The graph is hidden and progress shown before loading, so bars from the previous range
        // are not left on screen.
        view.hideGraphView();

        // Cancel interactor
        if (getStatsByRangeInteractor != null && getStatsByRangeInteractor.isRunning()) {
            // A load still running for the previous range is cancelled before the new one starts.
            getStatsByRangeInteractor.cancel();
        }

        int currentDay = Integer.parseInt(strStartDate.split("-")[2]);
        int currentMonth = Integer.parseInt(strStartDate.split("-")[1]);

        currentDayForCalculateGraphValues = currentDay;
        currentMonthForCalculateGraphValues = currentMonth - 1;
        // The year is kept so getNextDayForCalculateGraphValues measures month length in the right
        // year, which decides whether February has 28 or 29 days.
        currentYearForCalculateGraphValues = Integer.parseInt(strStartDate.split("-")[0]);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(Utils.getDate(strEndDate));
        // The upper bound sent is the day after strEndDate; Calendar.add carries into the next
        // month or year, so the last day of a month becomes the first of the next.
        calendarEnd.add(Calendar.DATE, 1);

        view.showProgress();
        view.hideGraphView();

        // Create new interactor to get stats by date range
        getStatsByRangeInteractor =
            new GetStatsByWeekInteractorImp(mExecutor, mMainThread, this, api, strStartDate,
                Utils.getDate(calendarEnd.getTime()), 1, languageRepository.getLanguage());
        // The result arrives through onGetStatsByRangeSuccess or onGetStatsByRangeError on this
        // presenter.
        getStatsByRangeInteractor.execute();
    }

    /**
     * Returns the day-of-month after currentDay and wraps to 1 past the last day of month
     * currentMonth. The month is zero-based and is looked up in the range's year. In a 31-day
     * month 30 gives 31 and 31 gives 1, and in a 30-day month 30 gives 1. A day beyond the month
     * end wraps past 1, so 32 in a 31-day month gives 2. Month lengths other than 28 to 31 return
     * the day unchanged.
     */
    private int getNextDayForCalculateGraphValues(int currentDay, int currentMonth) {
        // Day 1 is set so that, when today is later in its month than the target month is long,
        // the calendar does not overflow into the following month before getActualMaximum reads
        // it.
        Calendar calendarMonth = Calendar.getInstance();
        calendarMonth.set(Calendar.DAY_OF_MONTH, 1);
        calendarMonth.set(Calendar.YEAR, currentYearForCalculateGraphValues);
        calendarMonth.set(Calendar.MONTH, currentMonth);

        // Each branch wraps by subtracting one less than the month length; in a 28-day month, 27
        // gives 28 and 28 gives 1.
        if (calendarMonth.getActualMaximum(Calendar.DAY_OF_MONTH) == 31) {
            if (currentDay >= 31) {
                return currentDay - 30;
            }
        } else if (calendarMonth.getActualMaximum(Calendar.DAY_OF_MONTH) == 30) {
            if (currentDay >= 30) {
                return currentDay - 29;
            }
        } else if (calendarMonth.getActualMaximum(Calendar.DAY_OF_MONTH) == 29) {
            if (currentDay >= 29) {
                return currentDay - 28;
            }
        } else if (calendarMonth.getActualMaximum(Calendar.DAY_OF_MONTH) == 28) {
            if (currentDay >= 28) {
                return currentDay - 27;
            }
        } else {
            return currentDay;
        }
        return currentDay + 1;
    }

    /**
     * Resets all four totals, then walks seven days from the start day and adds, for every entry
     * in the three lists dated on that day of month, the metric picked by view.getType(). Example
     * for steps from the 29th of a 30-day month: the days walked are 29, 30, 1, 2, 3, 4, 5, and a
     * wearable entry on the 1st with 500 steps adds 500 to totalSteps.
     */
    private void getTotalByCategory() {
        // Get start day to calculate totals
        int currentDay = currentDayForCalculateGraphValues;

        // Get total number
        totalKCalories = 0;
        totalSteps = 0;
        totalDistance = 0;
        totalTime = 0;

        for (int counter = 0; counter < NUMBER_OF_DAYS_WEEK; counter++) {
            // Entry dates are split on a space first to drop any time part, then on "-" to take
            // the day; only the day of month is compared.
            for (int counter1 = 0; counter1 < statsFromWorkouts.size(); counter1++) {
                StatsWorkouts statsWorkouts = statsFromWorkouts.get(counter1);
                // Check if current day is the same of statsWorkouts date
                if (currentDay == Integer.parseInt(statsWorkouts.getDate().split(" ")[0].split("-")[2])) {
                    switch (view.getType()) {
                        case 0:
                            totalKCalories += statsWorkouts.getCal();
                            break;
                        case 1:
                            totalSteps += statsWorkouts.getSteps();
                            break;
                        case 2:
                            totalDistance += statsWorkouts.getDistance();
                            break;
                        case 3:
                            totalTime += statsWorkouts.getTime();
                            break;
                    }
                }
            }

            // Wearable entries are matched the same way, so one day can collect entries from all
            // three sources.
            for (int counter2 = 0; counter2 < statsFromWearables.size(); counter2++) {
                StatsWorkouts statsWorkouts = statsFromWearables.get(counter2);
                // Check if current day is the same of statsWorkouts date
                if (currentDay == Integer.parseInt(statsWorkouts.getDate().split(" ")[0].split("-")[2])) {
                    switch (view.getType()) {
                        case 0:
                            totalKCalories += statsWorkouts.getCal();
                            break;
                        case 1:
                            totalSteps += statsWorkouts.getSteps();
                            break;
                        case 2:
                            totalDistance += statsWorkouts.getDistance();
                            break;
                        case 3:
                            totalTime += statsWorkouts.getTime();
                            break;
                    }
                }
            }

            for (int counter3 = 0; counter3 < statsFromActivities.size(); counter3++) {
                StatsWorkouts statsWorkouts = statsFromActivities.get(counter3);
                // Check if current day is the same of statsWorkouts date
                if (currentDay == Integer.parseInt(statsWorkouts.getDate().split(" ")[0].split("-")[2])) {
                    switch (view.getType()) {
                        case 0:
                            totalKCalories += statsWorkouts.getCal();
                            break;
                        case 1:
                            totalSteps += statsWorkouts.getSteps();
                            break;
                        case 2:
                            totalDistance += statsWorkouts.getDistance();
                            break;
                        case 3:
                            totalTime += statsWorkouts.getTime();
                            break;
                    }
                }
            }

            // Calculate next day
            currentDay = getNextDayForCalculateGraphValues(currentDay, currentMonthForCalculateGraphValues);
        }
    }

    /**
     * Builds one BarEntry per walked day, x running from 0 to 6 in walk order and y the day's
     * summed metric over all three lists, using the same matching as getTotalByCategory. Days with
     * no entries still get a zero bar, so the list always has seven entries.
     */
    private List<BarEntry> generateGraphValues() {
        // Get start day to calculate graph values
        int currentDay = currentDayForCalculateGraphValues;

        // Create list bar entries
        List<BarEntry> listBarEntries = new ArrayList<>();
        float totalPointByCalendar;

        for (int counter = 0; counter < NUMBER_OF_DAYS_WEEK; counter++) {
            // Reset for each day so every bar holds only that day's sum.
            totalPointByCalendar = 0;

            for (int counter1 = 0; counter1 < statsFromWorkouts.size(); counter1++) {
                StatsWorkouts statsWorkouts = statsFromWorkouts.get(counter1);
                // Check if current day is the same of statsWorkouts date
                if (currentDay == Integer.parseInt(statsWorkouts.getDate().split(" ")[0].split("-")[2])) {
                    switch (view.getType()) {
                        case 0:
                            totalPointByCalendar += statsWorkouts.getCal();
                            break;
                        case 1:
                            totalPointByCalendar += statsWorkouts.getSteps();
                            break;
                        case 2:
                            totalPointByCalendar += statsWorkouts.getDistance();
                            break;
                        case 3:
                            totalPointByCalendar += statsWorkouts.getTime();
                            break;
                    }
                }
            }

            for (int counter2 = 0; counter2 < statsFromWearables.size(); counter2++) {
                StatsWorkouts statsWorkouts = statsFromWearables.get(counter2);
                // Check if current day is the same of statsWorkouts date
                if (currentDay == Integer.parseInt(statsWorkouts.getDate().split(" ")[0].split("-")[2])) {
                    switch (view.getType()) {
                        case 0:
                            totalPointByCalendar += statsWorkouts.getCal();
                            break;
                        case 1:
                            totalPointByCalendar += statsWorkouts.getSteps();
                            break;
                        case 2:
                            totalPointByCalendar += statsWorkouts.getDistance();
                            break;
                        case 3:
                            totalPointByCalendar += statsWorkouts.getTime();
                            break;
                    }
                }
            }

            for (int counter3 = 0; counter3 < statsFromActivities.size(); counter3++) {
                StatsWorkouts statsWorkouts = statsFromActivities.get(counter3);
                // Check if current day is the same of statsWorkouts date
                if (currentDay == Integer.parseInt(statsWorkouts.getDate().split(" ")[0].split("-")[2])) {
                    switch (view.getType()) {
                        case 0:
                            totalPointByCalendar += statsWorkouts.getCal();
                            break;
                        case 1:
                            totalPointByCalendar += statsWorkouts.getSteps();
                            break;
                        case 2:
                            totalPointByCalendar += statsWorkouts.getDistance();
                            break;
                        case 3:
                            totalPointByCalendar += statsWorkouts.getTime();
                            break;
                    }
                }
            }

            // Save date chart element
            listBarEntries.add(new BarEntry(counter,
                totalPointByCalendar));

            // Calculate next day
            currentDay = getNextDayForCalculateGraphValues(currentDay, currentMonthForCalculateGraphValues);
        }
        // Bar x values are positions rather than day numbers, so a week crossing a month end still
        // plots in order.
        return listBarEntries;
    }

    @Override
    public void onGetStatsByRangeSuccess(Stats stats) {
        // A null root view means the fragment no longer has its layout, so the result is dropped
        // before any view call.
        if (view.getView() == null) {
            return;
        }
        // Get current stats data
        statsFromWorkouts = stats.getWorkouts();
        statsFromWearables = stats.getWearable();
        statsFromActivities = stats.getActivity();

        // Calculate total for parent presenter
        getTotalByCategory();

        // Generate list bar entries
        List<BarEntry> listBarEntries = generateGraphValues();

        // Hide progress bar and show graph
        view.hideProgress();
        view.showGraphView(listBarEntries);

        // Get parent presenter
        StatsByWeekPresenter statsByWeekPresenter = ((StatsByWeekFragment) view.getParentFragment())
            .getPresenter();
        // Only the total matching this tab's type is sent, with the type value doubling as the tab
        // index; an unknown type reports nothing.
        switch (view.getType()) {
            case 0:
                statsByWeekPresenter.onTotalPointsChanged(0, totalKCalories);
                break;
            case 1:
                statsByWeekPresenter.onTotalPointsChanged(1, totalSteps);
                break;
            case 2:
                statsByWeekPresenter.onTotalPointsChanged(2, totalDistance);
                break;
            case 3:
                statsByWeekPresenter.onTotalPointsChanged(3, totalTime);
                break;
        }
    }

    @Override
    public void onGetStatsByRangeError(String error) {
        view.showError(error);
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getThemeColor() {
        return themeRepository.getThemeColor();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }
}
