package com.telrovan.witdress.ui.activity;

import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.telrovan.witdress.R;
import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.ISkinAtView;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.UIUtils;

/**
 * 换肤: each of the ten rows shows one colour. A tap stores it as "color_main", tells the open
 * screens through "set_skin_bg" and closes.
 */
public class SkinActivity extends BaseActivity implements ISkinAtView {
    private static final String[] SKIN_COLORS = {"#444444", "#3F51B5", "#2196F3", "#009688", "#4CAF50",
            "#FF9800", "#F44336", "#E91E63", "#9C27B0", "#795548"};

    AbsoluteLayout abslaySet;
    LinearLayout llSkinOne;
    LinearLayout llSkinTwo;
    LinearLayout llSkinThree;
    LinearLayout llSkinFour;
    LinearLayout llSkinFive;
    LinearLayout llSkinSix;
    LinearLayout llSkinSeven;
    LinearLayout llSkinEight;
    LinearLayout llSkinNine;
    LinearLayout llSkinTen;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_skin;
    }

    private LinearLayout[] skinRows() {
        return new LinearLayout[]{llSkinOne, llSkinTwo, llSkinThree, llSkinFour, llSkinFive,
                llSkinSix, llSkinSeven, llSkinEight, llSkinNine, llSkinTen};
    }

    @Override
    public void initView() {
        setToolbarTitle("换肤");
        abslaySet.setPadding(M, M, M, M);
        LinearLayout[] rows = skinRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i].setBackgroundColor(UIUtils.parseColor(SKIN_COLORS[i]));
        }
    }

    @Override
    public void initListener() {
        LinearLayout[] rows = skinRows();
        for (int i = 0; i < rows.length; i++) {
            String color = SKIN_COLORS[i];
            rows[i].setOnClickListener(v -> onSkinClick(color));
        }
    }

    private void onSkinClick(String color) {
        SPUtils.getInstance(this).putString("color_main", color);
        BroadcastManager.getInstance(this).sendBroadcast("set_skin_bg");
        finish();
    }
}
