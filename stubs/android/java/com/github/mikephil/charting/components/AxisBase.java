/*
 * Stand-in for MPAndroidChart's AxisBase (see charts.BarChart).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    /**
     * Grid lines and granularity are only stored here; the library uses them to draw grid lines
     * and space labels.
     */
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private Float axisMinimum;
    private ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public void setAxisMinimum(float minimum) {
        this.axisMinimum = minimum;
    }

    /** The axis' lowest value: the one set, else the data's lowest (but not above 0 for bars). */
    public float getAxisMinimum(float dataMinimum) {
        return axisMinimum != null ? axisMinimum : Math.min(0, dataMinimum);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
