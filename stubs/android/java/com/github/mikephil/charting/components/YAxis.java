/*
 * Stand-in for MPAndroidChart's YAxis (see charts.BarChart).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
