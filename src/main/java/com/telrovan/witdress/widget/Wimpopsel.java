/*
 * Shows a full-screen, focusable popup holding three buttons, all reporting to one click listener
 * given by the caller. show inflates the layout and tags the buttons 1, 2 and 3 so the shared
 * listener can tell them apart. It then sizes them from the shared CSSwit style and centers the
 * window over the parent; dismiss closes the window and drops it.
 */
package com.telrovan.witdress.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telrovan.witdress.R;
import com.telrovan.witdress.witdiv.CSSwit;

public class Wimpopsel {
    /**
     * Set by show and cleared by dismiss, so the next show after a dismiss builds a new window.
     */
    PopupWindow popupWindow;
    Activity activity;
    CSSwit style;
    View.OnClickListener clickListener;

    public Wimpopsel(Activity ac, View.OnClickListener listener) {
        activity = ac;
        style = CSSwit.getInstance();
        clickListener = listener;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show(View parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_popip, null, false);
        Button btn1 = view.findViewById(R.id.btn1);
        Button btn2 = view.findViewById(R.id.btn2);
        Button btn3 = view.findViewById(R.id.btn3);
        btn1.setTag(1);
        btn2.setTag(2);
        btn3.setTag(3);
        btn1.setOnClickListener(clickListener);
        btn2.setOnClickListener(clickListener);
        btn3.setOnClickListener(clickListener);
        // All three buttons share one params object: each is itemWidth wide and six style units
        // tall, with one unit of margin on every side.
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(style.itemWidth, style.unit * 6);
        bp.setMargins(style.unit, style.unit, style.unit, style.unit);
        btn1.setLayoutParams(bp);
        btn2.setLayoutParams(bp);
        btn3.setLayoutParams(bp);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }


}
