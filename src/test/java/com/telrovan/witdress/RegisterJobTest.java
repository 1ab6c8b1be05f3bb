/*
 * Robolectric tests for RegisterActivity, run against StubServer. They cover requesting the SMS
 * code, registering, passing the result back to LoginActivity, server failures, the order of the
 * validation messages and the branch that opens the station-selection page. Codes are taken from
 * what the server logged, and each is compared with the code logged before the request so an older
 * code is never reused.
 */
package com.telrovan.witdress;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.RegisterActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.widget.MyDelLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration with the code the server sends by SMS. */
public class RegisterJobTest extends AccountJobBase {

    /** Taps 获取验证码 and types in the code the server logged. */
    static void requestAndTypeCode(RegisterActivity reg, String phone) {
        // The code logged before this request, which newCode is given so it can tell a newly sent
        // code from it.
        String before = StubServer.lastCode(phone);
        type(reg, R.id.et_name, phone);
        click(reg.findViewById(R.id.btn_get_check));
        String code = newCode(phone, before);
        System.out.println("typing the code the server sent to " + phone + " into 验证码: " + code);
        type(reg, R.id.et_check, code);
    }

    @Test
    public void serverCodeRegistersAndTheLoginScreenIsFilledIn() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_reg));
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The login screen starts registration with request code 102; the same intent later
        // carries the result back.
        assertEquals(102, asked.requestCode);
        RegisterActivity reg = start(RegisterActivity.class, asked.intent);
        String phone = freshPhone();
        requestAndTypeCode(reg, phone);
        Button getCode = reg.findViewById(R.id.btn_get_check);
        // After a code request the button shows the 60-second countdown and stays disabled.
        assertEquals("60秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        type(reg, R.id.et_pwd, "reg123");
        click(reg.findViewById(R.id.btn_ok));
        await(reg::isFinishing);
        assertEquals("注册成功，请登录", toast());
        // On success registration finishes with result code 10, and the server stores the password
        // with a station assigned automatically.
        assertEquals(10, shadowOf(reg).getResultCode());
        assertEquals("reg123", StubServer.user(phone).password);
        assertTrue(StubServer.user(phone).station);

        // Hands the registration result to the login screen under the original request, which then
        // fills in the new phone and password.
        shadowOf(login).receiveResult(asked.intent, 10, shadowOf(reg).getResultIntent());
        idle();
        assertEquals(phone, text(login, R.id.et_name));
        assertEquals("reg123", text(login, R.id.et_pwd));
    }

    @Test
    public void failingServerEndsTheWait() {
        // Both endpoints fail on the server, so each request ends with an error toast starting
        // "HTTP 500".
        StubServer.failing.add("/user/sendVerifyCode");
        StubServer.failing.add("/user/register");
        RegisterActivity reg = start(RegisterActivity.class, null);
        type(reg, R.id.et_name, freshPhone());
        click(reg.findViewById(R.id.btn_get_check));
        await(() -> toast() != null && toast().startsWith("HTTP 500"));
        type(reg, R.id.et_pwd, "reg123");
        type(reg, R.id.et_check, "1234");
        click(reg.findViewById(R.id.btn_ok));
        // The progress dialog must close after the failed register call, while the screen stays
        // open.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void validationToastsInThePresentersOrder() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        click(reg.findViewById(R.id.btn_get_check));
        assertEquals("手机号码不能为空", toast());
        // Ten digits, one short of a valid number.
        type(reg, R.id.et_name, "1380013800");
        click(reg.findViewById(R.id.btn_get_check));
        assertEquals("请输入正确手机号", toast());

        // every later check fails too: the first failing one is toasted
        click(((MyDelLayout) reg.findViewById(R.id.et_pwd)).getImgR());   // masks, shows the confirm row
        click(reg.findViewById(R.id.cv_agree));                           // unchecks 同意许可服务协议
        type(reg, R.id.et_name, "");
        // Going offline makes the connectivity check the first to fail.
        network(ConnectivityManager.TYPE_MOBILE, false);
        // Each step fixes only the input that failed last, then expects the next message. A null
        // first field fixes nothing, "online" restores the network, "cv_agree" checks the
        // agreement again, and any other value is a view id name that gets the second field typed
        // in. A 17-character password exceeds the 16-character limit.
        String[][] steps = {{null, null, "您处于离线状态，无法使用本功能"}, {"online", null, "请输入手机号"},
                {"et_name", "1380013800", "请输入正确手机号"}, {"et_name", PHONE, "请输入密码"},
                {"et_pwd", "a b", "密码不能包含空格"}, {"et_pwd", "12345678901234567", "密码不能超过16位"},
                {"et_pwd", "abc123", "两次输入密码不一致"}, {"et_pwd_again", "abc123", "请先同意许可服务协议"},
                {"cv_agree", null, "请输入验证码"}};
        for (String[] step : steps) {
            if ("online".equals(step[0])) network(ConnectivityManager.TYPE_MOBILE, true);
            else if ("cv_agree".equals(step[0])) click(reg.findViewById(R.id.cv_agree));
            else if (step[0] != null) type(reg, reg.getResources().getIdentifier(step[0], "id", reg.getPackageName()), step[1]);
            click(reg.findViewById(R.id.btn_ok));
            assertEquals(step[2], toast());
        }
    }

    @Test
    public void withoutAutoStationTheSelectPageOpensAndAnExistingPhoneIsRefused() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        String phone = freshPhone();
        requestAndTypeCode(reg, phone);
        type(reg, R.id.et_pwd, "web123");
        // With auto-assignment off, registration still succeeds, but it opens the selection page
        // instead of finishing, and the server records no station.
        click(reg.findViewById(R.id.cv_yzh));                             // unchecks 自动分配驿站
        click(reg.findViewById(R.id.btn_ok));
        Intent web = awaitStarted(reg);
        assertEquals("注册成功，请选择驿站号", toast());
        assertEquals(WebViewActivity.class.getName(), started(web));
        assertEquals("http://www.app-vendor.example/com/select_code.html", web.getStringExtra("url"));
        assertEquals(phone, web.getStringExtra("regUserName"));
        assertEquals("web123", web.getStringExtra("regUserPwd"));
        assertFalse(reg.isFinishing());
        assertFalse(StubServer.user(phone).station);

        // The "phone" extra prefills the name field. PHONE is already registered, so the server
        // refuses it and keeps its password.
        RegisterActivity again = start(RegisterActivity.class, new Intent().putExtra("phone", PHONE));
        assertEquals(PHONE, text(again, R.id.et_name));
        requestAndTypeCode(again, PHONE);
        type(again, R.id.et_pwd, "other1");
        click(again.findViewById(R.id.btn_ok));
        await(() -> "用户已存在".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(PASSWORD, StubServer.user(PHONE).password);
    }
}
