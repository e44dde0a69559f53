/*
 * Lays out an XController and a YController on a ChartView made with 0, 0, 400, 300, then checks
 * that the entries of x.e and y.e come out evenly spaced inside the inner-chart bounds that the
 * test sets from the controllers' own results.
 */
package com.db.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AxisTest {

    @Test
    public void axesSpreadLabelsOverTheInnerChartAndPlaceValues() {
        ChartView chart = new ChartView(0, 0, 400, 300);
        XController x = new XController(chart, null);
        YController y = new YController(chart, null);
        chart.j = x;
        x.c = Arrays.asList("Mon", "Tue", "Wed", "Thu");
        y.c = Arrays.asList("0", "10", "20", "30");
        y.d = Arrays.asList(0f, 10f, 20f, 30f);
        y.t = true;
        x.h();
        y.h();
        // s(), r() and q() are read only after the first h() calls, and the chart edges they give
        // are set before h() runs a second time and before c().
        chart.setInnerChartLeft(Math.max(y.s(), x.r()));
        chart.setInnerChartRight(x.s());
        chart.setInnerChartBottom(Math.min(x.q(), y.r()));
        x.h();
        y.h();
        x.c();
        y.c();

        float left = chart.getInnerChartLeft();
        float right = chart.getInnerChartRight();
        float bottom = chart.getInnerChartBottom();
        assertTrue(left > 0 && right <= 400 && bottom < 300);
        for (int i = 0; i < 4; i++) {
            assertEquals(left + i * (right - left) / 3, x.e.get(i), 0.01);
            // With four entries the step is a third of the span: a bottom of 270 expects 270, 180,
            // 90 and 0, and a left of 40 with a right of 400 expects 40, 160, 280 and 400.
            assertEquals(bottom - i * bottom / 3, y.e.get(i), 0.01);
        }
        assertEquals(x.e.get(2), x.t(2, 0), 0);
        // 15 lies half way between the 10 and 20 steps, measured up from the X axis line.
        assertEquals(x.p - 1.5f * bottom / 3, y.t(0, 15), 0.01);
    }
}
