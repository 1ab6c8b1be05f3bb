/*
 * Checks the app's reusable views by hosting each one in a bare Robolectric activity, inside a
 * FrameLayout root, the way a caller would. show adds a view at a fixed size and runs a layout
 * pass, and touch builds multi-pointer MotionEvents, so tests can drive touch handling and layout
 * without a real screen. Listener calls from every widget are appended to one shared list, so each
 * assertion also checks the order in which the callbacks fired. Some expectations depend on saved
 * preferences and on CSSwit's screen width.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovan.witdress.model.PerAddrInfo;
import com.telrovan.witdress.model.ScrollTexts;
import com.telrovan.witdress.util.PinyinUtils;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.widget.BottomDialogFr;
import com.telrovan.witdress.widget.DLMultipleFingerScrollLayout;
import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.NoScrollViewPager;
import com.telrovan.witdress.widget.PinyinComparator;
import com.telrovan.witdress.widget.SideBar;
import com.telrovan.witdress.widget.Wimpopsel;
import com.telrovan.witdress.witdiv.CSSwit;
import com.telrovan.witdress.witdiv.DivFL;
import com.telrovan.witdress.witdiv.MyDiv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reusable views and popups, each hosted in a plain activity as a caller would. */
public class WidgetsTest extends JobBase {
    /**
     * Rebuilt before every test by host, so no view or popup carries over between tests.
     */
    private Activity activity;
    private FrameLayout root;
    /**
     * Every listener in a test appends to this one list, so one string comparison checks both
     * which callbacks fired and their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void host() {
        // setup() takes the activity to resumed, so popups and dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** Adds a view of the given size to the screen and lays it out. */
    private <T extends View> T show(T view, int width, int height) {
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        // Runs the pending layout pass so getLeft, getTop and getHeight hold real values when show
        // returns.
        idle();
        return view;
    }

    /**
     * xy holds x,y pairs, one per pointer, with pointer ids 0, 1, 2 in that order; for
     * pointer-down and pointer-up the caller puts the pointer index into the action's high bits.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the x and y precision are 1; the event
        // carries every pointer given.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private int iconOf(ImageView icon) {
        // Gives the resource id the drawable was made from, so the check and radio icons can be
        // compared with R.mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void indexBarAndPinyinOrder() {
        SideBar bar = new SideBar(activity);
        TextView overlay = new TextView(activity);
        bar.setTextView(overlay);
        // The bar is 40 by 540, so touches at y 100 and 535 land in the upper part and at the very
        // bottom.
        show(bar, 40, 540);
        bar.setOnTouchingLetterChangedListener(calls::add);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 100));
        assertEquals("F", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Lifting the finger hides the overlay again.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 100));
        assertEquals(View.GONE, overlay.getVisibility());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 535));
        // A touch at the bottom reports "#", which follows "F" from the first touch.
        assertEquals("[F, #]", calls.toString());
        // (signed in) a move at 0.8 of the screen width adds a letter; a new gesture starts afresh
        SPMainUtils.getInstance(activity).putString("guid", "1");
        // x sits at 0.8 of CSSwit's screen width; with a guid saved, a move at that x also reports
        // the letter doubled.
        float x = CSSwit.getInstance().screenWidth * .8f;
        for (int y : new int[]{100, 200})
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) bar.dispatchTouchEvent(touch(action, x, y));
        // Each down reports a letter and the move after it reports the doubled letter, and the
        // second gesture starts over from K.
        assertEquals("[F, #, F, FF, K, KK]", calls.toString());
        SideBar plain = show(new SideBar(activity), 40, 540);
        plain.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 100));
        // A bar with no overlay and no listener must take a touch and draw without failing.
        plain.draw(new Canvas(Bitmap.createBitmap(40, 540, Bitmap.Config.ARGB_8888)));

        assertEquals("zsf", PinyinUtils.getPinyinInitials("张三丰"));
        // Initials keep letters and digits and drop the dash and the space.
        assertEquals("A1b", PinyinUtils.getPinyinInitials("A-1 b"));
        List<PerAddrInfo> people = new ArrayList<>();
        for (String pinyin : new String[]{"@", PinyinUtils.getPinyinInitials("王五"), "#", PinyinUtils.getPinyinInitials("李四")}) {
            PerAddrInfo p = new PerAddrInfo();
            p.setPer_pinyin(pinyin);
            people.add(p);
        }
        Collections.sort(people, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (PerAddrInfo p : people) order.add(p.getPer_pinyin());
        // The comparator puts "#" before every pinyin and "@" after it.
        assertEquals("[#, ls, ww, @]", order.toString());
        PinyinComparator cmp = new PinyinComparator();
        // Comparing an item with itself gives 0 at both ends of the order.
        assertEquals("0 0", cmp.compare(people.get(0), people.get(0)) + " " + cmp.compare(people.get(3), people.get(3)));
    }

    @Test
    public void scrollColumnRows() {
        // The trailing 10 passed to ScrollTexts is expected to give rows 40 pixels high, as the
        // scroll check below assumes.
        ScrollTexts column = show(new ScrollTexts(activity, Arrays.asList("-闰二月", "9:", "13:", "05"), 10), 100, 120);
        LinearLayout rows = (LinearLayout) column.getChildAt(0);
        // Four items give ten rows, so six extra rows pad the list, three before the first item,
        // which sits at index 3.
        assertEquals(10, rows.getChildCount());
        TextView leap = (TextView) rows.getChildAt(3), morning = (TextView) rows.getChildAt(4), afternoon = (TextView) rows.getChildAt(5);
        // The leading "-" is removed from the shown text and marks the row red; "9:" is expected
        // in white and "13:" in yellow.
        assertEquals("闰二月", leap.getText().toString());
        assertEquals(Color.RED, leap.getCurrentTextColor());
        assertEquals(Color.WHITE, morning.getCurrentTextColor());
        assertEquals(Color.YELLOW, afternoon.getCurrentTextColor());
        rows.getChildAt(6).performClick();
        // Clicking row 6 is expected to scroll to 6 * 40 − 120 = 120, the row's top less the
        // column's 120-pixel height.
        assertEquals(6 * 40 - 120, column.getScrollY());
        column.Setdata(Arrays.asList("1", "2"));
        // Setdata replaces the items and keeps the six padding rows: 2 + 6 = 8.
        assertEquals(8, rows.getChildCount());
    }

    @Test
    public void checkViewPopupsAndBottomSheet() {
        MyCheckView check = show(new MyCheckView(activity), 300, 60);
        ImageView icon = (ImageView) check.getChildAt(0);
        assertEquals(R.mipmap.check_off, iconOf(icon));
        check.performClick();
        assertTrue(check.isChecked());
        assertEquals(R.mipmap.check_on, iconOf(icon));
        MyCheckView radio = show(new MyCheckView(activity), 300, 60);
        // Style 2 swaps the check icons for the radio ones, and a click still changes the icon.
        radio.setBgStyle(2);
        assertEquals(R.mipmap.radio_0, iconOf((ImageView) radio.getChildAt(0)));
        radio.performClick();
        assertEquals(R.mipmap.radio_1, iconOf((ImageView) radio.getChildAt(0)));

        Wimpopsel popup = new Wimpopsel(activity, v -> calls.add("button " + v.getTag()));
        popup.show(root);
        idle();
        // The popup's content comes from the latest PopupWindow the shadow application recorded.
        View buttons = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Each button's click reaches the listener with the button's tag: 1, 2 and 3.
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3}) ((Button) buttons.findViewById(id)).performClick();
        popup.dismiss();
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        BottomDialogFr sheet = new BottomDialogFr();
        // The sheet's listener is a public field and must be set before any option is clicked.
        sheet.listener = new BottomDialogFr.CallBackListen() {
            public void onTakePhoto() { calls.add("photo"); }
            public void onGetImgs() { calls.add("images"); }
            public void onCancel() { calls.add("cancel"); }
        };
        // show commits a fragment transaction, so idle must run before the dialog exists.
        sheet.show(activity.getFragmentManager(), "bottom");
        idle();
        assertTrue(sheet.getDialog().isShowing());
        for (int id : new int[]{R.id.tv_take_photo, R.id.tv_get_imgs, R.id.tv_cancel}) sheet.getView().findViewById(id).performClick();
        assertEquals("[button 1, button 2, button 3, photo, images, cancel]", calls.toString());
    }

    @Test
    public void flowLayoutsWrapRows() {
        LinearLayout line = show(new LinearLayout(activity), 300, 400);
        MyDiv div = new MyDiv(activity);
        line.addView(div);
        for (int i = 0; i < 7; i++) {
            // Each child takes 80 + 10 = 90 pixels across: 0, 90, 180, and the fourth would end at
            // 270 + 80 = 350 > 300, so it wraps to a new row.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(80, 30);
            lp.rightMargin = 10;
            div.addView(new View(activity), lp);
        }
        idle();
        assertEquals(180, div.getChildAt(2).getLeft());
        assertEquals(0, div.getChildAt(3).getLeft());
        // The second row starts 30 pixels down, the height of a row of 30-pixel children.
        assertEquals(30, div.getChildAt(3).getTop());
        // The seventh child wraps alone onto a third row, which still lies inside MyDiv once a later pass
        // (any change on the screen) gives MyDiv the height it counted.
        div.requestLayout();
        idle();
        for (int i = 0; i < 7; i++) assertTrue(div.getChildAt(i).getBottom() <= div.getHeight());
        // In a FrameLayout: a GONE child takes no room, a child added without params is taken, and
        // MyDiv is as tall as its one row's tallest child, in the first pass and in a later one.
        MyDiv box = new MyDiv(activity);
        box.addView(new View(activity), new ViewGroup.MarginLayoutParams(120, 50));
        box.addView(new View(activity));
        box.addView(new View(activity), new ViewGroup.MarginLayoutParams(120, 30));
        box.getChildAt(1).setVisibility(View.GONE);
        show(box, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A GONE child takes no room, so the third child fits in the first row at 0 + 120 + 120 =
        // 240 ≤ 300 and the height is 50, the taller child's.
        assertEquals("0 50", box.getChildAt(2).getTop() + " " + box.getHeight());
        box.requestLayout();
        idle();
        // A second layout pass must keep the same height rather than add to it.
        assertEquals(50, box.getHeight());

        AbsoluteLayout abs = show(new AbsoluteLayout(activity), 300, 300);
        // Three 40-pixel-wide children 20, 21 and 22 pixels high, all placed at 0,0 before
        // layoutFloat runs.
        for (int i = 0; i < 3; i++) abs.addView(new View(activity), new AbsoluteLayout.LayoutParams(40, 20 + i, 0, 0));
        DivFL.getInstance().layoutFloat(abs, 10, 5, 100);
        AbsoluteLayout.LayoutParams second = (AbsoluteLayout.LayoutParams) abs.getChildAt(1).getLayoutParams();
        AbsoluteLayout.LayoutParams third = (AbsoluteLayout.LayoutParams) abs.getChildAt(2).getLayoutParams();
        // 50 is the first child's 40 plus 10, and 26 is the first row's taller height, 21, plus 5,
        // with the third child wrapped back to x 0.
        assertEquals("50,0 0,26", second.x + "," + second.y + " " + third.x + "," + third.y);
    }

    @Test
    public void pagerLockAndTwoFingerScroll() {
        NoScrollViewPager pager = show(new NoScrollViewPager(activity), 300, 300);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        idle();
        // With scrolling off, a swipe leaves the pager on page 0.
        pager.setNoScroll(true);
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setNoScroll(false);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setNoScroll(true);
        // A call to setCurrentItem still changes the page while swiping is off.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());

        DLMultipleFingerScrollLayout layout = show(new DLMultipleFingerScrollLayout(activity), 300, 1000);
        View child = new View(activity);
        // The child records each action it receives, so the list shows which events the layout
        // passes down and which it keeps.
        child.setOnTouchListener((v, e) -> calls.add("child " + e.getActionMasked()));
        layout.addView(child, new FrameLayout.LayoutParams(300, 1000));
        idle();
        layout.setCallback(new DLMultipleFingerScrollLayout.ScrollCallback() {
            public void onScrollStart() { calls.add("start"); }
            public void onScroll(int amount) { calls.add("scroll " + amount); }
            public void onScrollEnd() { calls.add("end"); }
        });
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 is shifted into the action's high bits to mark the second finger as
        // the one going down.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300, 200, 200));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 200, 200));
        // The child gets down (0), pointer-down (5) and pointer-up (6), while the two-finger move
        // goes to the callback as start, scroll 12 and end.
        assertEquals("[child 0, start, child 5, scroll 12, end, child 6]", calls.toString());
        // three fingers: the second lifts, then the first while the third stays down
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        for (int i = 1; i < 3; i++) layout.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100, 300, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100, 300, 100));
        // The last event lifts the first finger while the third is still down, and it must be
        // handled without failing.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 300, 100));
    }

    /** A finger drawn from right to left across the pager. */
    private static void swipe(View pager) {
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 280, 150));
        // Moves step 40 pixels left from x 260 to 20, far enough for the pager to turn one page
        // when swiping is allowed.
        for (int x = 260; x >= 20; x -= 40) pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, 150));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 150));
        // Lets the page settle before the test reads getCurrentItem.
        idle();
    }
}
