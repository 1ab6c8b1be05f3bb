/*
 * Fills MyCheckView's img and tvMsg from the inflated views by id and clears them on unbind.
 */
package com.telrovan.witdress.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrovan.witdress.R;

public class MyCheckView_ViewBinding<T extends MyCheckView> implements Unbinder {
    protected T target;
    @UiThread
    public MyCheckView_ViewBinding(T target, View source) {
        this.target = target;
        // The lookup throws if a view is missing or of another type, so the layout must hold both
        // ids.
        target.img = Utils.findRequiredViewAsType(source, R.id.iv, "field 'img'", ImageView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.tvMsg = null;
    }
}
