// Stand-in for MPAndroidChart's BarChart (the chart library can't be had in this build): a plain
// View that really draws its BarData. Each entry gets one bar in an equal slot per x step
// (0.85 of the slot wide, so the bars always fit), its height scaled from zero to the largest y;
// above each bar (or inside its top when setDrawValueAboveBar(false)) the data's ValueFormatter
// label in the data's value typeface/colour and the data set's value text size. When enabled, the
// x axis draws its labels (x values, at most labelCount, spaced by granularity) at its position,
// its axis line and grid lines, and the legend draws a colour box and label per data set. Text
// sizes are dp. Bar shadow and grid background are drawn when set. No y axis, description text,
// touch, zoom or highlight handling: those setters only keep the value.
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

        float legendHeight = legend.isEnabled() ? legendHeight() : 0f;
        float legendTop = (top + bottom - legendHeight) / 2f;
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            legendTop = top;
            top += legendHeight;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            bottom -= legendHeight;
            legendTop = bottom;
        }

        boolean xOn = xAxis.isEnabled();
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        useText(xAxis.getTypeface(), xAxis.getTextSize(), xAxis.getTextColor());
        float xLabelHeight = xOn ? text.descent() - text.ascent() + dp(4) : 0f;
        float plotTop = top + (xBottom ? 0f : xLabelHeight);
        float plotBottom = bottom - (xBottom ? xLabelHeight : 0f);
        float barsTop = plotTop + (drawValueAboveBar ? valueRoom : 0f);
        if (plotBottom <= barsTop || right <= left) {
            return;
        }
        float slot = (right - left) / (maxX - minX + 1f);

        if (drawGridBackground) {
            fill.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, plotTop, right, plotBottom, fill);
        }
        if (xOn) {
            drawXAxis(canvas, minX, maxX, left, slot, top, bottom, plotTop, plotBottom, xBottom);
        }

        for (IBarDataSet set : d.getDataSets()) {
            if (set == null || set.getEntries() == null) {
                continue;
            }
            ValueFormatter formatter = d.getValueFormatter() != null ? d.getValueFormatter() : defaultFormatter;
            for (BarEntry e : set.getEntries()) {
                float cx = left + (e.getX() - minX + 0.5f) * slot;
                float half = slot * 0.85f / 2f;
                float barTop = plotBottom - Math.max(0f, e.getY()) / maxY * (plotBottom - barsTop);
                if (drawBarShadow) {
                    fill.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(cx - half, barsTop, cx + half, plotBottom, fill);
                }
                fill.setColor(set.getColor());
                canvas.drawRect(cx - half, barTop, cx + half, plotBottom, fill);
                useText(d.getValueTypeface(), set.getValueTextSize(), d.getValueTextColor());
                text.setTextAlign(Paint.Align.CENTER);
                float baseline = drawValueAboveBar
                        ? barTop - dp(2) - text.descent() : barTop + dp(2) - text.ascent();
                String label = formatter.getBarLabel(e);
                if (label != null) {
                    canvas.drawText(label, cx, baseline, text);
                }
            }
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, d, left, right, legendTop, legendHeight);
        }
    }

    private void drawXAxis(Canvas canvas, float minX, float maxX, float left, float slot, float top,
                           float bottom, float plotTop, float plotBottom, boolean xBottom) {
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
        float baseline = xBottom ? plotBottom + dp(2) - text.ascent() : top + dp(2) - text.ascent();
        int steps = (int) Math.floor(range / interval + 1e-3);
        for (int k = 0; k <= steps; k++) {
            float x = minX + k * interval;
            float cx = left + (x - minX + 0.5f) * slot;
            if (xAxis.isDrawGridLinesEnabled()) {
                fill.setColor(Color.LTGRAY);
                canvas.drawRect(cx - dp(0.5f), plotTop, cx + dp(0.5f), plotBottom, fill);
            }
            String label = x == (long) x ? Long.toString((long) x) : Float.toString(x);
            canvas.drawText(label, cx, baseline, text);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = xBottom ? plotBottom : plotTop;
            fill.setColor(Color.GRAY);
            canvas.drawRect(left, y - dp(0.5f), left + slot * (range + 1f), y + dp(0.5f), fill);
        }
    }

    private float legendHeight() {
        useText(legend.getTypeface(), legend.getTextSize(), legend.getTextColor());
        return text.descent() - text.ascent() + dp(6);
    }

    private void drawLegend(Canvas canvas, BarData d, float left, float right, float rowTop, float rowHeight) {
        useText(legend.getTypeface(), legend.getTextSize(), legend.getTextColor());
        text.setTextAlign(Paint.Align.LEFT);
        float box = legend.getTextSize() * getResources().getDisplayMetrics().density * 0.8f;
        float total = 0f;
        for (IBarDataSet set : d.getDataSets()) {
            if (set != null && set.getLabel() != null) {
                total += box + dp(4) + text.measureText(set.getLabel()) + dp(8);
            }
        }
        float x = left;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = right - total + dp(8);
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (left + right - total + dp(8)) / 2f;
        }
        float baseline = rowTop + (rowHeight - (text.descent() - text.ascent())) / 2f - text.ascent();
        float boxTop = rowTop + (rowHeight - box) / 2f;
        for (IBarDataSet set : d.getDataSets()) {
            if (set == null || set.getLabel() == null) {
                continue;
            }
            fill.setColor(set.getColor());
            canvas.drawRect(x, boxTop, x + box, boxTop + box, fill);
            x += box + dp(4);
            canvas.drawText(set.getLabel(), x, baseline, text);
            x += text.measureText(set.getLabel()) + dp(8);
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
