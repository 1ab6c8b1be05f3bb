/*
 * Butter Knife binding for RegisterActivity. The constructor runs the base binding, then finds
 * each of the thirteen annotated views in the source view by id and assigns it directly to the
 * activity's package-private field.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;
import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public RegisterActivity_ViewBinding(T target, View source) {
        // The base binding runs first, so the inherited BaseActivity fields are filled before
        // these are set.
        super(target, source);
        // A missing id or a view of another class throws an exception right here, naming the
        // quoted field. The layout must therefore define every one of these ids with a matching
        // view type.
        target.svBody = Utils.findRequiredViewAsType(source, R.id.sv_body, "field 'svBody'", ScrollView.class);
        target.absLayout = Utils.findRequiredViewAsType(source, R.id.abslay_body, "field 'absLayout'", AbsoluteLayout.class);
        target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyDelLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", MyDelLayout.class);
        target.llPwdAgain = Utils.findRequiredViewAsType(source, R.id.ll_pwd_again, "field 'llPwdAgain'", LinearLayout.class);
        target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", MyDelLayout.class);
        target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", MyDelLayout.class);
        target.cvYzh = Utils.findRequiredViewAsType(source, R.id.cv_yzh, "field 'cvYzh'", MyCheckView.class);
        target.cvAgree = Utils.findRequiredViewAsType(source, R.id.cv_agree, "field 'cvAgree'", MyCheckView.class);
        target.btnGetCheck = Utils.findRequiredViewAsType(source, R.id.btn_get_check, "field 'btnGetCheck'", StateButton.class);
        // sbtnReed is bound as a TextView, not a StateButton. The class passed here must match the
        // field's declared type, or the assignment will not compile.
        target.sbtnReed = Utils.findRequiredViewAsType(source, R.id.btn_reed, "field 'sbtnReed'", TextView.class);
        target.sbtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'sbtnOk'", StateButton.class);
    }
}
