// Stand-in for the chart library's axis base: the labels, their scale and positions that XController (X) and
// YController (Y) lay out.
package com.db.chart.view;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisController {

    /** Where the labels sit against the axis line. */
    public enum LabelPosition { NONE, OUTSIDE, INSIDE }

    /** The chart. */
    public ChartView a;
    /** Distance between the labels and the axis. */
    public float b;
    /** The label texts. */
    public List<String> c = new ArrayList<>();
    /** The scale values of the labels, from l upward (used when t is set). */
    public List<Float> d = new ArrayList<>();
    /** The label positions along the axis. */
    public ArrayList<Float> e = new ArrayList<>();
    /** The label baseline (X axis) or text x (Y axis). */
    public float f;
    /** The label count. */
    public int g;
    /** Where the labels sit. */
    public LabelPosition h;
    /** The lowest scale value. */
    public double l;
    /** The distance in pixels between two neighbouring labels. */
    public float n;
    /** Whether the axis line is drawn. */
    public boolean o;
    /** The axis line position. */
    public float p;
    /** Border spacing: room past the chart's end that the last label may still take. */
    public float r;
    /** Spacing the labels keep from the span's ends besides r (set by f). */
    public float s;
    /** Whether values are placed on the scale d rather than at the label positions. */
    public boolean t;

    /** attrs may be null; the axis keeps these defaults either way. */
    public AxisController(ChartView chart, TypedArray attrs) {
        a = chart;
        b = 8;
        h = LabelPosition.OUTSIDE;
        o = true;
    }

    /** Sets the axis line position p from the inner chart bounds. */
    public abstract void c();

    /** Spreads the g labels evenly from start to end, n apart. */
    public void e(float start, float end) {
        e = new ArrayList<>();
        n = (end - start) / (g - 1);
        for (int i = 0; i < g; i++) e.add(start + i * (end - start) / (g - 1));
    }

    /** Sets s for the span from start to end: labels here sit on its steps up to both ends, so none. */
    public void f(float start, float end) {
        s = 0;
    }

    /** Sets the label baseline or x, f, from p. */
    public abstract void g();

    /** Counts the labels; subclasses then place them. */
    public void h() {
        g = c.size();
    }

    /** The label height. */
    public float k() {
        return a.m.f.descent() - a.m.f.ascent();
    }
}
