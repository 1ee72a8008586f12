// Stand-in for MPAndroidChart's ValueFormatter: turns a bar into the label BarChart draws above
// it. By default the y value as text, without ".0" for whole numbers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

public class ValueFormatter {
    public String getBarLabel(BarEntry barEntry) {
        if (barEntry == null) {
            return "";
        }
        float y = barEntry.getY();
        return y == (long) y ? Long.toString((long) y) : Float.toString(y);
    }
}
