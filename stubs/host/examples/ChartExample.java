// README example of the library part com.db.chart.view (X and Y axes), run with -Dtest=ChartExample.
package examples;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.db.chart.view.ChartView;
import com.db.chart.view.XController;
import com.db.chart.view.YController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** An X and a Y axis laid out on a 400 x 300 chart and drawn on a Canvas. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartExample {

    @Test
    public void run() {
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
        chart.setInnerChartLeft(Math.max(y.s(), x.r()));
        chart.setInnerChartRight(x.s());
        chart.setInnerChartBottom(Math.min(x.q(), y.r()));
        x.h();
        y.h();
        x.c();
        y.c();
        x.g();
        y.g();

        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        x.o(canvas);
        y.o(canvas);
        System.out.println("inner chart: " + chart.getInnerChartLeft() + ", " + chart.getInnerChartTop()
                + " to " + chart.getInnerChartRight() + ", " + chart.getInnerChartBottom());
        System.out.println("X labels at x = " + x.e + ", baseline y = " + x.f);
        System.out.println("Y labels at y = " + y.e + ", text x = " + y.f);
        System.out.println("Wed at x = " + x.t(2, 0) + ", value 15 at y = " + y.t(0, 15));
    }
}
