/*
 * Lays out and draws a horizontal chart axis. p() sets the inner chart left, right and bottom from
 * r(), s() and q(). c() then places p from that inner bottom, and g() sets the label baseline f
 * relative to p, so c() reads what p() has set. h() sets up positions across the inner width, o()
 * draws the line and labels, and t() maps a value or an index to an x coordinate.
 */
package com.db.chart.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Class that models a horizontal axis for a chart.
 */
public class XController extends AxisController {

    /**
     * Constructor
     *
     * @param data The chart.
     * @param attrs The attributes.
     */
    public XController(ChartView data, TypedArray attrs){
        super(data, attrs);
    }
    
    @Override
    public void c(){
        p = a.getInnerChartBottom();	
        // With o set, the axis line moves down by half of a.m.b, the same half step that q() sets
        // aside below it.
        if(o) p += (a.m.b / 2);
    }

    @Override
    public void g() {	
        // f starts on p and moves by b, and also by half of a.m.b when o is set, to the side given
        // by h.
        f = p;			
        if(h == LabelPosition.INSIDE){
            f -= b;
            // f is the drawText baseline, so the descent is removed to keep descenders above the
            // axis.
            f -= a.m.f.descent();			
        	if(o) f -= (a.m.b / 2);
        }else if(h == LabelPosition.OUTSIDE){
            // OUTSIDE puts the baseline below p, with k() added and the paint descent subtracted.
            // NONE leaves f on p.
            f += b;
            f += (k() - a.m.f.descent());
        	if(o) f += (a.m.b / 2);
        }
    }

    @Override
    public void h(){
        super.h();
        f(a.getInnerChartLeft(), a.getChartRight());        	
        // Labels are placed across the inner width only, while f(...) is given the outer right
        // edge.
        e(a.getInnerChartLeft(), a.getInnerChartRight());
    }

    public void o(Canvas canvas) {

        // Draw axis.
        if(o) canvas.drawLine(a.getInnerChartLeft(), p, a.getInnerChartRight(), p, a.m.a);

        // Draw labels
        if(h != LabelPosition.NONE){
        	
            // Each label is centred on its e position.
            a.m.f.setTextAlign(Paint.Align.CENTER);
            // c and e must each hold at least g entries.
            for(int i=0; i<g; i++)
            	canvas.drawText(c.get(i), e.get(i), f, a.m.f);
        }
    }

    public void p(){
    	  
        // The inner left and right must be set before the inner bottom, in the order r, s, q.
        a.setInnerChartLeft(r());
        a.setInnerChartRight(s());
        a.setInnerChartBottom(q());    
    }

 
	/**
	 * Example: chart bottom 500, a.m.b 4, k() 20 and b 10 with o set in OUTSIDE mode gives 500 - 4
	 * - 30 = 466.
	 */
	public final float q() {
        float bottom = a.getChartBottom();
        if(o) bottom -= a.m.b;
        if(h == LabelPosition.OUTSIDE) bottom -= (k() + b);
		return bottom;
	}
  
	public float r() {        
		
		// Half the first label's width is kept so that a label centred on the first position is
		// not cut off.
		if(h != LabelPosition.NONE) {
	        // With labels shown, c must hold at least one entry.
	        float firstLabelOffset =  a.m.f.measureText(c.get(0)) / 2;	     
	        return firstLabelOffset;
		} else {
			return 0;
		}
	}

	public float s() {
		float lastLabelOffset = 0;
		// With g at 0 no label is measured, so nothing is trimmed from the right.
		if(g > 0) 
			lastLabelOffset = a.m.f.measureText(c.get(g-1));
		
		float amountNotCovered = 0;
		if(h != LabelPosition.NONE) {
			float measuredHalfPttWidth =  (r + s);
			// Only the part of the last label's half width beyond r + s is trimmed. Example: a 40
			// px label has a half width of 20, and r + s = 12, so 8 is taken off the chart right.
			amountNotCovered = measuredHalfPttWidth < (lastLabelOffset / 2) ? (lastLabelOffset / 2 - measuredHalfPttWidth) : 0;			
		}
				
		return (a.getChartRight() - amountNotCovered);
	}
	
   	public float t(int valueIndex, double value){		
           if (t) {
           	// The value maps linearly: l sits at the inner left and d.get(1) sits n further right.
           	// Example: l=0, d.get(1)=10, n=200, value 5 gives left + 100. d.get(1) must differ
           	// from l.
           	return (float) ((a.getInnerChartLeft()) + (value - l) * n / (d.get(1) - l));
           }          
           // When t is off, the value is ignored and the position comes from e by index.
           return e.get(valueIndex);
   	}	
}
