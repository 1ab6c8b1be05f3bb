/*
 * Flow layout: children are placed left to right and wrap to a new row when the next child's
 * margin box would pass the available width. onMeasure measures every child and sums the row
 * heights to size the view. onLayout regroups the non-GONE children into rows using the actual
 * width, then positions them. Children must carry MarginLayoutParams, which the two generate
 * methods supply.
 */
package com.telrovan.witdress.witdiv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDiv  extends ViewGroup{
	/**
	 * Parallel lists rebuilt on every layout pass: entry i of rowHeights is the tallest margin box
	 * in the row of views at entry i of rows.
	 */
	private List rows=new ArrayList();
	private List rowHeights=new ArrayList();

public MyDiv (Context context){
		this(context,null); 
	}
	
public MyDiv (Context context, AttributeSet attrs) {
		this(context, attrs, 0); 
	}
	
public MyDiv (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * Both measuring and layout cast child params to MarginLayoutParams, so XML and default params
	 * are created in that type.
	 */
	@Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { 
        return new MarginLayoutParams(getContext(), attrs); 
    } 

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
	
    @Override 
    protected void onLayout(boolean changed, int l, int t, int r, int b) { 
        rows.clear();
		rowHeights.clear();
		int cWidth=getWidth();
        int widthUsed =0; 
        List row=new ArrayList();
        int lineHeight=0; 
        int countChildren=this.getChildCount();
        for(int ii=0;ii<countChildren;ii++){
        	View vc=this.getChildAt(ii);
        	if(vc.getVisibility()==View.GONE){
        		continue;
        	}
        	MarginLayoutParams GparrMargin=(MarginLayoutParams) vc.getLayoutParams();
        	int tw=vc.getMeasuredWidth();
        	int th=vc.getMeasuredHeight();
        	int SW=GparrMargin.leftMargin+GparrMargin.rightMargin+tw;
        	// A child that does not fit closes the current row, records that row's height and
        	// opens a new row.
        	if(SW+widthUsed>cWidth){
        		rowHeights.add(lineHeight);
        		rows.add(row);
        		lineHeight=0;
        		row=new ArrayList();
        		widthUsed=0;
        	}
        	widthUsed=SW+widthUsed;
        	int ccht = th+GparrMargin.topMargin+
        			GparrMargin.bottomMargin;
               lineHeight=Math.max(lineHeight, ccht);
            row.add(vc); 
        }
        //加最后一个h
        rowHeights.add(lineHeight);
        rows.add(row);
        
        int left =0;
        int top=0;
        int lineCount=rows.size();
        for (int i = 0; i < lineCount; i++) {
        	row=(List) rows.get(i);
        	lineHeight=(Integer) rowHeights.get(i);
        	left=0;
        	int ccount=row.size();
        	for(int z=0;z<ccount;z++){
        		View chi=(View) row.get(z);
        		// Grouping already leaves GONE children out of the rows.
        		if(chi.getVisibility()==View.GONE){
        			continue;
        		}
    			MarginLayoutParams mlp = (MarginLayoutParams) chi.getLayoutParams(); 
    			// Each child sits inside its margins, and left then moves past its whole margin
    			// box. top moves down by the row's height once the row is done, and positions
    			// start at 0,0 with no padding.
    			int aa=left+mlp.leftMargin;
    			int tc=top+mlp.topMargin;
    			int nw=aa+chi.getMeasuredWidth();
    			int nh=tc+chi.getMeasuredHeight();
                chi.layout( aa,tc, nw, nh); 
    	        left=left+chi.getMeasuredWidth()+mlp.leftMargin+mlp.rightMargin; 
        	}
        	       
                top+=lineHeight;
           
        } 
    } 
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);    
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);    
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);    
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);    
        int width = 0;  
        int height = 0; 
        int paramsHeight = 0;
        int lineWidth = 0;    
        int lineHeight = 0; 
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {    
        	View childVc =getChildAt(i);    
        	this.measureChild(childVc,widthMeasureSpec,heightMeasureSpec);    
            MarginLayoutParams lp = (MarginLayoutParams) childVc.getLayoutParams();    
            // A GONE child takes no room, but still ends the last row.
            int childWidth = childVc.getVisibility() == GONE ? 0 : childVc.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;   
            int childHeight = childVc.getVisibility() == GONE ? 0 : childVc.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;   
            int newLineWidth = lineWidth + childWidth;
            // Wrapping here is checked against the spec width: with widthSize = 100 and two
            // 60-wide children, the second overflows, so the first row's height is added and a new
            // row starts.
            if (newLineWidth > widthSize) {    
                width = Math.max(width, lineWidth);    
                height += lineHeight;    
                paramsHeight += lineHeight;
                // When the wrapping child is the last, its own height is added and the loop ends,
                // skipping the final-row step below so that row is not counted twice.
                if (i == cCount - 1) {
                    lineHeight = childHeight;
                    height += lineHeight;
                    paramsHeight += childHeight;
                    lineWidth = childWidth;
                    continue;
                }
                lineHeight = childHeight;    
                newLineWidth = childWidth;    
            } else {    
                lineHeight = Math.max(lineHeight, childHeight);    
            }    
            //如果刚好在最后一行结束  。//最后一行  
            if (i == cCount - 1) {    
                width = Math.max(width, newLineWidth);    
                height += lineHeight;    
                paramsHeight += lineHeight;
            }    
            lineWidth = newLineWidth;
        }    
        // Every measure pass sets this view's own params, in place, to full width and a fixed
        // paramsHeight; the next layout pass uses them.
        LayoutParams nLayoutParams = getLayoutParams();
        nLayoutParams.width = LayoutParams.MATCH_PARENT;
        nLayoutParams.height = paramsHeight;
        // EXACTLY specs keep the parent's size; otherwise the widest row and the summed row
        // heights are used, and with no children both stay 0.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;    
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;    
          
        // The later setMeasuredDimension call replaces the size that super.onMeasure sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);    
    }  

}
