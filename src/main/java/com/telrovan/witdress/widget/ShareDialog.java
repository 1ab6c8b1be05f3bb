/*
 * Shows a full-width, focusable popup with four share targets and a cancel button, and dims the
 * host activity's window while it is open. The constructor lowers the host window's alpha to 0.6,
 * inflates the layout, wires each target row to its callback method, and registers a dismiss
 * listener that sets the alpha back to 1. The layoutParams object taken from the activity window
 * is the state shared by the dimming and restoring steps.
 */
package com.telrovan.witdress.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrovan.witdress.R;

public class ShareDialog extends PopupWindow {
    Activity activity;
    WindowManager.LayoutParams layoutParams;
    private View contentView;
    LinearLayout layWechatQune;
    LinearLayout layWechat;
    LinearLayout layQq;
    LinearLayout layQqQune;

    public interface OnClickBack{
        void onQqGroupClick();
        void onWechatClick();
        void onQqClick();
        void onWechatGroupClick();
        void onCancelClick();

    }

    public ShareDialog( Activity context, OnClickBack onClickBack) {
        super(context);
        activity = context;
        // This is the host window's own attribute object; the same instance is changed and written
        // back both when dimming and on dismiss.
        layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.6f;
        // Changing alpha alone has no visible effect until setAttributes is called, which is
        // posted to the activity's UI thread here.
        activity.runOnUiThread(this::applyDimAttributes);

        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_share_easy, null);
        setContentView(contentView);

        layWechatQune = contentView.findViewById(R.id.lay_wechat_qune);
        layWechat = contentView.findViewById(R.id.lay_wechat);
        layQq = contentView.findViewById(R.id.lay_qq);
        layQqQune = contentView.findViewById(R.id.lay_qq_qune);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.bottomDialog);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        // Without this listener the host window would stay at alpha 0.6 after the popup closes.
        setOnDismissListener(this::restoreAlphaOnUiThread);

        // Cancel always gets a listener, even with a null callback, because onCancelClicked checks
        // for null itself.
        tvCancel.setOnClickListener(view -> onCancelClicked(onClickBack,view));
        // The four target rows get listeners only when a callback is given, so with null they
        // ignore taps.
        if(onClickBack!=null) {
            layWechatQune.setOnClickListener(view -> onWechatGroupClicked(onClickBack,view));
            layWechat.setOnClickListener(view -> onWechatClicked(onClickBack,view));
            layQq.setOnClickListener(view -> onQqClicked(onClickBack,view));
            layQqQune.setOnClickListener(view -> onQqGroupClicked(onClickBack,view));
        }

    }

    private void restoreAlphaOnUiThread() {
        activity.runOnUiThread(this::restoreAlpha);
    }

    private static void onQqGroupClicked(OnClickBack onClickBack, View view) {
        onClickBack.onQqGroupClick();
    }

    /**
     * Sets alpha back to 1 on the shared params and reapplies them, undoing the dimming done in
     * the constructor.
     */
    private void restoreAlpha() {
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
    }

    private static void onQqClicked(OnClickBack onClickBack, View view) {
        onClickBack.onQqClick();
    }

    private void applyDimAttributes() {
        activity.getWindow().setAttributes(layoutParams);
    }

    private static void onWechatClicked(OnClickBack onClickBack, View view) {
        onClickBack.onWechatClick();
    }

    private static void onWechatGroupClicked(OnClickBack onClickBack, View view) {
        onClickBack.onWechatGroupClick();
    }

    private static void onCancelClicked(OnClickBack onClickBack, View view) {
        if (onClickBack != null) {
            onClickBack.onCancelClick();
        }
    }
}
