/*
 * Paints the button with one flat colour and half-fades it while disabled, reapplying both
 * whenever the colour or the enabled state changes, so the look always follows the latest call.
 */
package com.telrovan.witdress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.telrovan.witdress.util.UIUtils;

/**
 * A button filled with its normal background colour (the skin colour until set) that fades while
 * disabled.
 */
public class StateButton extends Button {
    private int normalBackgroundColor = UIUtils.getMainColor();

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() already reports the new state when updateBackground
        // picks the alpha.
        super.setEnabled(enabled);
        updateBackground();
    }

    private void updateBackground() {
        setBackgroundColor(normalBackgroundColor);
        setAlpha(isEnabled() ? 1f : 0.5f);
    }
}
