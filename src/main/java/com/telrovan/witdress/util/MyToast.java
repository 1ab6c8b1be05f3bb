/*
 * Shows a centered custom toast with the given text, pixel text size and doubled padding, reusing
 * one static Toast so each call replaces the previous view and message. Any exception is
 * swallowed, so a failure shows nothing.
 */
package com.telrovan.witdress.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovan.witdress.R;

public class MyToast {
    /**
     * Created with the first call's context, which it keeps.
     */
    private static Toast toast;

    public static void show(final Context context, final CharSequence text, final int duration, int padding, int textSize) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.mytoast, null);
            TextView textView = view.findViewById(R.id.message);

            textView.setText(text);
            // Padding 8 becomes 16 px on every side.
            padding = padding * 2;
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setBackgroundResource(R.drawable.bg_toast);

            // Gravity is set only when the Toast is created; each call sets its own duration.
            if (toast == null) {
                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setDuration(duration);

            toast.setView(view);
            toast.show();
        } catch (Exception e) {}

    }
}
