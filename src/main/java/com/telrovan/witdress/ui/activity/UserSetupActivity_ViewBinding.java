/*
 * Binds UserSetupActivity's layout container and nine TextView controls by id into its fields,
 * after the base class has bound the views every BaseActivity shares. initView and initListener
 * read these fields, so they need this binding done first.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;

@SuppressWarnings("unchecked")
public class UserSetupActivity_ViewBinding<T extends UserSetupActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public UserSetupActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Every lookup is required: a missing id or a view of another class throws with the quoted
    // field name instead of leaving the field null.
    target.abslaySet = Utils.findRequiredViewAsType(source, R.id.abslay_set, "field 'abslaySet'", AbsoluteLayout.class);
    target.tvSetScreen = Utils.findRequiredViewAsType(source, R.id.tv_set_screen, "field 'tvSetScreen'", TextView.class);
    target.tvSetChoice = Utils.findRequiredViewAsType(source, R.id.tv_set_choice, "field 'tvSetChoice'", TextView.class);
    target.tvLoginSetup = Utils.findRequiredViewAsType(source, R.id.tv_login_setup, "field 'tvLoginSetup'", TextView.class);
    target.tvSystemSetup = Utils.findRequiredViewAsType(source, R.id.tv_system_setup, "field 'tvSystemSetup'", TextView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.tvSys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tvSys'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvFwxk = Utils.findRequiredViewAsType(source, R.id.tv_fwxk, "field 'tvFwxk'", TextView.class);
  }
}
