// Stand-in for the chart library's chart view: its outer and inner bounds, its style and its X axis.
package com.db.chart.view;

import android.graphics.Paint;

public class ChartView {

    /** Paints and sizes the axes draw with. */
    public static class Style {
        /** Axis line paint. */
        public final Paint a = new Paint();
        /** Axis line thickness. */
        public float b = 2;
        /** Label paint. */
        public final Paint f = new Paint();

        public Style() {
            a.setStrokeWidth(b);
            f.setTextSize(20);
        }
    }

    public final Style m = new Style();
    /** The X axis. */
    public AxisController j;

    private final float chartLeft;
    private final float chartTop;
    private final float chartRight;
    private final float chartBottom;
    private float innerChartLeft;
    private float innerChartRight;
    private float innerChartBottom;

    /** The inner bounds start as the outer ones until the axes set them. */
    public ChartView(float left, float top, float right, float bottom) {
        chartLeft = innerChartLeft = left;
        chartTop = top;
        chartRight = innerChartRight = right;
        chartBottom = innerChartBottom = bottom;
    }

    public float getChartLeft() { return chartLeft; }
    public float getChartTop() { return chartTop; }
    public float getChartRight() { return chartRight; }
    public float getChartBottom() { return chartBottom; }
    public float getInnerChartLeft() { return innerChartLeft; }
    public float getInnerChartTop() { return chartTop; }
    public float getInnerChartRight() { return innerChartRight; }
    public float getInnerChartBottom() { return innerChartBottom; }
    public void setInnerChartLeft(float value) { innerChartLeft = value; }
    public void setInnerChartRight(float value) { innerChartRight = value; }
    public void setInnerChartBottom(float value) { innerChartBottom = value; }
}
