// Stand-in for the chart library com.github.mikephil.charting (3.0.x API): a vertical (left or right) axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
