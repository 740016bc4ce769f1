/*
 * Checks the statistics screen's three pages against records the test puts in the server's list
 * for a fresh account: today's totals, a seven-bar week chart and a one-bar-per-day month chart.
 * The week and month pages have previous and next buttons that change the period shown. Each test
 * fills the list through add before open, switches the menu's ViewPager, and finds the page
 * fragment among the menu's child fragments. It then polls the chart and its first tab's total
 * until the loaded data appears.
 */
package com.obveria.stats;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.stats.presentation.ui.fragments.StatsByMonthFragment;
import com.obveria.stats.presentation.ui.fragments.StatsByWeekFragment;
import com.obveria.stats.presentation.ui.fragments.StatsMenuFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.HomeclassStatsRoutes;

@RunWith(RobolectricTestRunner.class)
public class StatsMenuFragmentTest {

    private List<JsonObject> records;
    private DashBoardActivity activity;
    private StatsMenuFragment menu;

    @Before
    public void setUp() {
        Wait.server();
        // The returned list is the one the server answers with for this account; clearing it
        // starts each test with no records.
        records = HomeclassStatsRoutes.stats(Dashboards.signIn("stats-" + System.nanoTime() + "@example.com"));
        records.clear();
    }

    @Test
    public void todayShowsTheTotalsOfTodaysRecords() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The three records dated today add up to cal 160.5, distance 3.5, steps 3000 and time 35;
        // yesterday's record must not count.
        add("workouts", today, 100.5f, 1, 1000, 10);
        add("wearable", today, 50, 2.5f, 2000, 20);
        add("equipment", today, 10, 0, 0, 5);
        add("activity", yesterday, 999, 9, 9999, 99);

        open();

        Wait.until(() -> activity.findViewById(R.id.calValueView) != null
                && ((TextView) activity.findViewById(R.id.calValueView)).getText().length() > 0);
        assertEquals("160.50", ((TextView) activity.findViewById(R.id.calValueView)).getText().toString());
        assertEquals("3.50", ((TextView) activity.findViewById(R.id.distanceValueView)).getText().toString());
        assertEquals("3,000", ((TextView) activity.findViewById(R.id.stepsValueView)).getText().toString());
        assertEquals("35", ((TextView) activity.findViewById(R.id.timeValueView)).getText().toString());
    }

    @Test
    public void theWeekGraphShowsTheWeeksRecordsAndPreviousMovesToTheWeekBefore() {
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, setting the day of week to Monday gives the
        // Monday of this week; five days before it is the previous week's Wednesday.
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar today = Calendar.getInstance();
        Calendar lastWednesday = (Calendar) monday.clone();
        lastWednesday.add(Calendar.DATE, -5);
        add("workouts", monday, 100, 0, 0, 0);
        add("activity", today, 40, 0, 0, 0);
        add("wearable", lastWednesday, 70, 0, 0, 0);
        // Maps DAY_OF_WEEK to a Monday-first index: Monday (2) gives 0, Wednesday (4) gives 2 and
        // Sunday (1) gives 6. On a Monday both records land in bar 0, which += allows, so the
        // total is 140 either way.
        int todayIndex = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        float[] thisWeek = new float[7];
        thisWeek[0] += 100;
        thisWeek[todayIndex] += 40;

        open();
        pager().setCurrentItem(1);
        Wait.until(() -> page(StatsByWeekFragment.class) != null && page(StatsByWeekFragment.class).isResumed());
        StatsByWeekFragment week = page(StatsByWeekFragment.class);
        // Polls until the chart has seven bars and today's bar holds its value, since bars is
        // empty until the records load.
        Wait.until(() -> bars(week.getKcalsGraphTab()).size() == 7 && bars(week.getKcalsGraphTab()).get(todayIndex) == thisWeek[todayIndex]);
        assertEquals(values(thisWeek), bars(week.getKcalsGraphTab()));
        // The first tab shows the week's total, 100 + 40 = 140.
        assertEquals("140 kcal", tabPoints(week.getView()));
        // The period label is kept to check that coming back lands on the same week.
        String thisWeekText = current(week.getView());

        week.getView().findViewById(R.id.previousBtn).performClick();

        Wait.until(() -> "70 kcal".equals(tabPoints(week.getView())));
        // The previous week holds only the Wednesday record, at bar index 2.
        assertEquals(values(new float[]{0, 0, 70, 0, 0, 0, 0}), bars(week.getKcalsGraphTab()));

        week.getView().findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "140 kcal".equals(tabPoints(week.getView())));
        // A second next from the current week is asserted at once: the label stays on this week.
        week.getView().findViewById(R.id.nextBtn).performClick();
        assertEquals(thisWeekText, current(week.getView()));
    }

    @Test
    public void theMonthGraphHasOneBarPerDayAndPreviousMovesToTheMonthBefore() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = (Calendar) first.clone();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        add("workouts", first, 30, 0, 0, 0);
        add("wearable", today, 12, 0, 0, 0);
        add("activity", lastMonth, 55, 0, 0, 0);
        // One bar per day of the current month: the 1st gets 30 and today gets 12. If today is the
        // 1st, the two add up in bar 0, so the total is 42 kcal either way.
        float[] thisMonth = new float[today.getActualMaximum(Calendar.DAY_OF_MONTH)];
        thisMonth[0] += 30;
        thisMonth[today.get(Calendar.DAY_OF_MONTH) - 1] += 12;
        float[] monthBefore = new float[lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH)];
        // The record on the 15th of the previous month is bar 14 of that month's chart.
        monthBefore[14] = 55;

        open();
        pager().setCurrentItem(2);
        Wait.until(() -> page(StatsByMonthFragment.class) != null && page(StatsByMonthFragment.class).isResumed());
        StatsByMonthFragment month = page(StatsByMonthFragment.class);
        Wait.until(() -> "42 kcal".equals(tabPoints(month.getView())));
        assertEquals(values(thisMonth), bars(month.getKcalsGraphTab()));

        month.getView().findViewById(R.id.previousBtn).performClick();

        Wait.until(() -> "55 kcal".equals(tabPoints(month.getView())));
        assertEquals(values(monthBefore), bars(month.getKcalsGraphTab()));
    }

    private void add(String group, Calendar day, float cal, float distance, float steps, float time) {
        JsonObject record = new JsonObject();
        record.addProperty("group", group);
        // Records are dated at noon of the given day in yyyy-MM-dd HH:mm:ss form; Locale.US keeps
        // the digits ASCII.
        record.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 12:00:00");
        record.addProperty("cal", cal);
        record.addProperty("distance", distance);
        record.addProperty("steps", steps);
        record.addProperty("time", time);
        records.add(record);
    }

    private void open() {
        activity = Dashboards.start();
        menu = (StatsMenuFragment) Dashboards.open(activity, R.id.nav_estadisticas, "stats");
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.statsPager);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Looks among the menu's child fragments for the pager's page. It returns null until that
        // page has been created, which the waits allow for.
        for (Fragment fragment : menu.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static List<Float> bars(Fragment graph) {
        List<Float> values = new ArrayList<>();
        BarChart chart = graph.getView().findViewById(R.id.barChart);
        // A hidden chart or one without data gives an empty list, so a poll keeps waiting instead
        // of failing.
        if (chart.getVisibility() == View.VISIBLE && chart.getData() != null) {
            // Only the first data set is read, taking its entries' y values in order.
            IBarDataSet set = chart.getData().getDataSets().get(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                values.add(entry.getY());
            }
        }
        return values;
    }

    private static List<Float> values(float[] array) {
        List<Float> values = new ArrayList<>();
        for (float value : array) {
            values.add(value);
        }
        return values;
    }

    private static String tabPoints(View page) {
        TabLayout tabs = page.findViewById(R.id.tabs);
        // The first tab's custom view carries the period total, such as "140 kcal".
        return ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvPoints)).getText().toString();
    }

    private static String current(View page) {
        return ((TextView) page.findViewById(R.id.current)).getText().toString();
    }
}
