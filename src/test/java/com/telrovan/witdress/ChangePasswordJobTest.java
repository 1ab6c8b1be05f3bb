/*
 * Covers ChangePasswordActivity: request a code, type a new password and the code, then submit.
 * Each test sets the network type first. On Wi-Fi the activity asks for SMS permissions before it
 * calls the server, as the last test shows. The tests check that the server password and the local
 * account row change only on success, that the local field checks run in a fixed order, and that
 * server failures close the progress dialog.
 */
package com.telrovan.witdress;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.ChangePasswordActivity;
import com.telrovan.witdress.ui.activity.MainActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password change with the code the server sends (on a non-Wi-Fi connection). */
public class ChangePasswordJobTest extends AccountJobBase {

    static ChangePasswordActivity start(String phone) {
        return start(ChangePasswordActivity.class, new Intent().putExtra("phone", phone));
    }

    @Test
    public void serverCodeChangesThePasswordAndTheNewOneLogsIn() throws Exception {
        String phone = newAccount("old111", true);
        logIn(phone, "old111");
        String guid = prefs().getString("guid", "");

        // On a mobile connection, the code request goes straight to StubServer without a
        // permission prompt.
        network(ConnectivityManager.TYPE_MOBILE, true);
        ChangePasswordActivity cp = start(phone);
        String before = StubServer.lastCode(phone);
        click(cp.findViewById(R.id.btn_ver_code));
        String code = newCode(phone, before);
        Button send = cp.findViewById(R.id.btn_ver_code);
        // After a request the button shows the countdown and stays disabled, so no second code can
        // be requested meanwhile.
        assertEquals("60秒", send.getText().toString());
        assertFalse(send.isEnabled());
        type(cp, R.id.et_pwd, "new222");
        type(cp, R.id.et_check_code, code);
        click(cp.findViewById(R.id.btn_send));
        await(cp::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("new222", StubServer.user(phone).password);
        // The per-user database stays current through the change. The switch to the default one
        // comes next for the UserInfo row.
        assertTrue(LitePal.getDatabase().getPath().endsWith("/" + guid + "_db.db"));
        LitePal.useDefault();
        assertEquals("new222", LitePal.where("userPhone=?", phone).findFirst(UserInfo.class).getUserPassword());

        // Logging in with the new password reaches MainActivity.
        assertEquals(MainActivity.class.getName(), started(logIn(phone, "new222")));
    }

    @Test
    public void wrongCodeFailsAndTheFieldsAreChecked() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        ChangePasswordActivity cp = start("");
        click(cp.findViewById(R.id.btn_ver_code));
        assertEquals("手机号码不能为空", toast());
        // Each step types one field (null types nothing), submits, and expects the next complaint.
        // The checks run in the order phone, password, spaces, then code, so each step clears the
        // previous complaint.
        String[][] steps = {{null, null, "请输入手机号"}, {"et_phone", PHONE, "请输入密码"}, {"et_pwd", "a b", "密码不能包含空格"},
                {"et_pwd", "12345678901234567", "请输入验证码"}};
        for (String[] step : steps) {
            if (step[0] != null) type(cp, cp.getResources().getIdentifier(step[0], "id", cp.getPackageName()), step[1]);
            // On the fourth step, typing 17 digits raises the length toast at once, and the field
            // keeps only the first 16.
            if (step == steps[3]) {
                assertEquals("密码不能超过16位", toast());
                assertEquals("1234567890123456", text(cp, R.id.et_pwd));
            }
            click(cp.findViewById(R.id.btn_send));
            assertEquals(step[2], toast());
        }

        String before = StubServer.lastCode(PHONE);
        click(cp.findViewById(R.id.btn_ver_code));
        // Asks for a real code, then sends one that surely differs from it.
        type(cp, R.id.et_check_code, newCode(PHONE, before).equals("000000") ? "111111" : "000000");
        click(cp.findViewById(R.id.btn_send));
        await(() -> "修改失败".equals(toast()));
        assertFalse(cp.isFinishing());
        assertEquals(PASSWORD, StubServer.user(PHONE).password);
    }

    @Test
    public void failingServerEndsTheWait() {
        // Paths added to failing are answered with errors by StubServer. JobBase clears the set
        // before each test.
        StubServer.failing.add("/user/requestPasswordCode");
        StubServer.failing.add("/user/changePassword");
        network(ConnectivityManager.TYPE_MOBILE, true);
        ChangePasswordActivity cp = start(PHONE);
        click(cp.findViewById(R.id.btn_ver_code));
        await(() -> "修改失败".equals(toast()));
        type(cp, R.id.et_pwd, "new333");
        type(cp, R.id.et_check_code, "123456");
        click(cp.findViewById(R.id.btn_send));
        // The wait ends only when the progress dialog is dismissed after the failed change.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cp.isFinishing());
    }

    @Test
    public void onWifiTheSmsPermissionIsAskedAndARefusalFallsBackToTheServer() {
        network(ConnectivityManager.TYPE_WIFI, true);
        ChangePasswordActivity cp = start(PHONE);
        String before = StubServer.lastCode(PHONE);
        click(cp.findViewById(R.id.btn_ver_code));
        // The permission prompt uses request code 100, and StubServer's code is unchanged, so no
        // server request has been made yet.
        assertEquals(100, shadowOf(cp).getLastRequestedPermission().requestCode);
        assertEquals(before, StubServer.lastCode(PHONE));
        // -1 is PERMISSION_DENIED, so both SMS permissions are refused.
        cp.onRequestPermissionsResult(100, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS},
                new int[]{-1, -1});
        // Passing the earlier code to newCode checks that StubServer now holds a new one after the
        // refusal.
        newCode(PHONE, before);
    }
}
