/*
 * Builds a vertical picker: a scroll view holding one column of text rows, with three blank rows
 * above and below the data, each row 4 × mv pixels tall. Lifting a finger schedules a check that
 * turns the settled scroll offset into a row index and clicks that row. The row click scrolls the
 * row into the selection slot and passes its text to the IGetseltxt callback. Setdata swaps in a
 * new list and rebuilds the rows.
 */
package com.telrovan.witdress.widget.timesroll;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class ScrollTexts extends ScrollView {
    IGetseltxt mIGetseltxt;
    Context mcontext;
    List<String> mdatas;
    /**
     * Base size in pixels; row height, text size and right padding all scale from it.
     */
    int mv;
    LinearLayout mlayout;
    String mseltxt;
    OnTouchListener mtouch = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        final ScrollView sc = (ScrollView) v;
                        // after the scroll settles, select the row nearest the center
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Adding 3.5 skips the three padding rows and rounds to the
                                // nearest row: with mv = 10 the rows are 40 px, so scrollY = 80
                                // gives 3.5 + 2 = 5.5, child 5, which holds data item 2.
                                int index = (int) (3.5 + sc.getScrollY() / (mv * 4f));
                                Log.w("litop", index + "YTOP=" + sc.getScrollY());

                                LinearLayout layout = (LinearLayout) sc.getChildAt(0);
                                layout.getChildAt(index).performClick();

                            }
                        }, 800);


                        break;
                    default:
                        break;
                }
                // Returning false lets the scroll view still handle the touch and scroll itself.
                return false;
            }
        };
    OnClickListener mclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView vc = (TextView) v;
            LinearLayout layout = (LinearLayout) v.getParent();
            int yv = vc.getTop() - layout.getTop();
            ScrollView vv = (ScrollView) layout.getParent();
            // Twelve mv, three rows, stay above the chosen row, so it lands in the fourth visible
            // row; for child 5 with mv = 10 the row top is 200 and the scroll goes to 80, the same
            // offset the touch handler read.
            vv.scrollTo(0, yv - (6 * mv) * 2);

            if (mIGetseltxt != null) {
                mIGetseltxt.GetselTxt(ScrollTexts.this, vc, vc.getText().toString());
            }
        }
    };

    public ScrollTexts(Context context) {
        super(context);
        mcontext = context;
        setVerticalScrollBarEnabled(false);

    }

    public ScrollTexts(Context context, List<String> ds, int v) {
        super(context);
        mcontext = context;
        mdatas = ds;
        mv = v;
        AddSubview();
        setVerticalScrollBarEnabled(false);
        setOnTouchListener(mtouch);
    }

    void AddSubview() {
        if (mlayout == null) {
            mlayout = new LinearLayout(mcontext);
            addView(mlayout);
        } else {
            mlayout.removeAllViews();
        }
        mlayout.setOrientation(LinearLayout.VERTICAL);
        if (mdatas==null){
            return;
        }
        int dcc = mdatas.size();
        // Every row shares one params object, full width and 4 × mv tall; rows tagged -3 to -1 and
        // dcc to dcc + 2 are blank padding.
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mv * 4);
        // three empty padding rows before and after the data
        for (int ii = -3; ii < dcc + 3; ii++) {
            String txt = "";
            if (ii >= 0 && ii < dcc) {
                txt = mdatas.get(ii);
            }
            TextView tv = new TextView(mcontext);
            tv.setTag(ii);
            // Text with a dash loses its first character and is drawn red. Text with a colon is
            // parsed as a number without its last character: "14:" gives 14, drawn yellow, while
            // values below 13 are white, right-aligned.
            if (txt.contains("-")) {
                tv.setText(txt.substring(1));
                tv.setTextColor(Color.RED);
                tv.setGravity(Gravity.CENTER);
            } else if (txt.contains(":")) {
                tv.setText(txt);
                tv.setPadding(0, 0, mv, 0);
                int ncc = Integer.parseInt(txt.substring(0, txt.length() - 1));
                if (ncc < 13) {
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setTextColor(Color.YELLOW);
                }
				tv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            } else {
                tv.setText(txt);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
            }

            tv.setLayoutParams(clp);

            // Text size is 1.6 × mv pixels, so 16 px when mv = 10.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(mv *1.6));
            
            tv.setOnClickListener(mclick);
            mlayout.addView(tv);
        }

    }

    public String GetIndexvalue(int ii) {
        return mdatas.get(ii);

    }

    public void Setdata(List<String> ds) {
        mdatas = ds;
        popTimesel.scTag tga= (popTimesel.scTag) getTag();
        Log.w("asdfa", tga.msselIndex + "dcc" + mdatas.size());
        // Keeps the selected index stored in the view's tag inside the new list; an empty list
        // leaves it at -1.
        if (tga.msselIndex>= mdatas.size()){   
            tga.msselIndex =  mdatas.size()-1;
        
            }
        AddSubview();
    }

    public void setSel(IGetseltxt iGetseltxt) {
        mIGetseltxt = iGetseltxt;
    }

    interface IGetseltxt {
        void GetselTxt(ScrollTexts aView, TextView tv, String txt);
    }
}
