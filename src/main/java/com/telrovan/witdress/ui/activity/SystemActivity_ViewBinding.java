/*
 * Binds SystemActivity's five clickable AutoLinearLayout rows and two TextView links by id into
 * its fields, after the base binding has filled the views every BaseActivity shares. initListener
 * then attaches its handlers to these fields.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.zhy.autolayout.AutoLinearLayout;

@SuppressWarnings("unchecked")
public class SystemActivity_ViewBinding<T extends SystemActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public SystemActivity_ViewBinding(T target, View source) {
    super(target, source);

    // A missing id or a view of another class throws here with the quoted field name, so
    // initListener never sees a null field.
    target.btnCleanData = Utils.findRequiredViewAsType(source, R.id.lay_clean_data, "field 'btnCleanData'", AutoLinearLayout.class);
    target.btnCheckVersion = Utils.findRequiredViewAsType(source, R.id.lay_check_version, "field 'btnCheckVersion'", AutoLinearLayout.class);
    target.btnRecovery = Utils.findRequiredViewAsType(source, R.id.lay_recovery, "field 'btnRecovery'", AutoLinearLayout.class);
    target.btnFeedBack = Utils.findRequiredViewAsType(source, R.id.lay_feedback, "field 'btnFeedBack'", AutoLinearLayout.class);
    target.btnInstructions = Utils.findRequiredViewAsType(source, R.id.lay_instructions, "field 'btnInstructions'", AutoLinearLayout.class);
    target.tvFwxk = Utils.findRequiredViewAsType(source, R.id.tv_fwxk, "field 'tvFwxk'", TextView.class);
    target.tvYsxy = Utils.findRequiredViewAsType(source, R.id.tv_ysxy, "field 'tvYsxy'", TextView.class);
  }
}
