/*
 * Password-change screen with the same inputs and IChangePasswordAtView contract as the
 * account-removal screen, but its actions go to ChangePasswordAtPter. The phone is validated
 * before any code request, and the request path then depends on the connection: Wi-Fi uses
 * requestVerifyCode, other networks use resendCode, and with no network nothing happens. The new
 * password is capped at 16 characters while it is typed. Permission results for request code 100
 * start the countdown or fall back to resendCode, and pausing cancels the countdown.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.ChangePasswordAtPter;
import com.telrovan.witdress.ui.view.IChangePasswordAtView;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ChangePasswordActivity extends BaseActivity implements IChangePasswordAtView {

    @BindView(R.id.et_phone)
    MyDelLayout etPhone;
    @BindView(R.id.et_pwd)
    MyDelLayout etPwd;
    @BindView(R.id.et_confirm_pwd)
    MyDelLayout etConfirmPwd;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.abslay)
    AbsoluteLayout absLay;
    @BindView(R.id.btn_cancel)
    StateButton btnCancel;
    @BindView(R.id.btn_send)
    StateButton btnSend;
    @BindView(R.id.btn_ver_code)
    StateButton btnVerCode;
    @BindView(R.id.tv_confirm_pwd)
    TextView tvConfirmPwd;
    /**
     * True means the new password is masked and the confirmation row is visible; the right icon
     * flips it.
     */
    boolean pwdMasked = false;

    /**
     * Checks and submission happen in the presenter, which reads the fields through the getters
     * further down.
     */
    private void onConfirmClick(View view) {
        ((ChangePasswordAtPter) mPresenter).submitChangePassword();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSendCodeClick(View view) {
        String mess = null;
        // The empty check runs before the format check; either failure ends in a toast and no
        // request.
        if (TextUtils.isEmpty(etPhone.getEditTextValue())) {
            mess = "手机号码不能为空";
        } else if (!StringUtils.isValidPhone(etPhone.getEditTextValue())) {
            mess = "请输入正确手机号";
        } else {//发送验证码
            // Wi-Fi takes the requestVerifyCode path and other connections fall through to
            // resendCode; with no network the tap returns without a toast.
            if (NetUtils.isWifiConnected(this)) {
                ((ChangePasswordAtPter) mPresenter).requestVerifyCode();
            } else if (NetUtils.isNetworkAvailable(this)) {
                ((ChangePasswordAtPter) mPresenter).resendCode();
            }
            return;
        }
        UIUtils.showToast(mess);
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisible(View v) {
        // True shows icon see1, the confirmation row and masked text; false shows see2, hides the
        // row and shows plain text.
        pwdMasked = !pwdMasked;
        etPwd.setImageResourceRight(pwdMasked ? R.mipmap.see1 : R.mipmap.see2);
        tvConfirmPwd.setVisibility(pwdMasked?View.VISIBLE:View.GONE);
        etConfirmPwd.setVisibility(pwdMasked?View.VISIBLE:View.GONE);
        etPwd.getEditText().setTransformationMethod(pwdMasked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Keeps the cursor at the end of the entered text after the display change.
        etPwd.getEditText().setSelection(etPwd.getEditTextValue().length());
        UIUtils.getAllChildViews(viewMain);
    }

    /**
    *
    * 创建presenter
    *
    */
    protected ChangePasswordAtPter newPresenter() {
        return new ChangePasswordAtPter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        setToolbarTitle("修改密码");
        absLay.setPadding(M,M,M,M);

        etPhone.setEditTextHint("请输入手机号");
        etPwd.setEditTextHint("设置新密码");
        etPwd.setImageResourceRight(R.mipmap.see2);
        etConfirmPwd.setEditTextHint("请再次输入密码");
        // Prefills the phone field from the "phone" extra of the starting intent.
        etPhone.setEditTextValue(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ChangePasswordAtPter) mPresenter).cancelCountdown();//取消倒计
    }

    @Override
    public void initListener() {
        etPwd.getImgR().setOnClickListener(v -> togglePasswordVisible(v));//切换密码可见性
        etPwd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 20 characters shows the toast and keeps the first 16; input of
                // 16 or fewer characters is left unchanged.
                if(s.length()>16){
                    UIUtils.showToast("密码不能超过16位");
                    etPwd.setEditTextValue(s.toString().substring(0,16));
                }
            }
        });
        btnVerCode.setOnClickListener(v -> onSendCodeClick(v));//点击发送验证码
        btnCancel.setOnClickListener(v -> onBackClick(v));//取消
        btnSend.setOnClickListener(v -> onConfirmClick(v));//确认修改

    }

    /**
     * Getters the presenter uses to read the form and update the send-code button.
     */
    @Override
    public MyDelLayout getPhoneLayout() {
        return etPhone;
    }

    @Override
    public MyDelLayout getNewPasswordLayout() {
        return etPwd;
    }

    @Override
    public MyDelLayout getConfirmPasswordLayout() {
        return etConfirmPwd;
    }

    @Override
    public EditText getCheckCodeInput() {
        return etCheckCode;
    }

    @Override
    public StateButton getSendCodeButton() {
        return btnVerCode;
    }

    /**
     * PermissionGen calls this when a request with code 100 is granted; the countdown starts with
     * false.
     */
    @PermissionSuccess(requestCode = 100)
    public void requestSMSSuccess(){
        ((ChangePasswordAtPter) mPresenter).startCountdown(false);
    }

    @PermissionFail(requestCode = 100)
    public void requestSMSFail(){
        // On denial the code is requested through resendCode only while a network is available.
        if(NetUtils.isNetworkAvailable(this)){
            ((ChangePasswordAtPter) mPresenter).resendCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so PermissionGen can call the method annotated with the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
