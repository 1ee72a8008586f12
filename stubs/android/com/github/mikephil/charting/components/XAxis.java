// Stand-in for MPAndroidChart's XAxis: BarChart draws its labels (the entries' x values) below the
// bars, where the app puts them; the position is kept (the app sets it as a Kotlin property).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
