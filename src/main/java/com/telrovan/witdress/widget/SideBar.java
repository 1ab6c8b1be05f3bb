/*
 * Draws a vertical index strip of A to Z and "#" and turns touches on it into letters or short
 * letter prefixes. Finger Y picks a letter, which is reported to an optional listener and shown in
 * an optional preview TextView. During a move, the finger's horizontal distance from one screen
 * edge picks a level, and changes of level add or drop letters of the prefix. dispatchTouchEvent
 * updates checkIndex and the shared prefix state, and onDraw reads checkIndex to highlight one
 * entry.
 */
package com.telrovan.witdress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.witdiv.CSSwit;

public class SideBar extends View {
    /**
     * Holds 27 entries, and touch Y is scaled onto an index into this array.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Holds 18 entries and is only used to compute position, which becomes checkIndex when
     * autoCheck is false.
     */
    private String[] letterPairs = {"A","•", "D","•", "G","•", "J", "•","M","•", "P","•","S","•", "V","•","Z","#"};
    /**
     * This array is the one painted by onDraw and searched by setCheckIndex, and it refers to
     * letters.
     */
    private String[] displayLetters = letters;


    /**
     * A value of -1 means no entry is highlighted.
     */
    private int checkIndex = -1;
    boolean autoCheck = true;

    private OnTouchingLetterChangedListener touchingLetterListener;
    private Paint paint = new Paint();
    private TextView textView;
    /**
     * Holds the prefix built during one gesture, while level is the level at which its last change
     * was made.
     */
    private String touchedText="";
    int level = 1;
    Context context;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SideBar(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final OnTouchingLetterChangedListener listener = touchingLetterListener;
        // Example: with height 540 and y 100, 100 / 540 * 27 = 5.0 gives index 5, "F". The cast
        // truncates toward zero, so a touch slightly above the top still gives 0.
        final int c = (int) (y / getHeight() * letters.length);
        // Uses the same scaling over 18 entries, so y 100 of 540 gives 3.33 and index 3.
        final int position = (int) (y / getHeight() * letterPairs.length);

        // This value is only read in ACTION_MOVE, where it is always reassigned first.
        int newLevel=8;
        switch (action) {
            case MotionEvent.ACTION_UP:

                // On lift the background returns to a faint tint and the preview is hidden, but
                // checkIndex is kept.
                setBackgroundDrawable(new ColorDrawable(0x20000000));
                invalidate();
                if (textView != null) {

                    textView.setVisibility(GONE);
                }

                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with an empty prefix at level 1.
                touchedText = "";
                level = 1;
                setBackgroundResource(R.drawable.sidebar_background);

                if (c >= 0 && c < letters.length) {

                    if (listener != null) {

                        listener.onTouchingLetterChanged(letters[c]);
                    }

                    if (textView != null) {


                        textView.setText(letters[c]);
                        textView.setVisibility(VISIBLE);

                    }
                    if (autoCheck) {

                        checkIndex = c;
                    }else{
                        checkIndex = position;
                    }

                    invalidate();

                }

                break;
            case MotionEvent.ACTION_MOVE:

                double rawX;
                // A stored value of 1 mirrors X, so the level thresholds are measured from the
                // opposite screen edge.
                int handPerference = SPUtils.getInstance(context).getInt("hand_what",0);

                if(handPerference==1){
                    rawX = CSSwit.getInstance().screenWidth -event.getRawX();

                } else {
                    rawX =  event.getRawX();
                }
                double d = CSSwit.getInstance().screenWidth;

                // The horizontal finger position picks a level; moving to a higher level appends a letter, a lower one removes the last
                if(rawX/d>0.85) {
                    newLevel=1;
                }
                else if(rawX/d>0.7){
                    newLevel=2;
                }
                else if(rawX/d>0.55){
                    // Example: width 1080 and rawX 700 give 0.648, which passes 0.55 but not 0.7,
                    // so level 4.
                    newLevel=4;
                }
                else if(rawX/d>0.4){
                    newLevel=8;
                }
                else if(rawX/d>0.25){
                    newLevel=16;
                }
                else newLevel=32;

                setBackgroundResource(R.drawable.sidebar_background);

                if (c >= 0 && c < letters.length) {

                    if (textView != null) {
                        // touchedText and level start afresh at each ACTION_DOWN.
                        if(touchedText.equals(""))
                            touchedText=letters[c];
                        // Trace: touching "C" at level 1 gives "C", sliding inward to level 2 over
                        // "A" appends it to give "CA", and sliding back out to level 1 drops it to
                        // give "C". A jump of several levels still adds or removes only one
                        // letter.
                        if(level!=newLevel) {
                            if (newLevel > level) {
                                touchedText += letters[c];
                            }
                            else{
                                touchedText = touchedText.substring(0,touchedText.length()-1);

                            }

                            level = newLevel;
                        }
                        else if(level!=1){
                            // At an unchanged level above 1, only the newest letter follows the
                            // finger vertically.
                            touchedText = touchedText.substring(0,touchedText.length()-1) + letters[c];
                        }
                        else{
                            touchedText = letters[c];
                        }
                        if (listener != null) {

                            listener.onTouchingLetterChanged(touchedText);

                        }

                        textView.setText(touchedText);
                        textView.setVisibility(VISIBLE);

                    }
                    if (autoCheck) {
                        checkIndex = c;
                    }else{
                        checkIndex = position;
                    }
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_CANCEL:

                setBackgroundDrawable(new ColorDrawable(0x20000000));
                invalidate();
                if (textView != null) {

                    textView.setVisibility(GONE);
                }

                break;


        }

        // Returns true for every event without calling super, so this view's own touch listener
        // and onTouchEvent never run.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division gives each entry an equal band. For example, 540 / 27 = 20, and entry i
        // is drawn with its baseline at 20 * (i + 1).
        int singleHeight = height / displayLetters.length;

        for (int i = 0; i < displayLetters.length; i++) {

            paint.setColor(Color.rgb(33, 65, 98));
            paint.setAntiAlias(true);
            paint.setTextSize(CSSwit.getInstance().textSize);

            // The highlight appears only while the preview shows exactly one character, so it is
            // skipped while a multi-letter prefix is shown or when there is no preview.
            if (i == checkIndex&&textView != null&&textView.getText().length()==1) {

                paint.setColor(Color.parseColor("#3399ff"));
                paint.setTextSize(CSSwit.getInstance().textSize);
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(displayLetters[i]) / 2;
            canvas.drawText((displayLetters[i]), xPos, singleHeight * i + singleHeight, paint);
            // The reset clears the bold flag so that the next entry starts plain.
            paint.reset();


        }

    }

    /**
     * Highlights the first entry equal to choose, and if none matches, checkIndex and the drawing
     * stay unchanged.
     */
    public void setCheckIndex(String choose) {

        for (int i = 0; i < displayLetters.length; i++) {

            if (displayLetters[i].equals(choose)) {

                checkIndex = i;
                invalidate();
                break;
            }
        }
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener touchingLetterListener) {
        this.touchingLetterListener = touchingLetterListener;
    }

    /**
     * The preview is optional, but without it ACTION_MOVE neither builds a prefix nor calls the
     * listener, and onDraw never highlights.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}
