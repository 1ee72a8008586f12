// Stand-in for MPAndroidChart's Description: only the shared enabled flag; BarChart draws no
// description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
