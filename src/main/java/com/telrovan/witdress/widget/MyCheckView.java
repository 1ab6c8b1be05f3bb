/*
 * A tappable row with an icon and a text that flips a checked flag on each click and swaps the
 * icon to match. bgStyle 2 uses the radio images and every other value uses the check images.
 * setBgStyle with a value above 1 also gives the row a box background whose fill follows checked
 * at that moment. Icon size, text size and padding come from the CSSwit singleton.
 */
package com.telrovan.witdress.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrovan.witdress.R;
import com.telrovan.witdress.witdiv.CSSwit;

public class MyCheckView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.iv)
    ImageView img;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    boolean checked = false;
    int bgStyle = 1; //1=图标+文字 ，2=单选按钮+文字

    public MyCheckView(Context context) {
        super(context);
        initView(context);
    }

    public MyCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root returns this layout itself, so the bind call fills this view's
     * img and tvMsg, and the click listener covers the whole row.
     */
    private void initView(Context context) {
        //加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mycheck, this);
        //绑定初始化ButterKnife
        ButterKnife.bind(view);

        view.setOnClickListener(this);

        // The first icon is always a check image, since checked is false and bgStyle is still 1
        // here.
        img.setImageResource(checked ? R.mipmap.check_on : R.mipmap.check_off);
        img.getLayoutParams().width = CSSwit.getInstance().spacing * 2;
        img.getLayoutParams().height = CSSwit.getInstance().spacing * 2;
        // textSize is applied as raw pixels, not scaled units.
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, CSSwit.getInstance().textSize);
        setPadding(CSSwit.getInstance().spacing, 0, 0, 0);
        tvMsg.setPadding(CSSwit.getInstance().spacing, 0, 0, 0);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View view) {
        checked = !checked;
        if (bgStyle == 1)  //1=图标+文字
            img.setImageResource(checked ? R.mipmap.check_on : R.mipmap.check_off);
        else if (bgStyle == 2) { //2=单选按钮+文字
            img.setImageResource(checked ? R.mipmap.radio_1 : R.mipmap.radio_0);
        } else  //其他=同1的图标
            img.setImageResource(checked ? R.mipmap.check_on : R.mipmap.check_off);
    }

    public void setBgStyle(int bgStyle) {
        this.bgStyle = bgStyle;
        // A value of 1 or less only stores the style; the icon changes on the next click or
        // setChecked.
        if (bgStyle > 1) {
            if (bgStyle == 2) //2=单选按钮
                img.setImageResource(checked ? R.mipmap.radio_1 : R.mipmap.radio_0);
            else
                img.setImageResource(checked ? R.mipmap.check_on : R.mipmap.check_off);//同1的图标
            // The cast needs bg_check_box_style to load as a GradientDrawable; the fill is chosen
            // once here, since onClick and setChecked only swap the icon.
            setBackgroundResource(R.drawable.bg_check_box_style);
            ((GradientDrawable) this.getBackground()).setColor(Color.parseColor(checked ? "#FFFF54" : "#EFEFEF"));
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (bgStyle == 1)  //1=图标+文字
            img.setImageResource(this.checked ? R.mipmap.check_on : R.mipmap.check_off);
        else if (bgStyle == 2) //2=单选按钮+文字
            img.setImageResource(this.checked ? R.mipmap.radio_1 : R.mipmap.radio_0);
        else  //其他=同1的图标
            img.setImageResource(this.checked ? R.mipmap.check_on : R.mipmap.check_off);
    }

    public void setTvMsg(String msg) {
        this.tvMsg.setText(msg);
    }
}
