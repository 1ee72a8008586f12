// Stand-in for MPAndroidChart's YAxis: settings are kept, but BarChart draws no y axis (bars are
// always scaled from zero to the largest y value).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
