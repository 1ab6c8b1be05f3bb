/*
 * Shows a popup at the bottom of the screen with a bar on top and, below it, side-by-side
 * scrolling columns, one per address level. The bar holds the joined address text, the deepest
 * selected code and a confirm button. buildContent fills the columns from rootCode, either by
 * taking the first entry at each level or by matching the parts of selectedPath, and records each
 * column's chosen row in selectedViews. A tap on a row, or a finger lift that clicks the row under
 * the band after a delay, runs selectItem, which loads deeper levels by code range. Confirm
 * dismisses the popup and passes an AddressEntity built from selectedViews to the callback.
 */
package com.telrovan.witdress.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrovan.witdress.model.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class PopwinAddress {
    Activity activity;
    PopupWindow popupWindow;
    WindowManager.LayoutParams windowParams;
    /**
     * Base length for every size here: rows are 4 units tall, the bar 5 units and the popup 35
     * units, and text is 1.7 or 1.5 units.
     */
    int unitSize;
    int backgroundColor = Color.parseColor("#115566");
    LinearLayout columnsLayout;

    LinearLayout.LayoutParams fullParams;
    LinearLayout.LayoutParams wrapParams;
    int textSize;
    int itemTextSize;

    ///底部地址和确定
    TextView addressView;
    TextView codeView;
    TextView confirmButton;
    /**
     * Chosen row per column, left to right; null means nothing is chosen there. A row whose tag
     * string has one character, such as a blank padding row tagged 0, counts as no choice in
     * updateSelectionText and in the confirm handler.
     */
    TextView[] selectedViews = new TextView[4];

    /**
     * Row containers inside each column's ScrollView, in left-to-right order; fillColumn and
     * expandItem rely on this order to treat every later index as a deeper level.
     */
    List<LinearLayout> columnLayouts;
    ScrollView[] scrollViews = new ScrollView[4];
    int rootCode;
    String selectedPath;
/**
 * One background per column; like scrollViews and selectedViews, this array holds four entries, so
 * columnCount must not exceed 4.
 */
int[] columnColors= new int[]{Color.parseColor("#222222"),Color.parseColor("#444444"),Color.parseColor("#666666"),Color.parseColor("#888888")};
    int columnCount;

    IgetAddressEntity callback;
    public interface IgetAddressEntity {
        void GetAddressEntity(AddressEntity entity);
    }
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectItem(v);
        }
    };
    /**
     * Dims the activity window to 60% opacity, builds the content and shows the popup at the
     * bottom of parentView's window; the dismiss listener restores full opacity whenever the popup
     * closes, including through the confirm button.
     */
    public PopwinAddress(int unitSize,int columnCount, int rootCode, String selectedPath, View parentView, Activity activity,IgetAddressEntity iget) {
        //parentView是popwindow出现的定位参照；
        super();
        columnLayouts = new ArrayList<>();
        this.activity = activity;
        windowParams = activity.getWindow().getAttributes();
        windowParams.alpha = 0.6f;
        activity.getWindow().setAttributes(windowParams);
        callback=iget;
        this.rootCode = rootCode;
        this.columnCount = columnCount;
        // A path containing this marker text is treated as no path, so buildContent takes the
        // first-entry branch.
        if(selectedPath.contains("\u9009\u62e9")) this.selectedPath="";
        else this.selectedPath = selectedPath;
        this.activity = activity;
        this.unitSize = unitSize;
        textSize = (int) (unitSize * 1.7);
        itemTextSize= (int) (unitSize*1.5);
        fullParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        wrapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(this.activity);
        popupWindow.setContentView(buildContent());
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(unitSize*35);//调整总的高度的地方
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                PopwinAddress.this.activity.getWindow().setAttributes(windowParams);
            }
        });
    }

    LinearLayout buildContent() {
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5 * unitSize);
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setLayoutParams(llParam);
        rootLayout.addView(bottomLayout);
        buildBottomBar(bottomLayout);

        LinearLayout.LayoutParams llCParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llCParam.setMargins(unitSize, unitSize, unitSize, unitSize);
        columnsLayout = new LinearLayout(activity);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        columnsLayout.setLayoutParams(llCParam);
        columnsLayout.setBackgroundColor(Color.YELLOW);
        rootLayout.addView(columnsLayout);
        LinearLayout.LayoutParams llsvParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                unitSize * 4);
        for (int i = 0; i < columnCount; i++) {
            LinearLayout.LayoutParams svParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            svParam.weight = 1;

            ScrollView sv = new ScrollView(activity);
            scrollViews[i] = sv;
            sv.setOnTouchListener(scrollTouchListener);
            sv.setLayoutParams(svParam);
            sv.setVerticalScrollBarEnabled(false);
            sv.setBackgroundColor(columnColors[i]);
            LinearLayout ll = new LinearLayout(activity);
            ll.setLayoutParams(wrapParams);
            ll.setOrientation(LinearLayout.VERTICAL);
            sv.addView(ll);
            columnLayouts.add(ll);
            columnsLayout.addView(sv);
        }

        //加半透明
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4 * unitSize);
        TextView tv = new TextView(activity);
        // The negative top margin drags this 4-unit strip up over the columns, where it highlights
        // one row; rows are also 4 units tall, so the strip matches one row's height.
        lay.setMargins(0,-17*unitSize,0,0);
        tv.setLayoutParams(lay);
        tv.setBackgroundColor(Color.parseColor("#ffffaa"));
        tv.setAlpha(0.2f);
        rootLayout.addView(tv);
        // With no path, the first entry at each level is chosen: column i is filled from code,
        // child 4 (the first real row after four blanks) is selected, and code moves to that
        // entry's value. The loop stops at the column count, on a null list, or on a level with
        // four or fewer entries, and that level is left unfilled.
        if (selectedPath.length() <= 0) {
            List<AddressEntity> ads;
            int code = rootCode;
            for (int i = 0; ; i++) {
                ads = loadAddresses(code);
                if (ads == null || ads.size() <= 4) break;
                if (i >= columnCount) break;
                fillColumn(columnLayouts.get(i), ads, 1);
                code = ads.get(0).output_value;
                selectedViews[i] = (TextView) columnLayouts.get(i).getChildAt(4);
            }
        } else {
            // A single name is looked up only at the root level. Column 1, if the entry has a next
            // level, is filled at position 0, which leaves a blank row in the band and nothing
            // selected there.
            if (!selectedPath.contains("-")) {
                List<AddressEntity> ads = loadAddresses(rootCode);
                int index = indexOfText(ads, selectedPath);
                if (index >= 0) {
                    AddressEntity ae = ads.get(index);
                    fillColumn(columnLayouts.get(0), ads, index+1);
                    selectedViews[0] = (TextView) columnLayouts.get(0).getChildAt(4 + index);  //选中
                    List<AddressEntity> childAds = loadAddresses(ae.output_value);
                    if (childAds != null) fillColumn(columnLayouts.get(1), childAds, 0);
                }
            } else {
                // Each part is matched in the level reached so far. A part that is not found
                // leaves code unchanged, so the next part is searched in the same list. Parts past
                // the last column are matched but change nothing.
                String[] arr = selectedPath.split("-");
                List<AddressEntity> ads;
                int code = rootCode;
                for (int i = 0, len = arr.length; i < len; i++) {
                    ads = loadAddresses(code);
                    int index = indexOfText(ads, arr[i]);
                    if (index >= 0) {
                        AddressEntity ae = ads.get(index);
                        if (i < columnLayouts.size()) {
                            // Scrolling to index+1 rows puts child 4+index, the match, three rows
                            // below the top visible row; scrollTouchListener picks the same row.
                            fillColumn(columnLayouts.get(i), ads, index+1);
                            code = ae.output_value;
                            selectedViews[i] = (TextView) columnLayouts.get(i).getChildAt(4 + index);  //选中
                        }
                    }
                }
                updateSelectionText();
            }
        }
        updateSelectionText();
        return rootLayout;
    }
    /**
     * Lays the bar out horizontally at weights 4 to 1: a white ScrollView stacking addressView
     * over codeView, each 4 units tall, and then the confirm button. Both text views stay empty
     * until updateSelectionText runs.
     */
    void buildBottomBar(LinearLayout bottomLayout) {
        LinearLayout.LayoutParams fcLLParam;
        LinearLayout.LayoutParams llParam;
        fcLLParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        fcLLParam.setMargins(unitSize, unitSize, 0, 0);
        fcLLParam.weight = 4;
        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llParam.setMargins(0, 0, 0, 0);
        ScrollView fcScrollView = new ScrollView(activity);
        fcScrollView.setVerticalScrollBarEnabled(false);
        fcScrollView.setBackgroundColor(Color.WHITE);
        fcScrollView.setLayoutParams(fcLLParam);
        bottomLayout.addView(fcScrollView);
        LinearLayout fcLL = new LinearLayout(activity);
        fcLL.setOrientation(LinearLayout.VERTICAL);
        fcLL.setLayoutParams(llParam);
        fcScrollView.addView(fcLL);
        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4 * unitSize);
        addressView = new TextView(activity);
        addressView.setLayoutParams(llParam);
        addressView.setText("");
        addressView.setGravity(Gravity.CENTER);
        addressView.setBackgroundColor(Color.WHITE);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addressView.setTextColor(Color.BLACK);
        fcLL.addView(addressView);

        codeView = new TextView(activity);
        codeView.setLayoutParams(llParam);
        codeView.setText("");
        codeView.setGravity(Gravity.CENTER);
        codeView.setBackgroundColor(Color.WHITE);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        codeView.setTextColor(Color.BLACK);
        fcLL.addView(codeView);

        fcLLParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        fcLLParam.setMargins(unitSize, unitSize, unitSize, 0);
        fcLLParam.weight = 1;
        confirmButton = new TextView(activity);
        confirmButton.setLayoutParams(fcLLParam);
        confirmButton.setText("\u786e\u8ba4");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(Color.parseColor("#FF5555"));
        bottomLayout.addView(confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which restores window opacity
                // before the result is built.
                popupWindow.dismiss();
                if(callback!=null){
                    AddressEntity ae=new AddressEntity();
                    // If column 0 or column 1 has no choice, a freshly constructed AddressEntity
                    // is passed on. Otherwise each level whose tag has more than one character
                    // writes its name, and mleve and output_value are overwritten level by level,
                    // so they end at the deepest level: tags 11 and 1101 give mleve 2 and
                    // output_value 1101.
                    if(selectedViews[0]==null||selectedViews[1]==null){callback.GetAddressEntity(ae);}
                    else {
                        if (selectedViews[0] != null && selectedViews[0].getTag().toString().length() > 1) {
                            ae.mpro = selectedViews[0].getText().toString();
                            ae.mleve = 1;
                            ae.output_value = Integer.parseInt(selectedViews[0].getTag().toString());
                        }
                        if (selectedViews[1] != null && selectedViews[1].getTag().toString().length() > 1) {
                            ae.mcity = selectedViews[1].getText().toString();
                            ae.mleve = 2;
                            ae.output_value = Integer.parseInt(selectedViews[1].getTag().toString());
                        }
                        if (selectedViews[2] != null && selectedViews[2].getTag().toString().length() > 1) {
                            ae.mtown = selectedViews[2].getText().toString();
                            ae.mleve = 3;
                            ae.output_value = Integer.parseInt(selectedViews[2].getTag().toString());
                        }
                        if (selectedViews[3] != null && selectedViews[3].getTag().toString().length() > 1) {
                            ae.mviage = selectedViews[3].getText().toString();
                            ae.mleve = 4;
                            ae.output_value = Integer.parseInt(selectedViews[3].getTag().toString());
                        }
                        // output_txt takes the whole joined text shown in the bar, not just the
                        // deepest name.
                        ae.output_txt = addressView.getText().toString();
                        callback.GetAddressEntity(ae);
                    }
                }
            }
        });
    }
    /**
     * Returning false leaves the ScrollView to handle the drag and fling itself. When the finger
     * lifts, the scroll offset is read 800 ms later and turned into a row index, and that row is
     * clicked, which runs selectItem just as a tap would.
     */
    View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, final MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    final ScrollView scrollView = (ScrollView) v;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 滚动停止后选中居中位置的条目
                            double rows = (float) scrollView.getScrollY() / (4 * unitSize);
                            // Adding 3.5 and then truncating rounds to the nearest row and adds
                            // the three rows above the band: a scrollY of 10 units is 2.5 rows,
                            // which gives position 6. A position past the last row is skipped by
                            // the count check below.
                            int position = (int) (rows + 3.5);
                            Log.w("litop",position+"YTOP="+scrollView.getScrollY());
                            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
                            if (linearLayout.getChildCount() > position) {
                                linearLayout.getChildAt(position).performClick();
                            }
                        }
                    }, 800);
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Finds the clicked row's column, clears the choice in that column and every deeper one, then
     * records the row. Each pass of the loop scrolls the latest choice into the band and expands
     * it. When a new column comes back, its child 4 becomes that column's choice, so one click
     * picks first entries down to the deepest level that loads. A row outside every column leaves
     * columnIndex at 0.
     */
    private void selectItem(View v) {
        LinearLayout colunmLayout = (LinearLayout)v.getParent();
        int columnIndex = 0;
        int columnSize = columnLayouts.size();
        for (int i = 0; i < columnSize; i++) {
            if (!columnLayouts.get(i).equals(colunmLayout)) {
                continue;
            }
            for (int k = i; k < columnSize; k++) {
                selectedViews[k] = null;
            }
            columnIndex = i;
            break;
        }
        TextView selectedView = (TextView)v;
        selectedViews[columnIndex] = selectedView;
        while(true) {
            LinearLayout p = scrollToAndExpand(selectedView);
            if (p == null) {
                break;
            }
            columnIndex += 1;
            selectedView = (TextView)p.getChildAt(4);
            selectedViews[columnIndex] = selectedView;
        }
        updateSelectionText();
    }
    /**
     * Linear search by display text; when names repeat, the first match wins, and a null list or
     * no match gives -1, which callers treat as not found.
     */
    int indexOfText(List<AddressEntity> ads, String txt) {
        if (ads == null) return -1;
        for (int i = 0, len = ads.size(); i < len; i++) {
            AddressEntity address = ads.get(i);
            if (address.output_txt.equals(txt)) {
                return i;
            }
        }
        return -1;
    }
    // 把选中条目滚动到列中，再展开它的下一级
    LinearLayout scrollToAndExpand(TextView tv) {
        if (tv == null) return null;
        LinearLayout colunmLayout = (LinearLayout) tv.getParent();
        // Scrolling to the row's offset minus 12 units, three 4-unit rows, leaves the row three
        // rows below the top, in the band: a row at 24 units scrolls to 12 units.
        int offset = tv.getTop() - colunmLayout.getTop();
        ((ScrollView) colunmLayout.getParent()).scrollTo(0, offset - unitSize * 12);
        // Every row gets an int tag, so this test passes for all rows; blank rows carry 0 and
        // reach the expandItem branch that clears deeper columns.
        if (tv.getTag() != null && tv.getTag().toString().length() > 0) {
            return expandItem(tv);
        }
        return null;
    }
    /**
     * Rebuilds both bar texts from selectedViews in column order: the names of levels whose tag
     * has more than one character are joined with "-", and codeView keeps the tag of the deepest
     * such level or stays empty.
     */
    void updateSelectionText() {
        String text = "";
        codeView.setText("");
        if (selectedViews[0] != null && selectedViews[0].getTag().toString().length() > 1) {
            text = selectedViews[0].getText().toString();
            codeView.setText(selectedViews[0].getTag().toString());
        }
        if (selectedViews[1] != null && selectedViews[1].getTag().toString().length() > 1) {
            text += "-" + selectedViews[1].getText().toString();
            codeView.setText(selectedViews[1].getTag().toString());
        }
        if (selectedViews[2] != null && selectedViews[2].getTag().toString().length() > 1) {
            text += "-" + selectedViews[2].getText().toString();
            codeView.setText(selectedViews[2].getTag().toString());
        }
        if (selectedViews[3] != null && selectedViews[3].getTag().toString().length() > 1) {
            text += "-" + selectedViews[3].getText().toString();
            codeView.setText(selectedViews[3].getTag().toString());
        }
        addressView.setText(text);
    }
    /**
     * A null entry makes a blank padding row with empty text and tag 0. Every row is 4 units tall
     * and single-line, and sends its clicks to selectItem.
     */
    void addItemView(LinearLayout columnLayout, AddressEntity a) {
        String text = "";
        int code = 0;
        if (a != null) {
            text = a.output_txt;
            code = a.output_value;
        }
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 4*unitSize);
        TextView itemView = new TextView(activity);
        itemView.setTextColor(Color.WHITE);
        itemView.setLayoutParams(itemParam);
        itemView.setGravity(Gravity.CENTER);
        itemView.setText(text);
        itemView.setTag(code);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        itemView.setOnClickListener(itemClickListener);
        itemView.setSingleLine(true);
        columnLayout.addView(itemView);
    }
    /**
     * Code 0 means the top level, read as the code range 1 to 99; any other code goes to
     * queryByCode. A DbAddress is opened and closed around each query.
     */
    List<AddressEntity> loadAddresses(int code) {
        if (code == 0) {
            return loadAddressRange(1, 99);
        } else {
            DbAddress instance = new DbAddress();
            instance.initDatabase(activity);
            List<AddressEntity> ads = instance.queryByCode(code);
            instance.close();
            return ads;
        }
    }
    List<AddressEntity> loadAddressRange(int from, int to) {
        DbAddress instance = new DbAddress();
        instance.initDatabase(activity);
        List<AddressEntity> ads = instance.queryRange(from, to);
        instance.close();
        return ads;
    }
    /**
     * Clears the target column and every column after it, then adds four blank rows, one row per
     * entry, and three blank rows: 10 entries give 17 rows, with the entries at children 4 to 13.
     * The four leading blanks let the first entry sit in the band at position 1. position is the
     * row index to scroll to; it is index+1 for entry index.
     */
    void fillColumn(LinearLayout colunmLayout, List<AddressEntity> ads, final int position) {
        int clearing = 0;
        int columnSize = columnLayouts.size();
        for (int i = 0; i < columnSize; i++) {
            if (colunmLayout.equals(columnLayouts.get(i))) {
                clearing = 1;
            }
            if (clearing != 0) {
                if (columnLayouts.get(i) != null) {
                    columnLayouts.get(i).removeAllViews();
                }
            }
        }
        for (int i = 0, len = ads.size() + 7; i < len; i++) {
            AddressEntity a = null;
            if (i >= 4 && i <= ads.size() + 3){a = ads.get(i-4);}else{a = null;}
            addItemView(colunmLayout, a);
        }
        scrollColumnTo(position, (ScrollView)colunmLayout.getParent());
    }
    /**
     * Scrolls to position rows after 260 ms; the delay lets the newly added rows be laid out
     * first, since ScrollView clamps scrollTo to its child's size.
     */
    void scrollColumnTo(final int position, final ScrollView scrollView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, position * 4 * unitSize);
            }
        },260);
    }
    /**
     * Picks a code range for the next level from the size of the row's code, loads it, and fills
     * the next column with its first entry in the band, then returns that column. It returns null
     * when the code is below 9, when the range loads nothing, or when the row is already in the
     * last column.
     */
    LinearLayout expandItem(TextView tv) {
        if (tv == null) return null;
        int code = Integer.parseInt(tv.getTag().toString());
        int columnIndex = 0;
        // Codes below 9, including the 0 of blank rows, end the chain: every column after this one
        // is emptied and its choice cleared.
        if (code < 9) {
            LinearLayout colunmLayout = (LinearLayout) tv.getParent();
            int columnSize = columnLayouts.size();
            int parentIndex = -1;
            for (int i = 0; i < columnSize; i++) {
                if (columnLayouts.get(i).equals(colunmLayout)) {
                    parentIndex = i;
                    continue;
                }
                if (parentIndex >= 0) {
                    if (columnLayouts.get(i) != null) {
                        columnLayouts.get(i).removeAllViews();
                    }
                    selectedViews[i] = null;
                }
            }
            updateSelectionText();
            return null;
        }
        int from = 0, to = 0;
        // 根据编码大小确定下一级编码的查询范围
        if(code>9&&code<99){
            if(code==11||code==12||code==31||code==50){
                    from = code*10000;
                    to = from+9999;}else {
                from = code * 100;
                to = from + 99;
                }
        }else if (code>99&&code<9999) {
            if (code/10000==11||code/10000==12||code/10000==31||code/10000==50) {
                    from = code * 1000;
                    to = from + 999;
                }else {
                    from = code * 100;
                    to = from + 99;
                }
        }else if (code>9999&&code<999999) {
                    from = code * 1000;
                    to = from + 999;
        } else if (code>999999){Log.w("tta",code+","+code/10000000);
        }
        List<AddressEntity> ads = loadAddressRange(from, to);
        if (ads != null && ads.size() >= 1) {

            LinearLayout colunmLayout = (LinearLayout) tv.getParent();
            int columnSize = columnLayouts.size();
            for (int i = 0; i < columnSize; i++) {
                if (columnLayouts.get(i).equals(colunmLayout)) {
                    columnIndex = i;
                    break;
                }
            }
        // A row in the last column yields no deeper column, so the cascade in selectItem stops
        // there; otherwise the next column is filled at position 1, which puts its first entry in
        // the band.
        if (columnIndex >= columnCount - 1){return null;}else {
            fillColumn(columnLayouts.get(columnIndex + 1), ads, 1);
            updateSelectionText();
            return columnLayouts.get(columnIndex + 1);}
        }
        return null;
    }
}
