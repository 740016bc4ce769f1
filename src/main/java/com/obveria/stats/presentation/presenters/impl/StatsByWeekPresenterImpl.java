/*
 * Drives a weekly statistics screen by keeping a Calendar cursor on the week being browsed and
 * turning it into a Monday-to-Sunday range. Each time that week is set up or moved, the range is
 * stored as two zero-padded year-month-day strings, a header label is built for the view, and the
 * kcal, steps, distance and time graph tabs get the new range through their own presenters when
 * those presenters exist. resume must run before the previous and next handlers, because it is
 * what first creates the cursor. Tab selection and per-tab totals are handled apart from the date
 * range and only change titles, icons and point labels.
 */
package com.obveria.stats.presentation.presenters.impl;

import com.obveria.api.Custom;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.stats.R;
import com.obveria.stats.presentation.presenters.StatsByWeekPresenter;
import com.obveria.stats.presentation.ui.fragments.StatsByWeekFragment;

import java.text.DecimalFormat;
import java.util.Calendar;

public class StatsByWeekPresenterImpl extends AbstractPresenter implements StatsByWeekPresenter {

    // Tag for logging
    private static final String TAG = "StatsByWeekPresenterImpl";

    // The MVP view of this screen
    private StatsByWeekFragment view;

    // Attributes
    private Calendar currentDate = null;
    /**
     * Range bounds sent to the graph tabs and returned by the getters, in year-MM-dd form; both
     * are null until the first resume.
     */
    private String   startDate;
    private String   endDate;
    /**
     * Index of the highlighted tab, 0 to 3 in the handlers below; the first tab counts as selected
     * until onTabSelected is called.
     */
    private int      selectedTabPosition = 0;
    private ThemeRepository themeRepository;

    //region Constructor
    public StatsByWeekPresenterImpl(Executor executor,
                                    MainThread mainThread,
                                    StatsByWeekFragment activity,
                                    ThemeRepository themeRepository) {

        super(executor, mainThread);

        view = activity;
        this.themeRepository = themeRepository;
    }
    //endregion

    //region AbstractPresenter implementation
    @Override
    public void resume() {
        // Only the first resume starts at today's week. Later resumes keep whatever week the user
        // browsed to and just resend its range below, without rebuilding the header text.
        if (currentDate == null) {
            initializeCurrentWeekView();
        }

        // Reapplies the icon state from selectedTabPosition so the icons match the stored choice
        // after each resume.
        initializeTabSelected();

        // Each graph tab is notified on its own; a tab whose presenter is still null is skipped
        // and gets no range from this call.
        if (view.getKcalsGraphTab().getPresenter() != null) {
            view.getKcalsGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }

        if (view.getStepsGraphTab().getPresenter() != null) {
            view.getStepsGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }

        if (view.getDistanceGraphTab().getPresenter() != null) {
            view.getDistanceGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }

        if (view.getTimeGraphTab().getPresenter() != null) {
            view.getTimeGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void create() {

    }
    //endregion

    //region StatsByWeekPresenter implementation

    /**
     * Initialize tab selected when this presenter is resumed
     */
    private void initializeTabSelected() {
        view.setTabIconSelected(selectedTabPosition);
        // Four tabs, indices 0 to 3, matching the cases in onTabSelected and onTotalPointsChanged.
        for (int i = 0; i < 4; i++) {
            if (i != selectedTabPosition) {
                view.setTabIconUnselected(i);
            }
        }
    }

    /**
     * Initialize current week view when this presenter is resumed
     */
    private void initializeCurrentWeekView() {
        // Starts from the current moment; the time of day is kept and only the day is moved.
        currentDate = Calendar.getInstance();

        // Set first day of week to monday
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, setting DAY_OF_WEEK moves within the week that contains
        // today, so Monday is on or before today and the Sunday set below is six days later.
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int startDay = currentDate.get(Calendar.DAY_OF_MONTH);
        // MONTH is zero-based, hence the +1 when the month strings are built.
        int startMonth = currentDate.get(Calendar.MONTH);
        int startYear = currentDate.get(Calendar.YEAR);

        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int endDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int endMonth = currentDate.get(Calendar.MONTH);
        int endYear = currentDate.get(Calendar.YEAR);

        String startDayString;
        // Pads single digits by hand: day 5 gives "05" and day 12 stays "12"; month index 2
        // becomes "03" the same way below.
        if (startDay < 10) {startDayString = String.format("0%s", startDay);}
        else {startDayString = String.valueOf(startDay);}

        String endDayString;
        if (endDay < 10) {endDayString = String.format("0%s", endDay);}
        else {endDayString = String.valueOf(endDay);}

        String startMonthString;
        if ((startMonth + 1) < 10) {startMonthString = String.format("0%s", startMonth + 1);}
        else {startMonthString = String.valueOf(startMonth + 1);}

        String endMonthString;
        if ((endMonth + 1) < 10) {endMonthString = String.format("0%s", (endMonth + 1));}
        else {endMonthString = String.valueOf((endMonth + 1));}

        // Each side uses its own year, so a week from day 29 of month index 11 to day 4 of month
        // index 0 yields two different years in startDate and endDate.
        startDate = String.format("%s-%s-%s", startYear, startMonthString, startDayString);
        endDate = String.format("%s-%s-%s", endYear, endMonthString, endDayString);

        String dayOfWeek;
        String dayOfWeek1;
        // Within one month, Sunday's day number is larger than Monday's. For example, 03 and 09
        // give "<Month> 03 - 09, <year>", with the month read from Sunday, where the cursor now
        // sits. When the week crosses months, for example 29 and 04, the else branch instead shows
        // the first three letters of each month next to its own day and year.
        if (startDay < endDay) {
            dayOfWeek = String.format("%s %s - %s, %s",
                    Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale))),
                    startDayString, endDayString, startYear);
        }
        else {
            // Monday
            currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Reading the month from Monday and then from Sunday leaves the cursor on Sunday
            // again, the same as after the first branch.
            dayOfWeek = Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale)));

            // Sunday
            currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            dayOfWeek1 = Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale)));

            dayOfWeek = String.format("%s %s, %s - %s %s, %s",
                    dayOfWeek.substring(0, 3),
                    startDayString, startYear,
                    dayOfWeek1.substring(0, 3),
                    endDayString, endYear);
        }

        // On later resumes this text is not set again, so it keeps whatever the last week change
        // wrote.
        view.setDateText(dayOfWeek);
    }

    /**
     * Method called when tab selected
     *
     * @param position   Position of tab selected
     */
    @Override
    public void onTabSelected(int position) {
        // Update general points title
        selectedTabPosition = position;

        // Indices outside 0 to 3 leave the title as it was, yet the loop below still marks every
        // icon unselected.
        switch (position) {
            case 0:
                view.updateTabTitle(view.getString(R.string.kcal).toUpperCase());
                break;
            case 1:
                view.updateTabTitle(view.getString(R.string.steps).toUpperCase());
                break;
            case 2:
                view.updateTabTitle(view.getString(R.string.km).toUpperCase());
                break;
            case 3:
                view.updateTabTitle(view.getString(R.string.min).toUpperCase());
                break;
        }

        // Update tab icons selected and unselected
        for (int i = 0; i < 4; i++) {
            if (i == selectedTabPosition) {
                view.setTabIconSelected(i);
            }
            else {
                view.setTabIconUnselected(i);
            }
        }
    }

    /**
     * Method called when by previous button clicked
     */
    @Override
    public void onPreviousButtonClicked() {
        // Steps back from Sunday of the browsed week and lands on Sunday of the week before, so
        // the Monday set next belongs to that earlier week.
        currentDate.add(Calendar.WEEK_OF_YEAR, -1);

        // Monday
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int startDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int startMonth = currentDate.get(Calendar.MONTH);
        int startYear = currentDate.get(Calendar.YEAR);

        // Sunday
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int endDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int endMonth = currentDate.get(Calendar.MONTH);
        int endYear = currentDate.get(Calendar.YEAR);

        String startDayString;
        if (startDay < 10) {startDayString = String.format("0%s", startDay);}
        else {startDayString = String.valueOf(startDay);}

        String endDayString;
        if (endDay < 10) {endDayString = String.format("0%s", endDay);}
        else {endDayString = String.valueOf(endDay);}

        String startMonthString;
        if ((startMonth + 1) < 10) {startMonthString = String.format("0%s", startMonth + 1);}
        else {startMonthString = String.valueOf(startMonth + 1);}

        String endMonthString;
        if ((endMonth + 1) < 10) {endMonthString = String.format("0%s", (endMonth + 1));}
        else {endMonthString = String.valueOf((endMonth + 1));}

        startDate = String.format("%s-%s-%s", startYear, startMonthString, startDayString);
        endDate = String.format("%s-%s-%s", endYear, endMonthString, endDayString);

        String dayOfWeek;
        String dayOfWeek1;
        // Same header rules as when the screen first opens: one month name for a single-month
        // week, three-letter month names for a week that crosses months.
        if (startDay < endDay) {
            dayOfWeek = String.format("%s %s - %s, %s",
                    Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale))),
                    startDayString, endDayString, startYear);
        }
        else {
            // Monday
            currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            dayOfWeek = Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale)));

            // Sunday
            currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            dayOfWeek1 = Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale)));

            dayOfWeek = String.format("%s %s, %s - %s %s, %s",
                    dayOfWeek.substring(0, 3),
                    startDayString, startYear,
                    dayOfWeek1.substring(0, 3),
                    endDayString, endYear);
        }

        // Unlike resume, every move rebuilds the header before the tabs are told of the new range.
        view.setDateText(dayOfWeek);

        // Each tab with an existing presenter reloads for the new week; a tab with no presenter
        // yet is left out.
        if (view.getKcalsGraphTab().getPresenter() != null) {
            view.getKcalsGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }

        if (view.getStepsGraphTab().getPresenter() != null) {
            view.getStepsGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }

        if (view.getDistanceGraphTab().getPresenter() != null) {
            view.getDistanceGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }

        if (view.getTimeGraphTab().getPresenter() != null) {
            view.getTimeGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
        }
    }

    /**
     * Method called when by next button clicked
     */
    @Override
    public void onNextButtonClicked() {
        Calendar today = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);

        // Moving forward is allowed only while the browsed week's Sunday is before the Monday of
        // today's week. Today also uses Monday as the first day so both weeks start the same
        // way. In the current week a click changes nothing and notifies no tab.
        today.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (currentDate.before(today)) {
            // Runs only when the guard passes, so stepping forward never moves past the current
            // week. The range, header and tab updates that follow are the same as for the previous
            // button.
            currentDate.add(Calendar.WEEK_OF_YEAR, 1);

            // Monday
            currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            int startDay = currentDate.get(Calendar.DAY_OF_MONTH);
            int startMonth = currentDate.get(Calendar.MONTH);
            int startYear = currentDate.get(Calendar.YEAR);

            // Sunday
            currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            int endDay = currentDate.get(Calendar.DAY_OF_MONTH);
            int endMonth = currentDate.get(Calendar.MONTH);
            int endYear = currentDate.get(Calendar.YEAR);

            String startDayString;
            if (startDay < 10) {startDayString = String.format("0%s", startDay);}
            else {startDayString = String.valueOf(startDay);}

            String endDayString;
            if (endDay < 10) {endDayString = String.format("0%s", endDay);}
            else {endDayString = String.valueOf(endDay);}

            String startMonthString;
            if ((startMonth + 1) < 10) {startMonthString = String.format("0%s", startMonth + 1);}
            else {startMonthString = String.valueOf(startMonth + 1);}

            String endMonthString;
            if ((endMonth + 1) < 10) {endMonthString = String.format("0%s", (endMonth + 1));}
            else {endMonthString = String.valueOf((endMonth + 1));}

            startDate = String.format("%s-%s-%s", startYear, startMonthString, startDayString);
            endDate = String.format("%s-%s-%s", endYear, endMonthString, endDayString);

            String dayOfWeek;
            String dayOfWeek1;
            if (startDay < endDay) {
                dayOfWeek = String.format("%s %s - %s, %s",
                        Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale))),
                        startDayString, endDayString, startYear);
            }
            else {
                // Monday
                currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                dayOfWeek = Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale)));

                // Sunday
                currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                dayOfWeek1 = Utils.capFirstLetter(String.valueOf(currentDate.getDisplayName(Calendar.MONTH,Calendar.LONG, view.getResources().getConfiguration().locale)));

                dayOfWeek = String.format("%s %s, %s - %s %s, %s",
                        dayOfWeek.substring(0, 3),
                        startDayString, startYear,
                        dayOfWeek1.substring(0, 3),
                        endDayString, endYear);
            }

            view.setDateText(dayOfWeek);

            if (view.getKcalsGraphTab().getPresenter() != null) {
                view.getKcalsGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
            }

            if (view.getStepsGraphTab().getPresenter() != null) {
                view.getStepsGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
            }

            if (view.getDistanceGraphTab().getPresenter() != null) {
                view.getDistanceGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
            }

            if (view.getTimeGraphTab().getPresenter() != null) {
                view.getTimeGraphTab().getPresenter().onDateRangeChanged(startDate, endDate);
            }
        }
    }

    /**
     * Getter's methods
     */
    @Override
    public String getStartDate() { return startDate; }
    /**
     * Like getStartDate, this returns null before the first resume.
     */
    @Override
    public String getEndDate() {
        return endDate;
    }

    /**
     * Method called when total points changed to tab
     *
     * @param tabIndex Index of tab
     * @param total    Total points
     */
    @Override
    public void onTotalPointsChanged(int tabIndex, float total) {
        // Whole totals show without decimals and others with exactly two, grouped by the default
        // locale. For example, 2000 becomes "2,000", 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        DecimalFormat integerFormat = new DecimalFormat("#,###");
        // A tabIndex outside 0 to 3 leaves every point label unchanged.
        switch (tabIndex) {
            case 0:
                // Each case joins the formatted total and that tab's unit string with one space.
                // For example, 2000 on tab 1 gives "2,000" followed by the steps string, which is
                // not upper-cased here, unlike the tab title.
                view.updateTabPoints(
                        0,
                        String.format("%s %s",
                                total % 1 == 0 ? integerFormat.format(total) : decimalFormat.format(total),
                                view.getString(R.string.kcal))
                );
                break;
            case 1:
                view.updateTabPoints(
                        1,
                        String.format("%s %s",
                                total % 1 == 0 ? integerFormat.format(total) : decimalFormat.format(total),
                                view.getString(R.string.steps))
                );
                break;
            case 2:
                view.updateTabPoints(
                        2,
                        String.format("%s %s",
                                total % 1 == 0 ? integerFormat.format(total) : decimalFormat.format(total),
                                view.getString(R.string.km))
                );
                break;
            case 3:
                view.updateTabPoints(
                        3,
                        String.format("%s %s",
                                total % 1 == 0 ? integerFormat.format(total) : decimalFormat.format(total),
                                view.getString(R.string.min))
                );
                break;
        }
    }

    @Override
    public Custom getCustomization() {
        // Delegates straight to the theme repository on every call; nothing is cached in this
        // presenter.
        return themeRepository.getCustomization();
    }
    //endregion
}
