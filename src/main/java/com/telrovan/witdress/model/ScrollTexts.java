/*
 * Shows a list of strings as a vertically scrolling column of fixed-height rows that snaps to a
 * selection. Clicking a row scrolls it into the fourth slot from the top and reports its text
 * through IGetseltxt. With the three-argument constructor, lifting a finger schedules a click on
 * the row nearest that slot.
 */
package com.telrovan.witdress.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 数字滚存视图
 */
public class ScrollTexts extends ScrollView {
    /**
     * mv is the size unit: rows are mv*4 px tall, text is mv*1.7 px (mv=10 gives 17 px), and it
     * must be positive for rows to have height.
     */
    int mv;
    Context mcontext;
    List<String> mdatas;
    LinearLayout mlayout;
    IGetseltxt mIGetseltxt;
    String mseltxt;


    public ScrollTexts(Context context) {
        super(context);
        mcontext = context;
        setVerticalScrollBarEnabled(false);//隐藏滚动条

    }
    /**
     * Only this constructor attaches the snapping touch listener; Setdata rebuilds rows but adds
     * no listener.
     */
    public ScrollTexts(Context context,List<String> datas,int v) {
        super(context);
        mcontext = context;
        mdatas = datas;
        mv = v;
        AddSubview();
        setVerticalScrollBarEnabled(false);//隐藏滚动条
        setOnTouchListener(mtouch);
    }
    View.OnTouchListener mtouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    final ScrollView sc = (ScrollView) v;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rows are mv*4 tall and the slot sits three rows down, so i =
                            // scrollY/rowHeight + 3, plus 0.5 to round: with mv=10 and
                            // scrollY=130, 3.25+3.5 gives 6, which is data item 3.
                            int i = (int)((float)sc.getScrollY()/(mv*4)+3.5);
                            Log.w("litop",i+"YTOP="+sc.getScrollY());
                            LinearLayout ly = (LinearLayout)sc.getChildAt(0);
                            ly.getChildAt(i).performClick();

                        }
                    }, 800); // 800 是延时时长
                    break;
            }
            // Returning false leaves the gesture to ScrollView, so dragging and flinging still
            // work before the delayed snap.
            return false;
        }
    };

    /**
     * 添加tv列表
     */
    void AddSubview(){
        if(mlayout==null){
            mlayout = new LinearLayout(mcontext);
            // The one layout is reused because a ScrollView accepts only one direct child.
            addView(mlayout);
        }else{
            mlayout.removeAllViews();
        }
        mlayout.setOrientation(LinearLayout.VERTICAL);
        if(mdatas==null){
            return;
        }
        int count = mdatas.size();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mv*4);
        // Three empty rows are added before and after the data, so 5 items give 11 rows and the
        // first and last items can reach the slot.
        for(int i = -3;i<count+3;i++){
            String str = "";
            if(i<0||i>=count){
            }else{
                str = mdatas.get(i);
            }
            TextView t = new TextView(mcontext);
            // An entry containing "-" loses its first character, whatever that is, and is drawn
            // red.
            if(str.contains("-")) {
                t.setText(str.substring(1));
                t.setTextColor(Color.RED);
                t.setGravity(Gravity.CENTER);
            }else if(str.contains(":")){
                t.setText(str);
                t.setPadding(0,0,mv,0);
                // A colon entry is white when it is two characters long, or three long with a 1
                // first and a second character below 3: "12:" is white and "15:" is yellow.
                if((str.length()==3&&str.charAt(0)=='1'&&str.charAt(1)<'3')||str.length()==2)
                    t.setTextColor(Color.WHITE);
                else
                    t.setTextColor(Color.YELLOW);
                t.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            }else{
                t.setText(str);
                t.setTextColor(Color.WHITE);
                t.setGravity(Gravity.CENTER);
            }

            t.setLayoutParams(lp);

            t.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(mv*1.7));
            t.setOnClickListener(mclick);
            mlayout.addView(t);
        }
    }
    View.OnClickListener mclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView t = (TextView)v;
            LinearLayout layout = (LinearLayout)v.getParent();
            int yTop = t.getTop()-layout.getTop();//滚动到中间点坐标
            ScrollView sc = (ScrollView)layout.getParent();
            // mv*12 is three row heights, which puts the clicked row in the same slot that the
            // touch handler reads back.
            sc.scrollTo(0,yTop-mv*12);
            if(mIGetseltxt!=null){
                mIGetseltxt.GetselTxt(ScrollTexts.this,t.getText().toString());
            }
        }
    };

    public void Setdata(List<String> datas){
        mdatas = datas;
        AddSubview();
    }
    public void setSel(IGetseltxt getseltxt){
        mIGetseltxt = getseltxt;
    }
    interface IGetseltxt{
        void GetselTxt(ScrollTexts view, String selText);
    }
}
