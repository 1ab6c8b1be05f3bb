/*
 * A FrameLayout that turns a vertical drag by two fingers into a percentage sent to
 * ScrollCallback, while handing other touches to its children. dispatchTouchEvent tracks at most
 * two pointers as Finger objects, measuring each one's vertical travel from a movable reference
 * point. While a scroll is under way, it stops forwarding events to the children. It returns true
 * for every event, so it receives each gesture to the end.
 */
package com.telrovan.witdress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telrovan.witdress.R;

import java.util.ArrayList;

/**
 * 根据多指滑动，完成页面滑动的自定义控件
 */
public class DLMultipleFingerScrollLayout extends FrameLayout {
    /**
     * Pointer whose down began the gesture; when it lifts, the second finger takes its place.
     */
    private Finger primaryFinger;
    /**
     * Only one extra pointer is tracked, so a third finger going down is ignored.
     */
    private Finger secondaryFinger;
    private int touchSlop;
    /**
     * While true, events are kept from the children so they don't react to a two-finger drag.
     */
    private boolean intercepting;
    private float scale = .85f;
    /**
     * Last reported value, capped at 100 but negative for an upward drag, and reset to 0 when one
     * of several fingers lifts.
     */
    private int scrollPercent;
    private ScrollCallback callback;
    private String tag = getClass().getSimpleName();
    private android.graphics.Paint linePaint = new android.graphics.Paint();
    private android.graphics.Paint accentPaint = new android.graphics.Paint();
    private android.graphics.Paint textPaint = new android.graphics.Paint();

    public DLMultipleFingerScrollLayout(Context context) {
        super(context);
        initView();
    }

    public DLMultipleFingerScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DLMultipleFingerScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        setScale(scale);
        linePaint.setColor(getResources().getColor(R.color.black));
        linePaint.setStrokeWidth(10);
        accentPaint.setColor(getResources().getColor(R.color.colorAccent));
        accentPaint.setStrokeWidth(10);
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.pointer_text_size));
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void resetFingers() {
        primaryFinger = secondaryFinger = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerId;
        int pointerIndex;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetFingers();
                pointerId = ev.getPointerId(ev.getActionIndex());
                pointerIndex = ev.findPointerIndex(pointerId);
                primaryFinger = new Finger(pointerId);
                TouchPoint downPoint = new TouchPoint(ev.getX(pointerIndex),
                        ev.getY(pointerIndex));
                primaryFinger.addPoint(downPoint);
                primaryFinger.setReference(downPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (primaryFinger != null) {
                    pointerIndex = ev.findPointerIndex(primaryFinger.pointerId);
                    TouchPoint movePoint = new TouchPoint(ev.getX(pointerIndex),
                            ev.getY(pointerIndex));
                    primaryFinger.addPoint(movePoint);
                    // With one finger down, the reference follows each new point, so once a second
                    // finger lands the primary's travel counts from that moment, not from its own
                    // down.
                    if (secondaryFinger == null) {
                        primaryFinger.setReference(movePoint);
                    }
                }
                if (secondaryFinger != null) {
                    pointerIndex = ev.findPointerIndex(secondaryFinger.pointerId);
                    TouchPoint movePoint = new TouchPoint(ev.getX(pointerIndex),
                            ev.getY(pointerIndex));
                    secondaryFinger.addPoint(movePoint);
                }
                if (primaryFinger != null && secondaryFinger != null) {
                    // Fingers whose Finger objects were made more than 500 ms apart by uptime are
                    // not one gesture and report no scroll.
                    if (Math.abs(primaryFinger.downTime - secondaryFinger.downTime) > 500) {
                        break;
                    }
                    int deltaY1 = primaryFinger.getDeltaY();
                    int deltaY2 = secondaryFinger.getDeltaY();
                    // The product is positive only when both fingers moved the same way by at
                    // least a pixel, so a pinch or a still finger never scrolls.
                    if (deltaY1 * deltaY2 > 0) {
                        intercepting = true;
                        int averageDeltaY = ((deltaY1 + deltaY2) / 2);
                        // Example: deltas 120 and 80 on a 1000 px tall view average 100, and
                        // 100*100*0.85/1000 = 8.5 truncates to 8; the same drag upward gives -8.
                        scrollPercent = (int) (averageDeltaY * 100 * scale / getHeight());
                        scrollPercent = Math.min(scrollPercent,
                                100);
                        if (callback != null) {
                            callback.onScroll(scrollPercent);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (secondaryFinger == null) {
                    pointerId = ev.getPointerId(ev.getActionIndex());
                    pointerIndex = ev.findPointerIndex(pointerId);
                    secondaryFinger = new Finger(pointerId);
                    TouchPoint touchPoint = new TouchPoint(ev.getX(pointerIndex),
                            ev.getY(pointerIndex));
                    secondaryFinger.addPoint(touchPoint);
                    secondaryFinger.setReference(touchPoint);
                    // onScrollStart fires when the second tracked finger lands, before any
                    // movement is known to be a scroll.
                    if (callback != null) {
                        callback.onScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so interception goes on only
                // while at least two others stay down.
                intercepting = ev.getPointerCount() > 2;
                pointerId = ev.getPointerId(ev.getActionIndex());
                // Lifting the primary promotes the secondary; in both branches the remaining
                // finger's reference moves to its last point, so its travel restarts from zero.
                if (primaryFinger != null && pointerId == primaryFinger.pointerId) {
                    primaryFinger = secondaryFinger;
                    if (primaryFinger != null) {
                        primaryFinger.resetReference();
                    }
                    secondaryFinger = null;
                } else if (secondaryFinger != null && pointerId == secondaryFinger.pointerId) {
                    if (primaryFinger != null) {
                        primaryFinger.resetReference();
                    }
                    secondaryFinger = null;
                }
                // This also fires when an untracked third finger lifts.
                if (callback != null) {
                    callback.onScrollEnd();
                }
                scrollPercent = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                intercepting = false;
                resetFingers();
                break;
        }
        if (!intercepting) {
            super.dispatchTouchEvent(ev);
        }
        invalidate();
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    static class Finger {
        final int pointerId;
        private final long downTime;
        private ArrayList<TouchPoint> points;
        private TouchPoint referencePoint;

        Finger(int pointerId) {
            this.pointerId = pointerId;
            points = new ArrayList<>(100);
            this.downTime = SystemClock.uptimeMillis();
        }

        void resetReference() {
            // Moving the reference onto the latest point zeroes getDeltaY until the finger moves
            // again; with no points, the reference is cleared.
            referencePoint = points.size() == 0 ? null : points.get(points.size() - 1);
        }

        void addPoint(TouchPoint touchPoint) {
            points.add(touchPoint);
        }

        int getDeltaY() {
            // Pixels from the reference to the latest point, truncated to int and positive when
            // the finger moved down; 0 if either is missing.
            return points.size() != 0 && referencePoint != null ? (int) (points.get(points.size() - 1).y - referencePoint.y) : 0;
        }

        void setReference(TouchPoint touchPoint) {
            this.referencePoint = touchPoint;
        }
    }

    static class TouchPoint {
        float x;
        float y;

        TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public void setScale(float scale) {
        // Values outside the open range 0 to 1 are ignored and the current factor is kept.
        if (scale > 0 && scale < 1) {
            this.scale = scale;
        }
    }

    public interface ScrollCallback {
        void onScrollStart();

        void onScroll(int amount);

        void onScrollEnd();
    }
}
