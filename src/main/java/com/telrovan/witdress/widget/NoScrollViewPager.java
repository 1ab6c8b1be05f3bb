/*
 * A ViewPager whose swipe paging can be locked: while noScroll is true, both touch hooks return
 * false without calling the parent, so swipes never move pages, and setCurrentItem(int) always
 * switches pages without animation.
 */
package com.telrovan.witdress.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//自定义类继承ViewPager
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //在触碰情况下对ViewPager的滑动状态做调整 noScroll：true为禁止滑动  false为允许滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without delegating means the pager neither handles nor consumes the
        // gesture, so the gesture goes back to the parent views.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    //在拦截触碰样式下对ViewPager的滑动状态做调整 noScroll：true为禁止滑动  false为允许滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }


    //滑动到指定Page下标
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    //直接显示指定Page下标
    @Override
    public void setCurrentItem(int item) {
        // Passing false makes every one-argument page change jump straight to the page.
        super.setCurrentItem(item,false);
    }

    //滑动ViewPager到指定位置
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    //设置是否允许ViewPager进行滑动 true为禁止滑动 false为允许滑动
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
