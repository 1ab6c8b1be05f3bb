/*
 * Binds each @BindView field of LoginActivity by looking up its id in the inflated view tree and
 * casting to the declared type. Each lookup is required, so a missing id or wrong view type fails
 * immediately with the quoted field name in the message. The superclass constructor binds the base
 * activity's fields first.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;
import com.zhy.autolayout.AutoRelativeLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    // Runs first so the base activity's views are bound before these fields.
    super(target, source);

    // The string argument only names the field in the error raised when the view is absent or has
    // another type.
    target.layoutTit = Utils.findRequiredViewAsType(source, R.id.layout_tit, "field 'layoutTit'", AutoRelativeLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", MyDelLayout.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", MyDelLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", StateButton.class);
    target.mBtnReg = Utils.findRequiredViewAsType(source, R.id.btn_reg, "field 'mBtnReg'", StateButton.class);
    target.absLogin = Utils.findRequiredViewAsType(source, R.id.abslay_login, "field 'absLogin'", AbsoluteLayout.class);
    target.layError = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'layError'", LinearLayout.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_wjmm, "field 'tvForgetPwd'", TextView.class);
    target.tvCxsr = Utils.findRequiredViewAsType(source, R.id.tv_cxsr, "field 'tvCxsr'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'ivBg'", ImageView.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'rvUsers'", RecyclerView.class);
    target.llUserSel = Utils.findRequiredViewAsType(source, R.id.ll_user_sel, "field 'llUserSel'", LinearLayout.class);
    target.llUsers = Utils.findRequiredViewAsType(source, R.id.ll_users, "field 'llUsers'", LinearLayout.class);
    // The two agreement links and the second forget-password text are bound last, but lookup order
    // has no effect because each lookup stands alone.
    target.sbtnReed = Utils.findRequiredViewAsType(source, R.id.btn_reed, "field 'sbtnReed'", TextView.class);
    target.btnForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'btnForgetPwd'", TextView.class);
  }
}
