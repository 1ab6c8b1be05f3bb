/*
 * Account-removal screen with phone, password, optional confirmation and check-code inputs, whose
 * actions are handed to CancleuserAtPter. The presenter reads the form through the
 * IChangePasswordAtView getters and drives the send-code button. The activity itself validates the
 * phone before asking for a code, limits requests to one per 10 seconds, toggles password masking
 * and cancels the countdown on pause. A PermissionGen result with request code 100 either starts
 * the countdown or falls back to resending the code.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.telrovan.witdress.ui.presenter.CancleuserAtPter;
import com.telrovan.witdress.ui.view.IChangePasswordAtView;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class CancleUserActivity extends BaseActivity implements IChangePasswordAtView {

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
    @BindView(R.id.btn_arrtip)
    TextView btn_arrtip;
    /**
     * Starts false; each tap on the password field's right icon flips it, and true means the text
     * is masked and the confirmation row is shown.
     */
    boolean pwdMasked = false;

    /**
     * All field checks and the request itself happen in the presenter, which reads the inputs
     * through the getters below.
     */
    private void onConfirmClick(View view) {
        ((CancleuserAtPter) mPresenter).cancelAccount();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSendCodeClick(View view) {
        String mess = null;
        // The empty check runs first, so isValidPhone never sees empty input; either failure shows
        // a toast and sends nothing.
        if (TextUtils.isEmpty(etPhone.getEditTextValue())) {
            mess = "手机号码不能为空";
        } else if (!StringUtils.isValidPhone(etPhone.getEditTextValue())) {
            mess = "请输入正确手机号";
        } else {//发送验证码，10秒内不重复发送
            // Since lastSendTime starts at 0, the first tap always passes. For example, after a
            // send at time t, a tap at t+4000 ms is ignored without a toast, while one at t+10001
            // ms sends again.
            if(System.currentTimeMillis()-lastSendTime>1000*10){
                lastSendTime = System.currentTimeMillis();
                ((CancleuserAtPter) mPresenter).resendCode();
            }
            return;
        }
        UIUtils.showToast(mess);
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisible(View view) {
        // Example: the first tap sets true, shows icon see1, reveals the confirmation label and
        // field, and masks the text; a second tap reverses all four.
        pwdMasked = !pwdMasked;
        etPwd.setImageResourceRight(pwdMasked ? R.mipmap.see1 : R.mipmap.see2);
        tvConfirmPwd.setVisibility(pwdMasked ? View.VISIBLE : View.GONE);
        etConfirmPwd.setVisibility(pwdMasked ? View.VISIBLE : View.GONE);
        etPwd.getEditText().setTransformationMethod(pwdMasked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the entered text after the display change.
        etPwd.getEditText().setSelection(etPwd.getEditTextValue().length());
        UIUtils.getAllChildViews(viewMain);
    }

    /**
     *
     * 创建presenter
     *
     */
    protected CancleuserAtPter newPresenter() {
        return new CancleuserAtPter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_cancle_user;
    }

    @Override
    public void initView() {
        setToolbarTitle("注销用户");
        absLay.setPadding(M, M, M, M);

        etPhone.setEditTextHint("请输入手机号");
        etPwd.setEditTextHint("输入密码");
        etPwd.setImageResourceRight(R.mipmap.see2);
        etConfirmPwd.setEditTextHint("输入密码");
        // Prefills the phone field from the "phone" extra of the starting intent.
        etPhone.setEditTextValue(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((CancleuserAtPter) mPresenter).cancelCountdown();//取消倒计
    }

    @Override
    public void initListener() {
        etPwd.getImgR().setOnClickListener(v -> togglePasswordVisible(v));//切换密码可见性
        btnVerCode.setOnClickListener(v -> onSendCodeClick(v));//点击发送验证码
        btnCancel.setOnClickListener(v -> onBackClick(v));//取消
        btnSend.setOnClickListener(v -> onConfirmClick(v));//确认注销


    }

    /**
     * Time in milliseconds of the last accepted code request; only onSendCodeClick reads and sets
     * it.
     */
    long lastSendTime = 0;

    /**
     * These getters form the IChangePasswordAtView contract that the presenter uses to read the
     * inputs and update the send-code button.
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
     * false as its argument.
     */
    @PermissionSuccess(requestCode = 100)
    public void requestSMSSuccess() {
        ((CancleuserAtPter) mPresenter).startCountdown(false);
    }

    /**
     * On denial a code is still requested through resendCode, but only while a network is
     * available; otherwise nothing happens.
     */
    @PermissionFail(requestCode = 100)
    public void requestSMSFail() {
        if (NetUtils.isNetworkAvailable(this)) {
            ((CancleuserAtPter) mPresenter).resendCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so PermissionGen can call the method annotated with the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
