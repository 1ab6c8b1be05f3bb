/*
 * Drives the account-cancellation screen. A 60-second countdown locks the send-code button while a
 * code goes out: either a locally generated code texted from the device or, on resend, a server
 * request. cancelAccount validates the phone, password and code fields, posts them off the main
 * thread and handles the reply on it. A non-negative result wipes the user's local database and
 * matching UserInfo row, clears the stored login preferences and exits the app.
 */
package com.telrovan.witdress.ui.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IChangePasswordAtView;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.StringUtils;
import com.telrovan.witdress.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.litepal.LitePal;

public class CancleuserAtPter extends BasePresenter<IChangePasswordAtView>{
    /**
     * Ticker created in startCountdown; kept so updateCountdown and cancelCountdown can stop it.
     */
    Disposable countdownSubscription;

    boolean resending = false;

    /**
     * True from startCountdown until the tick that reaches zero; public so the view can read it.
     */
    public boolean countingDown = false;

    /**
     * When false, validateInput skips the check that both password fields match.
     */
    public boolean confirmRequired = false;

    String generatedCode;

    /**
     * The button is disabled before the ticker starts, and interval with zero delay fires tick 0
     * at once, so the label reads 60秒 immediately. resend picks who sends the code: false makes a
     * fresh code and texts it through UIUtils.sendSms; true asks the server via sendCancelCode.
     */
    public void startCountdown(boolean resend) {
        countingDown = true;
        resending = resend;
        getView().getSendCodeButton().setNormalBackgroundColor(Color.parseColor("#AAAAAA"));//默认颜色
        getView().getSendCodeButton().setEnabled(false);
        countdownSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown);

        if (!resending) {
            generatedCode = StringUtils.generateCode();//生成短信验证码
            String current_mobile = getView().getPhoneLayout().getEditTextValue();//验证手机号
            String mess = "【示例公司】示例应用的注册验证码：" + generatedCode;
            UIUtils.sendSms(activity, current_mobile, mess);//发送短信
        } else {
            String mobile = getView().getPhoneLayout().getEditTextValue();//验证手机号
            NetWorkManager.getInstance()
                    .sendCancelCode(mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CancleuserAtPter::handleSendCodeResponse, CancleuserAtPter::onSendCodeError);
        }
    }

    /**
     * cycleNumber counts ticks from 0, so the label falls 60秒, 59秒 ... 1秒. Tick 60, sixty seconds
     * in, disposes the ticker, re-enables the button with the resend text and clears countingDown.
     */
    private void updateCountdown(Long cycleNumber) throws Exception {
        if (60 - cycleNumber <= 0) {
            countdownSubscription.dispose();
            getView().getSendCodeButton().setEnabled(true);
            getView().getSendCodeButton().setText("重新发送");
            countingDown = false;
        } else {
            getView().getSendCodeButton().setText(60 - cycleNumber + "秒");
        }
    }

    public void resendCode() {
        startCountdown(true);
    }

    /**
     * The null check covers a call made before any countdown has begun.
     */
    public void cancelCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
            getView().getSendCodeButton().setEnabled(true);
            getView().getSendCodeButton().setText("重新发送");
        }
    }

    /**
     * Checks run in order and only the first failure is toasted; for example, an offline device
     * reports offline even when every field is empty. A password with a space fails before the
     * confirm comparison.
     */
    private boolean validateInput() {
        String current_mobile = getView().getPhoneLayout().getEditTextValue();//验证手机号
        String password = getView().getNewPasswordLayout().getEditTextValue();//验证密码
        String password1 = getView().getConfirmPasswordLayout().getEditTextValue();//验证密码2

        String errorInfo = null;
        String verCode = getView().getCheckCodeInput().getText().toString();

        if (!NetUtils.isNetworkAvailable(activity)) {
            errorInfo = "您处于离线状态，无法使用本功能";
        } else if (TextUtils.isEmpty(current_mobile)) {
            errorInfo = "请输入手机号";
        } else if (TextUtils.isEmpty(password)) {
            errorInfo = "请输入密码";
        } else if (password.contains(" ")) {
            errorInfo = "密码不能包含空格";
        } else if (!password.equals(password1) && confirmRequired) {
            errorInfo = "两次输入密码不一致";
        } else if (TextUtils.isEmpty(verCode)) {
            errorInfo = "请输入验证码";
        }

        if (null != errorInfo) {
            UIUtils.showToast(errorInfo);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the phone number as username together with the new-password field. The waiting dialog
     * shown here is hidden by whichever handler receives the reply.
     */
    public void cancelAccount() {
        if (!validateInput()) {
            // Input is not correct.
            return;
        }
        activity.showWaitingDialog("提交中...");

        String verCode = getView().getCheckCodeInput().getText().toString();//验证码
        String current_mobile = getView().getPhoneLayout().getEditTextValue();//手机号
        String password = getView().getNewPasswordLayout().getEditTextValue();//密码

        String username = current_mobile;//用户名

        NetWorkManager.getInstance()
                .cancelUser(verCode, username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCancelResponse, this::onCancelError);

    }

    private void onCancelError(Throwable throwable) throws Exception {
        activity.hideWaitingDialog();
        UIUtils.showToast("修改失败2");

    }

    /**
     * Any parsing or storage exception is routed to onCancelError, so the dialog is hidden and a
     * failure toast is shown.
     */
    private void handleCancelResponse(ResponseBody body) throws Exception {
        try {
            activity.hideWaitingDialog();
            JSONObject responseJSON = new JSONObject(body.string());
            int result = responseJSON.getInt("result");
            Log.w("ttffa", responseJSON.toString());
            if (result >= 0) {
                // Runs while guid and user_phone still hold the account's values. The preference
                // writes below clear them, so this order is needed to find both the database file
                // and the UserInfo row.
                LitePal.deleteDatabase(SPMainUtils.getInstance(activity).getString("guid", "") + "_db");
                LitePal.useDefault();
                // UserInfo rows live in the default database, hence useDefault just before.
                LitePal.deleteAll(UserInfo.class, "userPhone=?", SPMainUtils.getInstance(activity).getString("user_phone", ""));//删除该注销账户
                UIUtils.showToast("注销成功");

                SPMainUtils.getInstance(activity).putBoolean("is_cancel", true);
                SPMainUtils.getInstance(activity).putString("guid", "");
                SPMainUtils.getInstance(activity).putString("user_phone", "");
                SPMainUtils.getInstance(activity).putString("user_pwd", "");


                LitePal.deleteDatabase(SPMainUtils.getInstance(activity).getString("guid", "") + "_db");//那就把数据库文件删除了，
                LitePal.useDefault();


                activity.finish();

                MyApp.exitApp();//把整个app退出掉先。
            } else {
                // A negative result shows the server's message field.
                UIUtils.showToast(responseJSON.get("message").toString());
            }
        } catch (Exception e) {
            onCancelError(e);
        }
    }

    private static void onSendCodeError(Throwable throwable) throws Exception {
        UIUtils.showToast("网络失败44");
    }

    /**
     * Static, so it touches only toasts and the log; a body that fails to parse falls through to
     * onSendCodeError.
     */
    private static void handleSendCodeResponse(ResponseBody body) throws Exception {
        try {
            JSONObject responseJSON = new JSONObject(body.string());
            int result = responseJSON.getInt("result");
            Log.w("ttffa", responseJSON.toString());

            if (result >= 0) {
                UIUtils.showToast("验证码发送成功");
            } else {
                UIUtils.showToast("修改失败");
            }
        } catch (Exception e) {
            onSendCodeError(e);
        }

    }

    public CancleuserAtPter(BaseActivity baseActivity) {
        super(baseActivity);

    }

}
