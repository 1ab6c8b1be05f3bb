/*
 * Runs the phone-registration screen: it validates the form, drives a 60-second resend countdown
 * on the send-code button, and submits the registration request. A verification code comes from
 * one of two places. requestSmsCode asks the server to send it (smsMode true), and the server
 * checks it. startCountdown(false) generates it locally and sends it by SMS, and submitRegister
 * compares it against smsCode. submitRegister runs validateInput, checks agreement and code, shows
 * a waiting dialog and posts the fields; onRegisterResponse or showRegisterError hides that dialog
 * again. The public invitationCode and inviteInfo are read only when submitRegister builds the
 * request.
 */
package com.telrovan.witdress.ui.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.telrovan.witdress.R;
import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IRegisterAtView;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RegisterPter extends BasePresenter<IRegisterAtView> {

    /**
     * True while the password is masked; togglePasswordVisibility flips it, and only then does
     * validateInput enforce the confirmation match.
     */
    public boolean passwordMasked = false;
    public String invitationCode = "";
    // 邀请人的信息
    public JSONObject inviteInfo;
    /**
     * Handle to the one-second ticker; disposed by updateCountdown when it reaches zero or by
     * stopCountdown.
     */
    Disposable timerSubscription;
    /**
     * Locally generated code, compared in submitRegister only when smsMode is false.
     */
    String smsCode = "";
    boolean smsMode = false;
    public boolean countingDown = false;

    public RegisterPter(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * Called once per tick with the tick index: at tick 0 the button shows 60秒, at tick 59 it
     * shows 1秒, and at tick 60 the ticker is disposed and the button is re-enabled with the resend
     * label.
     */
    private void updateCountdown(Long elapsedTime) throws Exception {
        long total = 60;
        long remaining = total - elapsedTime;
        if (remaining <= 0) {
            // 计时结束
            timerSubscription.dispose();
            getView().getSendCodeButton().setEnabled(true);
            getView().getSendCodeButton().setText("重新发送");
            countingDown = false;
        } else {
            getView().getSendCodeButton().setText(remaining + "秒");
        }
    }

    private static void onSendCodeResult(ResponseBody body) throws Exception {
    }

    private void showRegisterError(Throwable e) {
        activity.hideWaitingDialog();
        UIUtils.showToast(e.getLocalizedMessage());
    }

    /**
     * Parses the body as JSON. A negative result shows the server message, replacing any message
     * containing 存在 with a fixed user-exists text. Otherwise, with auto-station checked, it
     * returns the phone and password to the caller under result code 10 and finishes. Without it,
     * it opens a web page for choosing a station number and passes the new credentials along.
     * Parse errors and missing keys fall into showRegisterError.
     */
    private void onRegisterResponse(ResponseBody regResult) throws Exception {
        try {
            activity.hideWaitingDialog();
            JSONObject json = new JSONObject(regResult.string());
            if (json.getInt("result") < 0) {
                String msg = json.getString("message");
                if (msg.contains("存在"))
                    msg = "用户已存在";

                UIUtils.showToast(msg);
            } else if (getView().getAutoStationCheckView().isChecked()) {
                UIUtils.showToast("注册成功，请登录");
                Intent intent = new Intent();
                intent.putExtra("telNum", getView().getAccountLayout().getEditTextValue());
                intent.putExtra("pwd", getView().getPasswordLayout().getEditTextValue());
                activity.setResult(10, intent);
                activity.finish();
            } else {
                UIUtils.showToast("注册成功，请选择驿站号");
                Bundle bundle = new Bundle();
                bundle.putString("title", "null");
                bundle.putString("url", "http://www.app-vendor.example/com/select_code.html");
                bundle.putString("regUserName", getView().getAccountLayout().getEditTextValue());
                bundle.putString("regUserPwd", getView().getPasswordLayout().getEditTextValue());
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                activity.jumpToActivity(intent);
            }
        } catch (Exception ex) {
            showRegisterError(ex);
        }
    }

    /**
     * Checks run in this order and only the first failure is toasted: network, empty phone, phone
     * format, empty password, spaces, length over 16, then the confirmation match.
     */
    private boolean validateInput() {
        String account = getView().getAccountLayout().getEditTextValue();
        String password = getView().getPasswordLayout().getEditTextValue();
        String confirmPassword = getView().getConfirmPasswordLayout().getEditTextValue();

        String msg = null;

        if (!NetUtils.isNetworkConnected(activity)) {
            msg = "您处于离线状态，无法使用本功能";
        } else if (TextUtils.isEmpty(account)) {
            msg = "请输入手机号";
        } else if (!StringUtils.isValidPhone(account)) {
            msg = "请输入正确手机号";
        } else if (TextUtils.isEmpty(password)) {
            msg = "请输入密码";
        } else if (password.contains(" ")) {
            msg = "密码不能包含空格";
        } else if (password.length() > 16) {
            msg = "密码不能超过16位";
        } else if (!password.equals(confirmPassword) && passwordMasked) {
            msg = "两次输入密码不一致";
        }

        if (msg != null) {
            UIUtils.showToast(msg);
            return false;
        }

        return true;
    }

    /**
     * Disables and greys the send button, then starts a ticker on the main thread that emits 0, 1,
     * 2 and so on every second, with the first tick immediate. With smsMode false it also
     * generates a code and sends it to the entered phone through UIUtils.sendSms, so
     * submitRegister can compare it locally.
     */
    public void startCountdown(boolean smsMode) {
        countingDown = true;
        this.smsMode = smsMode;
        getView().getSendCodeButton().setNormalBackgroundColor(Color.parseColor("#AAAAAA"));
        getView().getSendCodeButton().setEnabled(false);
        timerSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateCountdown(aLong));

        if (!smsMode) {
            smsCode = StringUtils.generateCode();
            UIUtils.sendSms(activity, getView().getAccountLayout().getEditTextValue(),
                    "【示例科技】慧联系的注册验证码：" + smsCode);
        }
    }

    public void submitRegister() {
        if (!validateInput())
            return;

        String code = getView().getCodeLayout().getEditTextValue();
        String msg = null;
        // Agreement, a non-empty code and, in local mode, an exact match with smsCode are checked
        // after validateInput; for example, smsCode 1234 with input 1243 is rejected before any
        // request is sent.
        if (!getView().getAgreeCheckView().isChecked()) {
            msg = "请先同意许可服务协议";
        } else if (StringUtils.isEmpty(code)) {
            msg = "请输入验证码";
        } else if (!smsMode && !code.equals(smsCode)) {
            msg = "您输入的验证码有误";
        }

        if (msg != null) {
            UIUtils.showToast(msg);
            return;
        }

        activity.showWaitingDialog("注册中...");

        Map<String, String> fields = new HashMap<>();
        // 手机号
        fields.put("userphone", getView().getAccountLayout().getEditTextValue());
        // 密码
        fields.put("userpassword", getView().getPasswordLayout().getEditTextValue());

        // With the code field visible, server mode sends the entered code for checking, while
        // local mode, already matched above, sends a fixed invitation value. With the field hidden
        // or absent, the stored invitationCode is sent.
        if (getView().getCodeLayout() != null && getView().getCodeLayout().getVisibility() == View.VISIBLE) {
            if (smsMode) {
                fields.put("checksmscode", code);
            } else {
                fields.put("checkinvitationcode", "app-vendor.example");
            }
        } else {
            // 邀请码
            fields.put("checkinvitationcode", invitationCode);
        }

        if (getView().getAutoStationCheckView().isChecked()) {
            fields.put("autowitnum", "1");
        }

        // The inviter's phone is decoded with StringUtils.decodeCustom before sending; a missing
        // key or a decode failure is ignored and the request still goes out.
        if (inviteInfo != null) {
            try {
                fields.put("invitephone", StringUtils.decodeCustom(inviteInfo.getString("user_phone")).toString());
                fields.put("inviteuserguid", inviteInfo.getString("user_guid"));
            } catch (Exception ex) {
            }
        }

        // 发送注册请求
        fields.put("appkey", "YOUR_APP_KEY");
        fields.put("road", "D5");
        // The network call runs on the io scheduler and the result returns on the main thread, so
        // the handlers can touch views and the dialog.
        NetWorkManager.getApi().register(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onRegisterResponse(value), error -> showRegisterError(error));
    }

    /**
     * Flips masking and keeps the cursor at the end after the transformation swap. It also
     * switches the eye icon and shows the repeat-password layout only while masked.
     */
    public void togglePasswordVisibility() {
        passwordMasked = !passwordMasked;
        getView().getPasswordLayout().getEditText().setTransformationMethod(
                passwordMasked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        getView().getPasswordLayout().getEditText().setSelection(getView().getPasswordLayout().getEditTextValue().length());
        getView().getPasswordLayout().setImageResourceRight(passwordMasked ? R.mipmap.see1 : R.mipmap.see2);
        getView().getPasswordAgainLayout().setVisibility(passwordMasked ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the server to send a code to the entered phone and starts the countdown at once in
     * server mode, without waiting for the reply; a failed request is toasted through
     * showRegisterError.
     */
    public void requestSmsCode() {
        String mobNum = getView().getAccountLayout().getEditTextValue();
        NetWorkManager.getApi()
                .sendVerifyCode(mobNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onSendCodeResult(value), error -> showRegisterError(error));
        startCountdown(true);
    }

    /**
     * Ends the ticker early and restores the resend label; does nothing if no countdown was ever
     * started.
     */
    public void stopCountdown() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
            getView().getSendCodeButton().setEnabled(true);
            getView().getSendCodeButton().setText("重新发送");
        }
    }
}
