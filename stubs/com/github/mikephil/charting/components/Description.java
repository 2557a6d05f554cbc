// Stand-in for the chart library com.github.mikephil.charting (3.0.x API): the chart's description text (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
