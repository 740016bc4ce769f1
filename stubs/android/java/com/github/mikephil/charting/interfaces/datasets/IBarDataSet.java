/*
 * Stand-in for MPAndroidChart's IBarDataSet (see charts.BarChart).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Declares only five of the methods that MPAndroidChart's IBarDataSet offers.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();
}
