/*
 * Drives a month-by-month statistics screen that feeds one calendar month's date range to four
 * graph tabs: calories, steps, distance and time. currentCalendar holds the month on show; resume
 * sets it to the current month on first use, and the previous and next buttons move it one month,
 * next only while it lies before the present month. Each move rebuilds strStartDate and strEndDate
 * as zero-padded year-month-day strings, retitles the header and pushes the pair to each child tab
 * presenter that exists. Children read the pair back through the getters and report totals via
 * onTotalPointsChanged, which formats the tab labels.
 */
package com.obveria.stats.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Custom;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.stats.R;
import com.obveria.stats.presentation.presenters.StatsByMonthPresenter;
import com.obveria.stats.presentation.ui.fragments.StatsByMonthFragment;

import java.text.DecimalFormat;
import java.util.Calendar;

public class StatsByMonthPresenterImpl extends AbstractPresenter implements StatsByMonthPresenter {

    private static final String TAG = StatsByMonthPresenterImpl.class.getSimpleName();

    /**
     * Index of the highlighted tab, 0 to 3 in the order calories, steps, distance, time; it
     * survives pause and resume, so initializeTabSelected can repaint the same tab.
     */
    private int selectedTabPosition = 0;

    private Api api;

    private StatsByMonthFragment view;

    private Calendar startDate;

    private String strStartDate;

    private String strEndDate;

    private String strLastDay;

    /**
     * Month currently displayed; null until the first resume, which is how resume tells a first
     * display from a return to the screen. The button handlers change this instance in place and
     * rely on resume having set it.
     */
    private Calendar currentCalendar = null;

    private ThemeRepository themeRepository;

    public StatsByMonthPresenterImpl(Executor executor,
                                     MainThread mainThread,
                                     Api api,
                                     StatsByMonthFragment view,
                                     ThemeRepository themeRepository) {
        super(executor, mainThread);
        startDate = Calendar.getInstance();
        this.api = api;
        this.view = view;
        this.themeRepository = themeRepository;
    }

    @Override
    public void create() {
    }

    @Override
    public void resume() {

        // Initialize month and date view if not initialized
        if (currentCalendar == null) {
            // Runs only on the first resume, so a user who has browsed to an earlier month keeps
            // that month after the screen is paused and resumed.
            initializeCurrentMonthView();
        }

        // Repaints the tab icons from the saved position on every resume, not only after
        // onTabSelected.
        initializeTabSelected();

        // Notify inners fragments for date range has changed
        if (view.getKcalsGraphTab().getPresenter() != null) {
            // The null checks skip any tab whose presenter is not yet created; only the four tabs
            // named here are notified.
            view.getKcalsGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
        if (view.getStepsGraphTab().getPresenter() != null) {
            view.getStepsGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
        if (view.getDistanceGraphTab().getPresenter() != null) {
            view.getDistanceGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
        if (view.getTimeGraphTab().getPresenter() != null) {
            view.getTimeGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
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

    /**
     * Sets currentCalendar to now and derives the month's range and header from it. Example: in
     * February of a leap year MONTH is 1, so month becomes "02", firstDay 1 becomes "01" and
     * lastDay 29 stays "29", giving strStartDate year-02-01 and strEndDate year-02-29.
     */
    private void initializeCurrentMonthView() {
        String month;
        String day;
        String dayEnd;

        // Get current month
        currentCalendar = Calendar.getInstance();

        // Get first and last day of month
        int firstDay = currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        // getActualMaximum reads the real length of this month in this year, so February gives 28
        // or 29 and other months 30 or 31.
        int lastDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Format day
        if (firstDay < 10) {
            // Single-digit values get a leading zero to keep a two-digit day; for a Gregorian
            // calendar firstDay is 1, so this yields "01".
            day = String.format("0%s", firstDay);
        } else {
            day = String.valueOf(firstDay);
        }

        // Format lastDay
        if (lastDay < 10) {
            strLastDay = String.format("0%s", lastDay);
            dayEnd = String.format("0%s", lastDay);
        } else {
            strLastDay = String.valueOf(lastDay);
            dayEnd = String.valueOf(lastDay);
        }

        // Format month
        if (currentCalendar.get(Calendar.MONTH) + 1 < 10) {
            // Calendar.MONTH is zero-based, hence the + 1: January is 0 and becomes "01", October
            // is 9 and becomes "10".
            month = String.format("0%s", String.valueOf(currentCalendar.get(Calendar.MONTH) + 1));
        } else {
            month = String.valueOf(currentCalendar.get(Calendar.MONTH) + 1);
        }

        // Set strStartDate and strEndDate
        strStartDate = String.format("%s-%s-%s", String.valueOf(currentCalendar.get(Calendar.YEAR)), month, day);
        strEndDate = String.format("%s-%s-%s", String.valueOf(currentCalendar.get(Calendar.YEAR)), month, dayEnd);

        // Update screen with current month and date
        String monthWithCapFirstLetter = Utils.capFirstLetter(String.valueOf(currentCalendar
                .getDisplayName(Calendar.MONTH, Calendar.LONG, view.getResources().getConfiguration().locale)));
        // The month name comes from the view's configured locale, then passes through
        // Utils.capFirstLetter; the header reads as that name, a space and the year.
        view.setDateText(String.format("%s %s", monthWithCapFirstLetter, currentCalendar.get(Calendar.YEAR)));
    }

    /**
     * Paints selectedTabPosition's icon as selected and every other index as unselected; the loop
     * bound of 4 fixes the tab count.
     */
    private void initializeTabSelected() {
        // Give selected color to current tab
        view.setTabIconSelected(selectedTabPosition);

        // Give unselected color to other tabs
        for (int counter = 0; counter < 4; counter++) {
            if (counter != selectedTabPosition) {
                view.setTabIconUnselected(counter);
            }
        }
    }

    /**
     * Stores the new position, retitles the tab strip with the upper-cased unit string for that
     * tab and repaints all four icons. A position outside 0 to 3 leaves the title unchanged and,
     * since no counter matches it, marks every icon unselected.
     */
    @Override
    public void onTabSelected(int position) {
        // Save new position
        selectedTabPosition = position;

        // Update title tab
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

        // Set icon selected and unselected
        for (int counter = 0; counter < 4; counter++) {
            if (counter == selectedTabPosition) {
                view.setTabIconSelected(counter);
            } else {
                view.setTabIconUnselected(counter);
            }
        }
    }

    /**
     * Steps currentCalendar back one month and repeats the range, header and notify steps on the
     * moved calendar. Calendar.add rolls the year, so from January (MONTH 0) it moves to December
     * (MONTH 11) of the year before and month becomes "12". There is no lower limit on how far
     * back the user can go.
     */
    @Override
    public void onPreviousButtonClicked() {
        String month;
        String day;
        String dayEnd;

        // Get previous month from currentCalendar
        currentCalendar.add(Calendar.MONTH, -1);

        // Get first and last day of month
        int firstDay = currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        // Recomputed after the move because the new month can differ in length, such as 31 for
        // March against 28 or 29 for February.
        int lastDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Format day
        if (firstDay < 10) {
            day = String.format("0%s", firstDay);
        } else {
            day = String.valueOf(firstDay);
        }

        // Format lastDay
        if (lastDay < 10) {
            dayEnd = String.format("0%s", lastDay);
        } else {
            dayEnd = String.valueOf(lastDay);
        }

        // Format month
        if (currentCalendar.get(Calendar.MONTH) + 1 < 10) {
            month = String.format("0%s", String.valueOf(currentCalendar.get(Calendar.MONTH) + 1));
        } else {
            month = String.valueOf(currentCalendar.get(Calendar.MONTH) + 1);
        }

        // Set strStartDate and strEndDate
        strStartDate = String.format("%s-%s-%s", String.valueOf(currentCalendar.get(Calendar.YEAR)), month, day);
        strEndDate = String.format("%s-%s-%s", String.valueOf(currentCalendar.get(Calendar.YEAR)), month, dayEnd);

        // Update screen with current month and date
        String monthWithCapFirstLetter = Utils.capFirstLetter(currentCalendar
                .getDisplayName(Calendar.MONTH, Calendar.LONG, view.getResources().getConfiguration().locale));
        view.setDateText(String.format("%s %s", monthWithCapFirstLetter, currentCalendar.get(Calendar.YEAR)));

        // Notify inner fragments for new date range
        if (view.getKcalsGraphTab().getPresenter() != null) {
            view.getKcalsGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
        if (view.getStepsGraphTab().getPresenter() != null) {
            view.getStepsGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
        if (view.getDistanceGraphTab().getPresenter() != null) {
            view.getDistanceGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
        if (view.getTimeGraphTab().getPresenter() != null) {
            view.getTimeGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
        }
    }

    /**
     * Moves currentCalendar forward one month only while it lies before the present month, so no
     * future month is shown; otherwise the click changes nothing and notifies no tab.
     */
    @Override
    public void onNextButtonClicked() {
        String month;
        String day;
        String dayEnd;

        // Get current month and year
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Both values come from a fresh Calendar on each click, so the limit follows the device
        // clock. The test passes when the shown month is earlier in the same year or the shown
        // year is earlier: December of last year viewed in January passes by the year clause,
        // while the present month fails both clauses.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // Only add a new month if is before current month
        if ((currentCalendar.get(Calendar.MONTH) < currentMonth) || (currentCalendar.get(Calendar.YEAR) < currentYear)) {
            // Get next month from currentCalendar
            currentCalendar.add(Calendar.MONTH, 1);

            // Get new month tag
            int month1 = currentCalendar.get(Calendar.MONTH);

            // Get first and last day of month
            int firstDay = currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            // As in the backward step, length is read after the add, so moving from a 30-day month
            // into a 31-day one makes dayEnd "31".
            int lastDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Format day
            if (firstDay < 10) {
                day = String.format("0%s", firstDay);
            } else {
                day = String.valueOf(firstDay);
            }

            // Format lastDay
            if (lastDay < 10) {
                dayEnd = String.format("0%s", lastDay);
            } else {
                dayEnd = String.valueOf(lastDay);
            }

            // Format month
            if (currentCalendar.get(Calendar.MONTH) + 1 < 10) {
                month = String.format("0%s", String.valueOf(currentCalendar.get(Calendar.MONTH) + 1));
            } else {
                month = String.valueOf(currentCalendar.get(Calendar.MONTH) + 1);
            }

            // Set strStartDate and strEndDate
            strStartDate = String.format("%s-%s-%s", String.valueOf(currentCalendar.get(Calendar.YEAR)), month, day);
            strEndDate = String.format("%s-%s-%s", String.valueOf(currentCalendar.get(Calendar.YEAR)), month, dayEnd);

            // Update screen with current month and date
            String monthWithCapFirstLetter = Utils.capFirstLetter(currentCalendar
                    .getDisplayName(Calendar.MONTH, Calendar.LONG, view.getResources().getConfiguration().locale));
            view.setDateText(String.format("%s %s", monthWithCapFirstLetter, currentCalendar.get(Calendar.YEAR)));

            // Notify inners fragments for date range has changed
            if (view.getKcalsGraphTab().getPresenter() != null) {
                view.getKcalsGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
            }
            if (view.getStepsGraphTab().getPresenter() != null) {
                view.getStepsGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
            }
            if (view.getDistanceGraphTab().getPresenter() != null) {
                view.getDistanceGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
            }
            if (view.getTimeGraphTab().getPresenter() != null) {
                view.getTimeGraphTab().getPresenter().onDateRangeChanged(strStartDate, strEndDate);
            }
        }
    }


    @Override
    public String getStartDate() {
        // Start of the shown range in year-month-day form; null until the first resume has run
        // initializeCurrentMonthView.
        return strStartDate;
    }

    @Override
    public String getEndDate() {
        // End counterpart of getStartDate, holding the month's last day; also null before the
        // first resume.
        return strEndDate;
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    /**
     * Formats a child tab's total for its label: type picks the unit string and the tab index, and
     * whole values drop the decimals. Example: 1234.0 steps gives "1,234" plus the steps string,
     * while 2.5 km gives "2.50" plus the km string, with grouping and decimal symbols taken from
     * the default locale. A type outside 0 to 3 updates nothing.
     */
    @Override
    public void onTotalPointsChanged(int type, float totalPoints) {
        String strTotal;
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        DecimalFormat decimalFormatSinDecimales = new DecimalFormat("#,###");

        switch (type) {
            case 0: // kcals
                // totalPoints % 1 is zero only for whole numbers, which selects the pattern
                // without decimals.
                if (totalPoints % 1 == 0) {
                    strTotal = String.format("%s %s", decimalFormatSinDecimales.format(totalPoints), view.getString(R.string.kcal));
                } else {
                    strTotal = String.format("%s %s", decimalFormat.format(totalPoints), view.getString(R.string.kcal));
                }
                view.updateTabPoints(0, strTotal);
                break;
            case 1: // Steps
                if (totalPoints % 1 == 0) {
                    strTotal = String.format("%s %s", decimalFormatSinDecimales.format(totalPoints), view.getString(R.string.steps));
                } else {
                    strTotal = String.format("%s %s", decimalFormat.format(totalPoints), view.getString(R.string.steps));
                }
                view.updateTabPoints(1, strTotal);
                break;
            case 2: // Distance
                if (totalPoints % 1 == 0) {
                    strTotal = String.format("%s %s", decimalFormatSinDecimales.format(totalPoints), view.getString(R.string.km));
                } else {
                    strTotal = String.format("%s %s", decimalFormat.format(totalPoints), view.getString(R.string.km));
                }
                view.updateTabPoints(2, strTotal);
                break;
            case 3: // Time
                if (totalPoints % 1 == 0) {
                    strTotal = String.format("%s %s", decimalFormatSinDecimales.format(totalPoints), view.getString(R.string.min));
                } else {
                    strTotal = String.format("%s %s", decimalFormat.format(totalPoints), view.getString(R.string.min));
                }
                view.updateTabPoints(3, strTotal);
                break;
        }
    }
}
