/*
 * Tests the popTimesel wheel picker. Each case opens it on a blank activity, walks the popup's
 * view tree to reach the header text, the column row and the mode panel, and picks rows by
 * clicking their labels. The cases cover solar date and time, time only with a world-time offset,
 * lunar dates including a leap month, week-based dates and a signed duration. Each one confirms
 * and checks the enttime passed to the callback. A separate test calls Cnongli's lunar conversions
 * directly.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovan.witdress.widget.timesroll.Cnongli;
import com.telrovan.witdress.widget.timesroll.ScrollTexts;
import com.telrovan.witdress.widget.timesroll.popTimesel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** popTimesel (widget/timesroll) with its columns (ScrollTexts, getSCdata) and the lunar calendar (Cnongli). */
public class TimePickerTest extends JobBase {
    /**
     * A fresh blank activity hosts each opening of the picker.
     */
    private Activity activity;
    /**
     * columns holds one ScrollTexts per layout digit; panel is the mode panel beside the main
     * part.
     */
    private ViewGroup columns, panel;
    /**
     * The header text that shows the current choice as it changes.
     */
    private TextView top;
    /**
     * The last result from the picker's callback; it is reset to null on each open so a result
     * from an earlier open cannot pass.
     */
    private popTimesel.enttime got;

    /** Opens the picker as a caller does and finds its parts: top line, columns, mode panel. */
    private void open(String layout, int tp, String time) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        got = null;
        // The lambda stores whatever the picker returns on confirm into got.
        new popTimesel(10, layout, tp, activity.getWindow().getDecorView(), time, activity, "", r -> got = r);
        idle();
        // The picker shows as a popup window. Its content's first child holds the header and
        // columns, and its second child is the mode panel.
        ViewGroup content = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup main = (ViewGroup) content.getChildAt(0);
        panel = (ViewGroup) content.getChildAt(1);
        // The header text is the second child of the header row's second child; this path depends
        // on the layout's nesting.
        top = (TextView) ((ViewGroup) ((ViewGroup) main.getChildAt(0)).getChildAt(1)).getChildAt(1);
        columns = (ViewGroup) main.getChildAt(1);
    }

    private ViewGroup rows(int column) {
        // Each ScrollTexts wraps one group whose children are the rows, padding included.
        return (ViewGroup) ((ScrollTexts) columns.getChildAt(column)).getChildAt(0);
    }

    /** "first..last (count)" of the data rows of a column (three blank rows pad each end). */
    private String column(int column) {
        ViewGroup rows = rows(column);
        int n = rows.getChildCount();
        // Data rows run from index 3 to n-4 and number n-6. For example, 12 months make 18
        // children, shown as rows 3 to 14.
        return text(rows.getChildAt(3)) + ".." + text(rows.getChildAt(n - 4)) + " (" + (n - 6) + ")";
    }

    private void pick(int column, String text) {
        click(find(rows(column), text));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(text(v))) return v;
            // Depth-first search for a TextView whose label matches exactly; the first match in
            // child order wins, and null means there is none.
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) return find((ViewGroup) v, text);
        }
        return null;
    }

    private void confirm() {
        // The confirm button sits beside the columns, so the search starts at their parent.
        click(find((ViewGroup) columns.getParent(), "确认"));
    }

    @Test
    public void solarColumnsReturnTheChosenTime() {
        open("01234", 1, "2024-02-10 08:30");
        assertEquals(5, columns.getChildCount());
        // Years 1921 to 2100 give 180 rows.
        assertEquals("1921年..2100年 (180)", column(0));
        assertEquals("1月..12月 (12)", column(1));
        assertEquals("1日..29日 (29)", column(2));
        assertEquals("00:..23: (24)", column(3));
        assertEquals("00..59 (60)", column(4));
        assertEquals("2024年02月10 08:30", top.getText().toString());
        pick(0, "2023年");
        // Picking a year rebuilds the day column: February 2023 has 28 days.
        assertEquals("1日..28日 (28)", column(2));
        pick(1, "3月");
        // Picking March gives it 31 days.
        assertEquals("1日..31日 (31)", column(2));
        pick(2, "21日");
        pick(3, "14:");
        pick(4, "05");
        assertEquals("2023年03月21 14:05", top.getText().toString());
        confirm();
        assertEquals("2023-03-21 14:05", got.output_txt);
        // output_txt keeps leading zeros and output_value drops them from the month.
        assertEquals("2023-3-21 14:05", got.output_value);
        // The result also carries the zodiac animal, star sign and lunar date of the chosen day.
        assertEquals("兔年 ", got.outshu);
        assertEquals("白羊座", got.outxingzuo);
        assertEquals("癸卯年二月三十", got.outnl);

        // time only: hour and minute columns, "HH:mm" back; the world-time panel adds a city's hours
        open("34", 1, "2024-01-05 08:30");
        assertEquals(2, columns.getChildCount());
        pick(0, "23:");
        pick(1, "59");
        assertEquals("23:59", top.getText().toString());
        // Clicking the header's parent opens the world-time choices.
        click((View) top.getParent());
        click(find(panel, "东京"));
        // Tokyo moves 23:59 forward one hour, which wraps to 00:59.
        assertEquals("00:59", top.getText().toString());
        confirm();
        assertEquals("00:59", got.output_txt);
        // The star sign comes from the 5 January date passed in, since only time columns are
        // shown.
        assertEquals("摩羯座", got.outxingzuo);

        // tp 0 is tp 1: a date-only layout gives "yyyy-MM-dd"
        open("012", 0, "2024-02-10 08:30");
        confirm();
        assertEquals("2024-02-10", got.output_txt);
    }

    @Test
    public void lunarDateConvertsBothWays() {
        Cnongli cnongli = new Cnongli();
        Cnongli.enongli spring = cnongli.e2c(2024, 2, 10);
        assertEquals("甲辰年正月初一", spring.mtitle);
        // mmonthn and mdayn are zero-based: the first month and first day both give 0.
        assertEquals(0, spring.mmonthn);
        assertEquals(0, spring.mdayn);
        // c2e takes a one-based lunar month and day and returns the solar date's millis;
        // GregorianCalendar months are zero-based, so its 1 means February.
        assertEquals(new GregorianCalendar(2024, 1, 10).getTimeInMillis(), cnongli.c2e(2024, 1, 1));
        Cnongli.enongli leap = cnongli.e2c(2023, 3, 22);
        assertEquals("癸卯年闰二月初一", leap.mtitle);
        // For the leap month, the index from e2c plus one is the month number to pass back to c2e.
        assertEquals(new GregorianCalendar(2023, 2, 22).getTimeInMillis(), cnongli.c2e(2023, leap.mmonthn + 1, 1));

        open("012", 2, "2024-02-10 08:30");
        // In lunar mode each year row also shows the year's cyclic name.
        assertEquals("1921辛酉..2100庚申 (180)", column(0));
        assertEquals("正月..腊月 (12)", column(1));
        assertEquals("初一..三十 (30)", column(2));
        assertEquals("甲辰年正月初一", top.getText().toString());
        pick(2, "初五");
        confirm();
        assertEquals("甲辰年正月初五", got.output_txt);
        // The fifth day of the first lunar month of 2024 is 14 February, and the 08:30 time is
        // kept.
        assertEquals("2024-2-14 08:30", got.output_value);

        // a leap year gets its leap month as a 13th row
        open("012", 2, "2024-02-10 08:30");
        pick(0, "2023癸卯");
        // 2023 has a leap month, so the month column grows to 13 rows.
        assertEquals("正月..腊月 (13)", column(1));
        pick(1, "闰二月");
        pick(2, "初一");
        assertEquals("癸卯年闰二月初一", top.getText().toString());
        confirm();
        assertEquals("2023-3-22 08:30", got.output_value);

        // solar columns shown as a lunar date (tp -1)
        open("012", -1, "2024-02-10 08:30");
        // With tp -1 the columns stay solar but the header shows the lunar date: 11 February 2024
        // is the second lunar day.
        pick(2, "11日");
        assertEquals("甲辰年正月初二", top.getText().toString());
        confirm();
        assertEquals("甲辰年正月初二", got.output_txt);
    }

    @Test
    public void weekColumnsKeepSunday() {
        open("067", 3, "2024-02-11 08:30"); // a Sunday
        // The Sunday 11 February 2024 lands in week 7 with weekdays running Monday to Sunday, so a
        // Sunday counts with the week before it.
        assertEquals("第1周..第53周 (53)", column(1));
        assertEquals("星期一..星期日 (7)", column(2));
        assertEquals("2024年7周星期日", top.getText().toString());
        pick(2, "星期三");
        assertEquals("2024年7周星期三", top.getText().toString());
        confirm();
        assertEquals("2024年7周星期三", got.output_txt);
        // Wednesday of that week is 14 February.
        assertEquals("2024-2-14 08:30", got.output_value);
    }

    @Test
    public void durationAndModeSwitch() {
        open("834", 4, "2024-02-10 08:30");
        // Days 0 to 365 give 366 rows; the last column picks before or after.
        assertEquals("0天..365天 (366)", column(0));
        assertEquals("之前..之后 (2)", column(3));
        pick(0, "1天");
        pick(1, "02:");
        pick(2, "03");
        pick(3, "之后");
        assertEquals("1天2小时3分钟之后", top.getText().toString());
        confirm();
        assertEquals("1天2小时3分钟之后", got.output_txt);
        // Duration in milliseconds: (1*86400 + 2*3600 + 3*60) * 1000 = 93,780,000.
        assertEquals(93780000L, got.mtimelong);
        // With a layout of only the day column and no picks, the result is zero days after.
        open("8", 4, "2024-02-10 08:30"); // day count only
        confirm();
        assertEquals("0天之后", got.output_txt);

        // the left button opens the mode panel; 农历 and 时长 rebuild the columns
        open("01234", 1, "2024-02-10 08:30");
        // The mode button is the first child of the header row.
        TextView mode = (TextView) ((ViewGroup) top.getParent().getParent()).getChildAt(0);
        click(mode);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(find(panel, "农历"));
        assertEquals("农历", mode.getText().toString());
        // Switching to lunar rebuilds the month column with lunar names.
        assertEquals("正月..腊月 (12)", column(1));
        click(mode);
        click(find(panel, "时长"));
        // Duration mode rebuilds the columns as four, with days first.
        assertEquals(4, columns.getChildCount());
        assertEquals("0天..365天 (366)", column(0));
    }
}
