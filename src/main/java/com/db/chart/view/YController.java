/*
 * Lays out and draws a vertical chart axis. q() sets the inner chart left from s() and the inner
 * bottom from r(). c() then places p at that inner left, and g() sets the label x f beside it. h()
 * sets up positions across the inner height, o() draws, and t() maps values upward from a.j.p, so
 * a.j must have placed its p first.
 */
package com.db.chart.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Collections;

/**
 * Class that models a vertical axis for a chart.
 */
public class YController extends AxisController {	
	
	 /**
     * Constructor
     *
     * @param data The chart.
     * @param attrs The attributes.
     */
	public YController(ChartView data, TypedArray attrs){
        super(data, attrs);
    }

	@Override
	public void c() {
		// This reads the inner left that q() sets, so q() must run first.
		p = a.getInnerChartLeft();
        // With o set, the axis moves left by half of a.m.b.
        if(o) p -= (a.m.b / 2);		
	}

    @Override
    public void e(float innerChartTop, float innerChartBottom){
    	super.e(innerChartTop, innerChartBottom);
    	// e is reversed after the base fill, and o() and t() index it in the same order as c.
    	Collections.reverse(e);
    }
	
    @Override
    public void g() {	
        f = p;			
        if(h == LabelPosition.INSIDE){
        	// INSIDE puts f to the right of p by b, and OUTSIDE puts it to the left. NONE leaves f
        	// on p.
        	f += b;
        	if(o) f += (a.m.b / 2);
        }else if(h == LabelPosition.OUTSIDE){
            f -= b;
        	if(o) f -= (a.m.b / 2);
        }
    }

    @Override
    public void h() {
        super.h();
        // As on the horizontal axis, f(...) is given the outer bottom while e(...) is given the
        // inner bottom.
        f(a.getInnerChartTop(), a.getChartBottom());         
        e(a.getInnerChartTop(), a.getInnerChartBottom());
    }

	public void o(Canvas canvas) {

        // Draw axis.
        if(o) {
        	AxisController xAxis = a.j;
        	
        	// The line runs down to the horizontal axis position. When that axis has o set, it
        	// also covers that axis's half step, so the two lines meet.
        	float startY = xAxis.p;
        	if(xAxis.o) {
        		startY = startY + (a.m.b / 2);
        	}        	
        	
        	// The line runs from the top of the chart down to startY, at x = p.
        	canvas.drawLine(p, a.getChartTop(), p, startY, a.m.a);
        	
        }
        
        // Draw labels
        if(h != LabelPosition.NONE){
        	// In OUTSIDE mode f lies b to the left of the axis, so text ends there. In INSIDE mode
        	// text starts at f.
        	a.m.f.setTextAlign((h == LabelPosition.OUTSIDE) ?
            		Paint.Align.RIGHT : Paint.Align.LEFT);
        	
            for(int i=0; i<g; i++){
            	// getTextBounds gives the tight glyph box, so labels of different glyphs can get
            	// different heights and are centred one by one.
            	int textHeight =  p(c.get(i));
                // Half the text height is added so the label sits vertically around its position.
                canvas.drawText(c.get(i), f, e.get(i) + (textHeight / 2), a.m.f);
            }
        }
		
	}
	
	public final int p(String text) {		
		// A new Rect is made for each label on each draw.
		Rect rect = new Rect();
		a.m.f.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}

	public void q() {
		
        a.setInnerChartLeft(s());    
        // The inner left must be set before the inner bottom.
        a.setInnerChartBottom(r());
	}

	public float r() {
		float bottomLimit = 0;
		if(h != LabelPosition.NONE) {
			// When r is under half of k(), the bottom is raised by half of k() so the lowest label
			// still fits.
			if(r < (k() / 2)) {
				// Example: chart bottom 400, k() 20 and r 6 gives 400 - 10 = 390. With r at 10 or
				// more, the bottom stays 400.
				bottomLimit = a.getChartBottom() - (k() / 2);
			} else {
				bottomLimit = a.getChartBottom();
			}
		} else {
			bottomLimit = a.getChartBottom();
		}
		return bottomLimit;
	}

	public float s() {
		float chartLeftOffset = 0;
		
		if(o) {
			chartLeftOffset += (a.m.b / 2);
		}
				
		chartLeftOffset += a.getChartLeft();
		
		// Half of a.m.b is added twice, a full a.m.b in all. Example: chart left 0, a.m.b 4,
		// widest label 30, b 8 in OUTSIDE mode gives 42.
		if(o) {
			chartLeftOffset += (a.m.b / 2);
		}
		
		if (h == LabelPosition.OUTSIDE) {
			float maxLabelWidth = 0;
			// Every entry of c is measured, not only the first g, so the widest label sets the
			// offset.
			for(String label : c) {
				float labelWidth = a.m.f.measureText(label);
				if(labelWidth > maxLabelWidth) {
					maxLabelWidth = labelWidth;
				}
			}
			
        	chartLeftOffset += (maxLabelWidth + b);        	
        }
		
		return chartLeftOffset;
	}
	
   	public float t(int valueIndex, double value){		
           if (t) {        	           	
           	// The value is measured upward from the horizontal axis position, so l lands on that
           	// axis. d.get(1) must differ from l.
           	return (float) ((a.j.p) - (value - l) * n / (d.get(1) - l));
           }          
           // When t is off, the position comes from e by index, which e(...) has already reversed.
           return e.get(valueIndex);
   	}
}
