/*
 * Stand-in for MPAndroidChart's BarChart: a plain view holding its BarData and axes, drawing one bar
 * per entry (value labels and x-axis labels through their formatters). No animation, touch or zoom.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private static final float BAR_WIDTH = 0.85f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private boolean touchEnabled = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
        invalidate();
    }

    /**
     * Only redraws at once here; MPAndroidChart animates both axes over the given durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data this draws nothing, whereas the library draws its no-data text.
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        // Half a bar of padding is added on each side even when fitBars is off, as 0.5; the
        // library pads only with fitBars and otherwise cuts the outer bars in half. With entries
        // at x 0 to 4, the range here is -0.5 to 4.5 without fitBars and -0.425 to 4.425 with it.
        float half = fitBars ? BAR_WIDTH / 2 : 0.5f;
        xMin -= half;
        xMax += half;
        yMin = axisLeft.getAxisMinimum(yMin);
        yMax = Math.max(yMax, yMin + 1);
        float labelSpace = 14 * getResources().getDisplayMetrics().scaledDensity;
        float top = xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelSpace : 0;
        float bottom = getHeight() - (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelSpace : 0);
        float unit = getWidth() / (xMax - xMin);
        float scale = (bottom - top - labelSpace) / (yMax - yMin);
        ValueFormatter xLabels = xAxis.getValueFormatter();
        ValueFormatter values = data.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        // The legend, description, grid lines and both y axes are never drawn here, though the
        // library draws them by default.
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float center = (entry.getX() - xMin) * unit;
                float barTop = bottom - (entry.getY() - yMin) * scale;
                paint.setColor(set.getColor());
                canvas.drawRect(center - BAR_WIDTH / 2 * unit, barTop, center + BAR_WIDTH / 2 * unit, bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
                    canvas.drawText(values != null ? values.getFormattedValue(entry.getY()) : String.valueOf(entry.getY()), center, barTop - 4, paint);
                }
                if (xAxis.isEnabled()) {
                    paint.setColor(xAxis.getTextColor());
                    paint.setTextSize(labelSpace * 0.7f);
                    String label = xLabels != null ? xLabels.getFormattedValue(entry.getX()) : String.valueOf((int) entry.getX());
                    canvas.drawText(label, center, top > 0 ? labelSpace * 0.8f : getHeight() - labelSpace * 0.2f, paint);
                }
            }
        }
    }
}
