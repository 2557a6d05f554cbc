// Stand-in for the chart library com.github.mikephil.charting (3.0.x API): a View that keeps a LineData
// and its axes and draws each data set as a straight-segment polyline, with the x axis grid and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean scaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    /**
     * Only stores the data and redraws; the library's setData also computes axis ranges from the
     * data and prepares the chart.
     */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only stores the flag, which nothing here reads; the library uses it to allow pinch and
     * double-tap zooming.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /**
     * Draws only y grid lines, x grid lines and labels, and straight segments; the library also
     * draws y-axis labels, the legend, the description and circles at entries.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textPx = xAxis.isEnabled() ? xAxis.getTextSize() * density : 0f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - textPx * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }
        float xMin = xAxis.getAxisMinimum(), xRange = xAxis.getAxisMaximum() - xMin;
        float yMin = axisLeft.getAxisMinimum(), yRange = axisLeft.getAxisMaximum() - yMin;
        if (xRange == 0f) xRange = 1f;
        if (yRange == 0f) yRange = 1f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            for (int i = 0; i <= axisLeft.getLabelCount(); i++) {
                float y = bottom - (labelValue(axisLeft, i) - yMin) / yRange * (bottom - top);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (xAxis.isEnabled()) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(xAxis.getTextColor());
            text.setTextSize(textPx);
            text.setTextAlign(Paint.Align.CENTER);
            paint.setColor(xAxis.getGridColor());
            for (int i = 0; i <= xAxis.getLabelCount(); i++) {
                float value = labelValue(xAxis, i);
                float x = left + (value - xMin) / xRange * (right - left);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                String label = xAxis.getValueFormatter() == null ? null
                        : xAxis.getValueFormatter().getFormattedValue(value, xAxis);
                if (label != null && !label.isEmpty()) {
                    canvas.drawText(label, x, bottom + textPx * 1.2f, text);
                }
            }
        }
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n < 2) {
                continue;
            }
            float[] points = new float[(n - 1) * 4];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xMin) / xRange * (right - left);
                float y = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                if (i < n - 1) {
                    points[i * 4] = x;
                    points[i * 4 + 1] = y;
                }
                if (i > 0) {
                    points[(i - 1) * 4 + 2] = x;
                    points[(i - 1) * 4 + 3] = y;
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawLines(points, paint);
        }
    }

    /** Label position i (0..getLabelCount()): the axis range cut into getLabelCount() equal steps. */
    private static float labelValue(AxisBase axis, int i) {
        float min = axis.getAxisMinimum();
        return min + i * (axis.getAxisMaximum() - min) / Math.max(axis.getLabelCount(), 1);
    }
}
