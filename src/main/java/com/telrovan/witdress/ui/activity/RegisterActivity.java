/*
 * Registration screen that collects a phone number as the account, a password typed twice and an
 * SMS verification code, then hands submission to RegisterPter. The presenter reaches the fields
 * through the getters required by IRegisterAtView. This activity wires focus and click listeners
 * that show hints in tvLog and toast validation messages. Leaving a valid phone field, or tapping
 * the code button, asks the presenter for an SMS code. Pausing stops the presenter's countdown,
 * and a permission answer with request code 100 is routed by PermissionGen to the annotated
 * success or failure method.
 */
package com.telrovan.witdress.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.RegisterPter;
import com.telrovan.witdress.ui.view.IRegisterAtView;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;
import com.telrovan.witdress.witdiv.CSSwit;
import com.telrovan.witdress.witdiv.DivFL;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class RegisterActivity extends BaseActivity implements IRegisterAtView {

    @BindView(R.id.abslay_body)
    AbsoluteLayout absLayout;
    @BindView(R.id.sv_body)
    ScrollView svBody;

    @BindView(R.id.tv_log)
    TextView tvLog;

    @BindView(R.id.et_name)
    MyDelLayout etName;
    @BindView(R.id.et_pwd)
    MyDelLayout etPwd;
    @BindView(R.id.ll_pwd_again)
    LinearLayout llPwdAgain;
    @BindView(R.id.et_pwd_again)
    MyDelLayout etPwdAgain;
    @BindView(R.id.et_check)
    MyDelLayout etCheck;

    @BindView(R.id.cv_yzh)
    MyCheckView cvYzh;
    @BindView(R.id.cv_agree)
    MyCheckView cvAgree;

    @BindView(R.id.btn_get_check)
    StateButton btnGetCheck;
    @BindView(R.id.btn_reed)
    TextView sbtnReed;
    @BindView(R.id.btn_ok)
    StateButton sbtnOk;
    /**
     * Package-private flags. accountExists is read by every focus handler here to decide whether
     * tvLog shows the account-exists notice or the field's own hint.
     */
    boolean codeRequested = false;
    boolean accountExists = false;
    /**
     * Created with no looper argument while the activity is built, so it handles messages on that
     * thread's looper. A message with what equal to 1 must carry a String code in obj, and that
     * code is written into the code field.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String code = (String) msg.obj;
                etCheck.setEditTextValue(code);
            }
        }
    };

    protected RegisterPter newRegisterPresenter() {
        return new RegisterPter(this);
    }

    /**
     * These getters expose the bound views so the presenter can read and change them without
     * holding its own references.
     */
    @Override
    public MyDelLayout getAccountLayout() {
        return etName;
    }


    @Override
    public MyDelLayout getPasswordLayout() {
        return etPwd;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newRegisterPresenter();
    }

    @Override
    public MyDelLayout getConfirmPasswordLayout() {
        return etPwdAgain;
    }

    @Override
    public MyDelLayout getCodeLayout() {
        return etCheck;
    }

    @Override
    public StateButton getSendCodeButton() {
        return btnGetCheck;
    }

    @Override
    public MyCheckView getAutoStationCheckView() {
        return cvYzh;
    }

    @Override
    public MyCheckView getAgreeCheckView() {
        return cvAgree;
    }

    @Override
    public LinearLayout getPasswordAgainLayout() {
        return llPwdAgain;
    }



    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initListener() {
        super.initListener();

        // setOnFocusChangeListener keeps one listener per view, so each call replaces any earlier
        // focus listener on these inner EditTexts.
        etName.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
            this.onNameFocusChange( view, hasFocus);

        });

        etPwd.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
            this.onPwdFocusChange( view, hasFocus);

        });
        etPwdAgain.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
            this.onPwdAgainFocusChange(view, hasFocus);
        });
        etCheck.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
            this.onCheckFocusChange(view, hasFocus);
        });

        // getImgR is the right-side image of the password field, set to R.mipmap.see2 in initView;
        // tapping it runs the visibility toggle.
        etPwd.getImgR().setOnClickListener((view) -> {

            this.onShowPwdClick(view);
        });
        btnGetCheck.setOnClickListener((view) -> {

            this.onGetCheckClick(view);
        });
        sbtnReed.setOnClickListener((view) -> {

            this.openServiceAgreement(view);
        });
        sbtnOk.setOnClickListener((view) -> {

            this.onSubmitClick(view);
        });
    }

    @Override
    public void initView() {
        super.initView();

        setToolbarTitle("注册");
        svBody.setPadding(B11, B11, B11, B11);
        tvLog.setPadding(B11, B11, B11, B11);
        tvLog.setText(UIUtils.getString(R.string.registra_msg));

        etName.setEditTextHint("请输入手机号作为账号");
        etPwd.setEditTextHint("请输入密码");
        etName.setEditTextInputType(InputType.TYPE_CLASS_PHONE);

        etPwdAgain.setEditTextHint("请再次输入密码");
        // Masks the confirmation entry with the standard password transformation.
        etPwdAgain.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        etCheck.setEditTextHint("请输入验证码");
        etPwd.setImageResourceRight(R.mipmap.see2);
        cvYzh.setTvMsg("自动分配驿站");
        // Both check views start ticked, so automatic station assignment and agreement to the
        // service terms are on by default.
        cvYzh.setChecked(true);
        cvAgree.setTvMsg("同意许可服务协议");
        cvAgree.setChecked(true);
        sbtnReed.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // A launching Intent may pass the phone number under the "phone" extra. When that extra is
        // absent, the account field is set to an empty string rather than null.
        getAccountLayout().setEditTextValue(getIntent().getStringExtra("phone") == null ? "" : getIntent().getStringExtra("phone"));
    }

    private void onNameFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            tvLog.setText(accountExists ? "提示：帐号已存在。" : getResources().getString(R.string.registra_log));
        } else {
            // While the presenter reports countingDown, nothing is validated or requested. Leaving
            // the field during a countdown therefore sends no second SMS request.
            if (((RegisterPter) mPresenter).countingDown == false) {
                String whatToast = "";
                if (TextUtils.isEmpty(etName.getEditTextValue())) {
                    whatToast = "手机号码不能为空";
                } else {
                    // A valid number requests the code and returns before the toast. whatToast is
                    // left empty only on this path, so no blank toast is shown.
                    if (StringUtils.isValidPhone(etName.getEditTextValue())) {
                        ((RegisterPter) mPresenter).requestSmsCode();
                        return;
                    } else {
                        whatToast = "请输入正确手机号";
                    }
                }
                UIUtils.showToast(whatToast);
            }
        }
    }

    /**
     * Runs the same empty and format checks as onNameFocusChange, but without the countingDown
     * guard.
     */
    private void onGetCheckClick(View view) {
        String whatToast = "";
        if (TextUtils.isEmpty(etName.getEditTextValue())) {
            whatToast = "手机号码不能为空";
        } else {
            if (StringUtils.isValidPhone(etName.getEditTextValue())) {
                ((RegisterPter) mPresenter).requestSmsCode();
                return;
            } else {
                whatToast = "请输入正确手机号";
            }
        }


        UIUtils.showToast(whatToast);

    }

    private void onShowPwdClick(View view) {

        ((RegisterPter) mPresenter).togglePasswordVisibility();

        // After the toggle, the absolute layout is laid out again through DivFL, using B11 and the
        // margin from the CSSwit singleton.
        DivFL.getInstance().layoutFloat(absLayout, B11, B11, CSSwit.getInstance()._margin);
    }

    private void onPwdAgainFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            tvLog.setText(accountExists ? "提示：帐号已存在。" : "提示：再次输入密码,长度为1-16。");
        } else {
            // Compared with String.equals when the field loses focus, so case and spaces count.
            // The mismatch only produces a toast here; this handler does not stop submission.
            if (!etPwd.getEditTextValue().equals(etPwdAgain.getEditTextValue())) {
                UIUtils.showToast("两次输入密码不一致");
            }

        }
    }

    private void openServiceAgreement(View view) {
        // Opens WebViewActivity with the license page address and a title passed as Intent extras.
        jumpToActivity(new Intent(this, WebViewActivity.class).putExtra("url", "http://www.vendor.example/com/license.html").putExtra("title", "服务条款和隐私政策"));
    }

    private void onSubmitClick(View view) {
        ((RegisterPter) mPresenter).submitRegister();
    }

    private void onCheckFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {

            tvLog.setText(accountExists ? "提示：帐号已存在。" : "提示：请输入验证码。");
        }
    }

    private void onPwdFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {

            tvLog.setText(accountExists ? "提示：帐号已存在。" : "提示：密码不要过于简单，尽量避开生日、手机尾号、姓名拼音，最长16位，区分大小写，最好包含数字、大小写字母和符号");
        } else {
            String whatToast = "";
            // An empty password gets a prompt toast. Otherwise passwordStrength, given both the
            // account and the password, supplies the toast text.
            if (etPwd.getEditTextValue().length() == 0) {

                whatToast = "请输入密码";
            } else {
                if (TextUtils.isEmpty(etPwd.getEditTextValue())) {
                    return;
                }
                whatToast = StringUtils.passwordStrength(etName.getEditTextValue(), etPwd.getEditTextValue());
            }
            UIUtils.showToast(whatToast);
        }


    }

    @Override
    protected void onPause() {
        // Stops the presenter's countdown each time the screen leaves the foreground.
        super.onPause();
        ((RegisterPter) mPresenter).stopCountdown();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen matches the request code to methods annotated with PermissionSuccess or
        // PermissionFail. The two methods below are reached only through this forward, with code
        // 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Once the permission is granted, the presenter starts its countdown with the argument false.
     */
    @PermissionSuccess(requestCode = 100)
    public void requestSMSSuccess() {
        ((RegisterPter) mPresenter).startCountdown(false);
    }

    @PermissionFail(requestCode = 100)
    public void requestSMSFail() {
        // When the permission is refused, the code is still requested from the presenter, but only
        // while a network connection is present; otherwise nothing happens.
        if (NetUtils.isNetworkConnected(this)) {
            ((RegisterPter) mPresenter).requestSmsCode();

        }

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }


}
