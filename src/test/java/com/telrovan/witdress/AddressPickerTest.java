/*
 * Checks the address popup end to end on the raw city data: which names each column lists, how a
 * tap at one level refills the levels below, what the bottom bar shows, and what the callback
 * receives on confirm. Views are reached by child position and by their text, so the tests depend
 * on the popup's layout order.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovan.witdress.model.AddressEntity;
import com.telrovan.witdress.widget.DbAddress;
import com.telrovan.witdress.widget.PopwinAddress;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** PopwinAddress over DbAddress and res/raw/wit_citys. */
public class AddressPickerTest extends JobBase {
    private Activity activity;
    private ViewGroup content;
    private AddressEntity got;

    private void open(int rootCode, String path) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup shows itself on construction, and the callback stores the picked entry in got
        // for the assertions.
        new PopwinAddress(10, 4, rootCode, path, activity.getWindow().getDecorView(), activity, e -> got = e);
        idle();
        // Robolectric records the most recently shown popup, and its content view is the root the
        // helpers search.
        content = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The names listed in a column, and the bottom line: the chosen path and its code. */
    private String column(int i) {
        // The root's second child holds the columns, and each column's first child holds the name
        // rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(i)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int k = 0; k < rows.getChildCount(); k++) {
            String name = ((TextView) rows.getChildAt(k)).getText().toString();
            // Empty rows are skipped, so only real names appear in the joined string.
            if (!name.isEmpty()) names.add(name);
        }
        return String.join(",", names);
    }

    private String chosen() {
        // The root's first child leads down to the bar whose two texts are the chosen path and its
        // code.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        return ((TextView) bar.getChildAt(0)).getText() + " " + ((TextView) bar.getChildAt(1)).getText();
    }

    private void tap(String name) {
        click(find(content, name));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The search goes depth first in child order, so the first view with exactly that text
        // wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void picksDownTheLevelsAndReturnsTheAddress() {
        open(0, "");
        // The window is dimmed while the popup is open and set back to 1 after confirm.
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0);
        assertEquals("北京市,天津市,上海市,江苏省,浙江省,广东省", column(0));
        assertEquals("东城区,西城区,朝阳区,丰台区,海淀区", column(1));
        assertEquals("东华门街道,景山街道,交道口街道,安定门街道,北新桥街道", column(2));
        assertEquals("北京市-东城区-东华门街道 110101001", chosen());

        // Tapping a name at one level refills every level below it, starting from that name's
        // first entries.
        tap("广东省");
        assertEquals("广州市,深圳市", column(1));
        assertEquals("荔湾区,越秀区,天河区", column(2));
        tap("深圳市");
        assertEquals("罗湖区,福田区,南山区", column(2));
        assertEquals("桂园街道,黄贝街道", column(3));
        tap("南山区");
        assertEquals("南头街道,南山街道,蛇口街道", column(3));
        tap("蛇口街道");
        assertEquals("广东省-深圳市-南山区-蛇口街道 440305004", chosen());
        tap("确认");
        assertEquals("广东省-深圳市-南山区-蛇口街道", got.output_txt);
        assertEquals("广东省 深圳市 南山区 蛇口街道", got.mpro + " " + got.mcity + " " + got.mtown + " " + got.mviage);
        assertEquals(440305004, got.output_value);
        // mleve counts the levels of the chosen path: four here, and two for the Shanghai path
        // below.
        assertEquals(4, got.mleve);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);

        // a chosen path opens with its levels selected
        open(0, "上海市-徐汇区");
        assertEquals("黄浦区,徐汇区", column(1));
        assertEquals("上海市-徐汇区 310104", chosen());
        tap("确认");
        assertEquals(310104, got.output_value);
        assertEquals(2, got.mleve);

        // another root code: its children fill the first column
        open(11, "");
        assertEquals("东城区,西城区,朝阳区,丰台区,海淀区", column(0));
        assertEquals("东华门街道,景山街道,交道口街道,安定门街道,北新桥街道", column(1));

        // a single name whose entry has no next level; names of no ids
        open(11, "丰台区");
        assertEquals("丰台区 110106", chosen());
        DbAddress db = new DbAddress();
        db.initDatabase(activity);
        // An empty id list yields null rather than an empty result.
        assertNull(db.getNamesByIds(new ArrayList<>()));
    }
}
