/*
 * Tests account cancellation in CancleUserActivity against StubServer. requestCode clicks the code
 * button, waits for the success toast and returns the newly recorded code. The main test cancels
 * with the right password and code. It then checks the server flag, the per-user database, the
 * default-database account row, the preferences and the exit of every screen. The second test
 * covers the local input checks, a wrong code and a phone without an account.
 */
package com.telrovan.witdress;

import android.content.Intent;

import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.CancleUserActivity;
import com.telrovan.witdress.ui.activity.LoginSetupActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account cancellation with the code the server sends. */
public class CancelUserJobTest extends AccountJobBase {

    static String requestCode(CancleUserActivity cu, String phone) {
        // The code stored before the click lets newCode tell the freshly sent code apart from an
        // older one.
        String before = StubServer.lastCode(phone);
        click(cu.findViewById(R.id.btn_ver_code));
        // The reply arrives from an io thread, so the toast is awaited instead of checked once.
        await(() -> "验证码发送成功".equals(toast()));
        return newCode(phone, before);
    }

    @Test
    public void serverCodeCancelsTheAccountWipesItLocallyAndExits() throws Exception {
        String phone = newAccount("can111", true);
        logIn(phone, "can111");
        String guid = prefs().getString("guid", "");
        List<String> databases = Arrays.asList(RuntimeEnvironment.getApplication().databaseList());
        // Checked now so that its absence after cancelling shows the per-user database was
        // deleted.
        assertTrue(databases.contains(guid + "_db.db"));

        // the way in: 登录设置 -> 注销账户
        LoginSetupActivity setup = start(LoginSetupActivity.class, null);
        click(setup.findViewById(R.id.btn_up_cancle));
        // Starting from the intent LoginSetupActivity sent checks that the phone is passed along
        // to the cancel screen.
        CancleUserActivity cu = start(CancleUserActivity.class, shadowOf(setup).getNextStartedActivity());
        assertEquals(phone, text(cu, R.id.et_phone));
        String code = requestCode(cu, phone);
        type(cu, R.id.et_pwd, "can111");
        type(cu, R.id.et_check_code, code);
        click(cu.findViewById(R.id.btn_send));
        await(cu::isFinishing);
        assertEquals("注销成功", toast());
        assertTrue(StubServer.user(phone).cancelled);
        databases = Arrays.asList(RuntimeEnvironment.getApplication().databaseList());
        assertFalse(databases.contains(guid + "_db.db"));
        // UserInfo rows live in the default database, not in the per-user one.
        LitePal.useDefault();
        assertEquals(0, LitePal.where("userPhone=?", phone).find(UserInfo.class).size());
        // The default "?" tells a missing key apart from one cleared to the empty string.
        for (String key : new String[]{"guid", "user_phone", "user_pwd"}) assertEquals("", prefs().getString(key, "?"));
        assertTrue(prefs().getBoolean("is_cancel", false));
        assertTrue(setup.isFinishing());                                   // the whole app exits
    }

    @Test
    public void failuresShowTheirMessage() throws Exception {
        String phone = newAccount("can222", true);
        CancleUserActivity cu = start(CancleUserActivity.class, new Intent().putExtra("phone", phone));
        // With both fields empty, the password check fires before the code check.
        click(cu.findViewById(R.id.btn_send));
        assertEquals("请输入密码", toast());
        type(cu, R.id.et_pwd, "can222");
        click(cu.findViewById(R.id.btn_send));
        assertEquals("请输入验证码", toast());
        String code = requestCode(cu, phone);
        // Picks a code that surely differs from the real one.
        type(cu, R.id.et_check_code, code.equals("000000") ? "111111" : "000000");
        click(cu.findViewById(R.id.btn_send));
        await(() -> "验证码错误".equals(toast()));
        assertFalse(cu.isFinishing());
        assertFalse(StubServer.user(phone).cancelled);

        // A phone without an account fails already at the code request.
        CancleUserActivity unknown = start(CancleUserActivity.class, new Intent().putExtra("phone", freshPhone()));
        click(unknown.findViewById(R.id.btn_ver_code));
        await(() -> "修改失败".equals(toast()));
    }
}
