/*
 * Binds ChangePasswordActivity's nine view fields to their ids after the base binding has run.
 * Each lookup is required and typed, so a missing id or a view of another class fails at binding
 * time with an error naming the field. No listeners are set here; the activity attaches them in
 * initListener.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ChangePasswordActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each line assigns one field on its own, so the order of the lookups does not change the
        // result.
        target.absLay = Utils.findRequiredViewAsType(source, R.id.abslay, "field 'absLay'", AbsoluteLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MyDelLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", MyDelLayout.class);
        target.tvConfirmPwd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_pwd, "field 'tvConfirmPwd'", TextView.class);
        target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", MyDelLayout.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", StateButton.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", StateButton.class);
        // Unlike CancleUserActivity_ViewBinding, this binding binds no btn_arrtip view; the other
        // fields match field for field.
        target.btnVerCode = Utils.findRequiredViewAsType(source, R.id.btn_ver_code, "field 'btnVerCode'", StateButton.class);
    }
}
