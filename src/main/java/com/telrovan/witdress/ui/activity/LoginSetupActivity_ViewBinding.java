/*
 * Binds the views of LoginSetupActivity onto its fields once the base binding has run. Each lookup
 * goes through Utils.findRequiredViewAsType. That call throws IllegalStateException, naming the
 * quoted field, if the id is absent from the inflated layout or the view has a different class. So
 * the layout must hold all thirteen ids with exactly these view types.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

public class LoginSetupActivity_ViewBinding<T extends LoginSetupActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public LoginSetupActivity_ViewBinding(T target, View source) {
    // The base binding runs first, so fields declared on the base activity are filled before this
    // class's own lookups.
    super(target, source);

    // Each field reads the view from the source root by its layout id.
    target.abslaySet = Utils.findRequiredViewAsType(source, R.id.abslay_set, "field 'abslaySet'", AbsoluteLayout.class);
    // Field names and ids do not always match, for example cbZw uses cv_zw. Renaming an id in the
    // layout means editing the matching line here.
    target.cbZw = Utils.findRequiredViewAsType(source, R.id.cv_zw, "field 'cbZw'", MyCheckView.class);
    target.cbRemUser = Utils.findRequiredViewAsType(source, R.id.cv_rem_user, "field 'cbRemUser'", MyCheckView.class);
    target.cbRemUserPwd = Utils.findRequiredViewAsType(source, R.id.cv_rem_userPwd, "field 'cbRemUserPwd'", MyCheckView.class);
    target.cbLoginSelf = Utils.findRequiredViewAsType(source, R.id.cv_login_self, "field 'cbLoginSelf'", MyCheckView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", StateButton.class);
    target.btnUpPwd = Utils.findRequiredViewAsType(source, R.id.btn_up_pwd, "field 'btnUpPwd'", StateButton.class);
    // The field name and the id are spelled differently here. Both must stay as written for the
    // lookup to succeed.
    target.btnCancle = Utils.findRequiredViewAsType(source, R.id.btn_up_cancle, "field 'btnCancle'", StateButton.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    target.tvZzh = Utils.findRequiredViewAsType(source, R.id.tv_zzh, "field 'tvZzh'", TextView.class);
    target.tvGlyName = Utils.findRequiredViewAsType(source, R.id.tv_gly_name, "field 'tvGlyName'", TextView.class);
    target.layGly = Utils.findRequiredViewAsType(source, R.id.lay_gly, "field 'layGly'", AutoLinearLayout.class);
    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
  }
}
