// Stand-in for MPAndroidChart's BarChart (the chart library can't be had in this build): a plain
// View that really draws its BarData. Each entry gets one bar in an equal slot per x step
// (0.85 of the slot wide, so the bars always fit), its height scaled from zero to the largest y;
// above each bar the data's ValueFormatter label in the data's value typeface/colour and the data
// set's value text size. When enabled, the x axis draws its labels (x values, about labelCount of
// them, spaced by a multiple of granularity) below the bars, and its axis line. Text sizes are dp. No legend, grid
// background, bar shadow, x axis grid lines, y axis, description text, touch, zoom or highlight
// handling: those setters only keep the value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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

/**
 * onDraw scans every data set for the x range, the largest y and the height that value labels
 * need, then sizes the plot from the padding and draws the x axis and each bar with its label.
 * setData is the only setter here that asks for a redraw.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter defaultFormatter = new ValueFormatter();
    private BarData data;
    private boolean drawBarShadow;
    /**
     * Only stored: labels always go above the bar, whereas MPAndroidChart draws them inside the
     * bar when this is false.
     */
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private boolean fitBars;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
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

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData d = data;
        // Nothing is drawn without data, whereas MPAndroidChart paints its no-data text.
        if (d == null || d.getDataSets() == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f, valueRoom = 0f;
        int count = 0;
        for (IBarDataSet set : d.getDataSets()) {
            if (set == null || set.getEntries() == null) {
                continue;
            }
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                count++;
            }
            useText(d.getValueTypeface(), set.getValueTextSize(), d.getValueTextColor());
            valueRoom = Math.max(valueRoom, text.descent() - text.ascent() + dp(4));
        }
        if (count == 0) {
            return;
        }
        if (maxY <= 0f) {
            maxY = 1f;
        }
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();

        boolean xOn = xAxis.isEnabled();
        useText(xAxis.getTypeface(), xAxis.getTextSize(), xAxis.getTextColor());
        float xLabelHeight = xOn ? text.descent() - text.ascent() + dp(4) : 0f;
        float plotBottom = bottom - xLabelHeight;
        float barsTop = top + valueRoom;
        if (plotBottom <= barsTop || right <= left) {
            return;
        }
        float slot = (right - left) / (maxX - minX + 1f);

        if (xOn) {
            // Labels always go below the bars, even though XAxis keeps a position that defaults to
            // TOP, where MPAndroidChart draws them.
            drawXAxis(canvas, minX, maxX, left, slot, plotBottom);
        }

        for (IBarDataSet set : d.getDataSets()) {
            if (set == null || set.getEntries() == null) {
                continue;
            }
            ValueFormatter formatter = d.getValueFormatter() != null ? d.getValueFormatter() : defaultFormatter;
            for (BarEntry e : set.getEntries()) {
                float cx = left + (e.getX() - minX + 0.5f) * slot;
                float half = slot * 0.85f / 2f;
                // A negative y is drawn as a zero-height bar here, whereas MPAndroidChart draws it
                // below the zero line.
                float barTop = plotBottom - Math.max(0f, e.getY()) / maxY * (plotBottom - barsTop);
                fill.setColor(set.getColor());
                canvas.drawRect(cx - half, barTop, cx + half, plotBottom, fill);
                useText(d.getValueTypeface(), set.getValueTextSize(), d.getValueTextColor());
                text.setTextAlign(Paint.Align.CENTER);
                float baseline = barTop - dp(2) - text.descent();
                String label = formatter.getBarLabel(e);
                if (label != null) {
                    canvas.drawText(label, cx, baseline, text);
                }
            }
        }
    }

    private void drawXAxis(Canvas canvas, float minX, float maxX, float left, float slot, float plotBottom) {
        float range = maxX - minX;
        float interval = range / Math.max(1, xAxis.getLabelCount());
        float granularity = xAxis.getGranularity();
        if (granularity > 0f) {
            interval = Math.max(granularity, (float) Math.ceil(interval / granularity) * granularity);
        }
        if (interval <= 0f) {
            interval = 1f;
        }
        useText(xAxis.getTypeface(), xAxis.getTextSize(), xAxis.getTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        float baseline = plotBottom + dp(2) - text.ascent();
        int steps = (int) Math.floor(range / interval + 1e-3);
        for (int k = 0; k <= steps; k++) {
            float x = minX + k * interval;
            float cx = left + (x - minX + 0.5f) * slot;
            String label = x == (long) x ? Long.toString((long) x) : Float.toString(x);
            canvas.drawText(label, cx, baseline, text);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            fill.setColor(Color.GRAY);
            canvas.drawRect(left, plotBottom - dp(0.5f), left + slot * (range + 1f), plotBottom + dp(0.5f), fill);
        }
    }

    private void useText(Typeface typeface, float sizeDp, int color) {
        text.setTypeface(typeface);
        text.setTextSize(dp(sizeDp));
        text.setColor(color);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
