package com.telrovan.witdress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrovan.witdress.witdiv.CSSwit;

/**
 * An input row: left icon, text field, right icon. The left icon calls the callback listener; the
 * right icon clears the text until a caller gives it another click listener.
 */
public class MyDelLayout extends LinearLayout {
    private ImageView imgL;
    private EditText editText;
    private ImageView imgR;
    private OnCallbackListener onCallbackListener;

    public MyDelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = CSSwit.getInstance().spacing * 2;

        imgL = new ImageView(context);
        // The left icon shows only once an image is set.
        imgL.setVisibility(View.GONE);
        imgL.setOnClickListener(v -> {
            if (onCallbackListener != null) onCallbackListener.onCallback();
        });
        addView(imgL, new LayoutParams(iconSize, iconSize));

        editText = new EditText(context);
        editText.setSingleLine();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CSSwit.getInstance().textSize);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        imgR = new ImageView(context);
        imgR.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        imgR.setOnClickListener(v -> editText.setText(""));
        addView(imgR, new LayoutParams(iconSize, iconSize));
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getImgR() {
        return imgR;
    }

    public String getEditTextValue() {
        return editText.getText().toString();
    }

    public void setEditTextValue(String value) {
        editText.setText(value);
    }

    public void setEditTextHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditTextInputType(int type) {
        editText.setInputType(type);
    }

    public void setImageResourceLeft(int resId) {
        imgL.setImageResource(resId);
        imgL.setVisibility(View.VISIBLE);
    }

    public void setImageResourceRight(int resId) {
        imgR.setImageResource(resId);
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        onCallbackListener = listener;
    }

    public interface OnCallbackListener {
        void onCallback();
    }
}
