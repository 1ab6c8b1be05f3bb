/*
 * Holds one shared DivFL and a float-style placement routine. The routine lines the visible
 * children of an AbsoluteLayout up left to right, wraps them into rows and writes each child's
 * position into fresh absolute layout params.
 */
package com.telrovan.witdress.witdiv;

import android.view.View;
import android.widget.AbsoluteLayout;

public class DivFL {

    public static DivFL instance;

    public DivFL() {
    }

    public static DivFL getInstance() {
        if (instance == null) {
            synchronized (DivFL.class) {
                if (instance == null) {
                    instance = new DivFL();
                }
            }
        }
        return instance;
    }

    public void layoutFloat(AbsoluteLayout aview, float adx, float ady, float maxslw) {
        float x = 0;
        float y = 0;
        float rowMaxHeight = 0;
        float slw = maxslw - aview.getPaddingLeft() - aview.getPaddingRight();
        for (int index = 0; index < aview.getChildCount(); index++) {
            if (aview.getChildAt(index).getVisibility() != View.VISIBLE) {
                continue;
            }
            float width = aview.getChildAt(index).getLayoutParams().width;
            float height = aview.getChildAt(index).getLayoutParams().height;
            // A child wraps only when the row already holds something, so an over-wide child still
            // starts a row. With slw = 100 and 40-wide children with adx = 10, two fit at x = 0
            // and 50, and the third moves down.
            if (x > 0 && x + width > slw) {
                x = 0;
                y = y + rowMaxHeight;
                y = y + ady;

                rowMaxHeight = height;
            } else {
                rowMaxHeight = Math.max(rowMaxHeight, height);
            }
            AbsoluteLayout.LayoutParams slp = new AbsoluteLayout.LayoutParams((int) width, (int) height, (int) x, (int) y);
            aview.getChildAt(index).setLayoutParams(slp);
            x = x + width;
            x = x + adx;
        }
    }

}
