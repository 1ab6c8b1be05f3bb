/*
 * Binds AgrActivity's four view fields to their ids in the inflated layout after the base binding
 * has run, so the fields are set before the activity's init methods use them.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.StateButton;

public class AgrActivity_ViewBinding<T extends AgrActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AgrActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup fails with an error naming the quoted field if the id is absent or the view
        // is of another type.
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", StateButton.class);
        target.btnNoAgree = Utils.findRequiredViewAsType(source, R.id.btn_no_agree, "field 'btnNoAgree'", StateButton.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }
}
