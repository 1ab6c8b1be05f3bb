package com.telrovan.witdress;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.model.PerAddrInfo;
import com.telrovan.witdress.model.PerConsumeEntity;
import com.telrovan.witdress.model.PerExpEducation;
import com.telrovan.witdress.model.PerExpJob;
import com.telrovan.witdress.model.PerPrivacyEntity;
import com.telrovan.witdress.model.PerSocialInfor;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.ChangePasswordActivity;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.RegisterActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.widget.MyDelLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JOBS.md 1.2 (login screen) and 1.15 (profile fetched after a server login). */
public class LoginJobTest extends AccountJobBase {

    static LoginActivity start(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        return login;
    }

    static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, password);
        click(login.findViewById(R.id.btn_login));
    }

    static String startedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void serverLoginStoresSessionAndProfileAndOpensMain() {
        LoginActivity login = start(null);
        login(login, PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), startedClass(awaitStarted(login)));
        assertTrue(login.isFinishing());
        assertEquals("10000001", prefs(login).getString("guid", ""));
        assertEquals(StubServer.user(PHONE).token, prefs(login).getString("token", ""));
        assertEquals(PHONE, prefs(login).getString("user_phone", ""));
        assertEquals(PASSWORD, prefs(login).getString("user_pwd", ""));
        assertEquals(PHONE, prefs(login).getString("admin_user", ""));
        assertEquals(2, prefs(login).getInt("login_type", 0));
        assertFalse(prefs(login).getBoolean("is_cancel", true));
        await(() -> login.getSharedPreferences("10000001_common", 0).contains("diff_web_time"));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        await(() -> new File(files, "portrait.png").exists() && new File(files, "portrait_social.png").exists());

        // the profile went into the per-user database, which stays in use
        assertTrue(LitePal.getDatabase().getPath().endsWith("/10000001_db.db"));
        List<PerAddrInfo> addr = LitePal.findAll(PerAddrInfo.class);
        assertEquals(1, addr.size());
        assertEquals("张伟", addr.get(0).getPer_full_name());
        assertEquals("zw", addr.get(0).getPer_pinyin());
        assertEquals(PHONE, addr.get(0).getUser_phone());
        assertEquals(1, LitePal.findAll(PerConsumeEntity.class).size());
        assertEquals(1, LitePal.findAll(PerSocialInfor.class).size());
        assertEquals(1, LitePal.findAll(PerPrivacyEntity.class).size());
        assertEquals(11, LitePal.findAll(PerExpEducation.class).get(0).getWeb_id());
        assertEquals(1, LitePal.findAll(PerExpJob.class).size());
        // the account row is in the default database
        LitePal.useDefault();
        UserInfo row = LitePal.where("userPhone=?", PHONE).findFirst(UserInfo.class);
        assertEquals("10000001", row.getUserGuid());
        assertEquals(PASSWORD, row.getUserPassword());
        assertEquals(2, row.getUserLoginType());
    }

    @Test
    public void failedLoginsToastOrShowTheirPage() throws Exception {
        LoginActivity login = start(null);
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.phone_not_empty), shown());
        type(login, R.id.et_name, PHONE);
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.password_not_empty), shown());

        login(login, PHONE, "wrong");
        View panel = login.findViewById(R.id.lay_error);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", ((TextView) login.findViewById(R.id.tv_error_msg)).getText().toString());
        click(login.findViewById(R.id.tv_cxsr));
        assertEquals(View.GONE, panel.getVisibility());

        String unknown = freshPhone();
        login(login, unknown, "any123");
        assertEquals(RegisterActivity.class.getName(), startedClass(awaitStarted(login)));
        assertEquals("该用户未注册", shown());
        ShadowActivity.IntentForResult reg = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(102, reg.requestCode);
        assertEquals(unknown, reg.intent.getStringExtra("phone"));

        String noStation = newAccount("pw1234", false);
        login(login, noStation, "pw1234");
        Intent web = awaitStarted(login);
        assertEquals(WebViewActivity.class.getName(), startedClass(web));
        assertEquals("http://www.appmaker.example/com/select_code.html", web.getStringExtra("url"));
        assertEquals(noStation, web.getStringExtra("regUserName"));
        assertEquals("pw1234", web.getStringExtra("regUserPwd"));

        String cancelled = newAccount("pw5678", true);
        NetWorkManager.getInstance().sendCancelCode(cancelled).blockingFirst().close();
        NetWorkManager.getInstance().cancelUser(StubServer.lastCode(cancelled), cancelled, "pw5678").blockingFirst().close();
        login(login, cancelled, "pw5678");
        await(() -> "该账户已注销".equals(shown()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedAccountIsPickedAndLogsInLocally() {
        UserInfo saved = new UserInfo();
        saved.setUserGuid("10000001");
        saved.setUserPhone(PHONE);
        saved.setUserPassword("onlyhere");   // not the server's password: only a local login can pass
        saved.setUserToken("t");
        saved.setUserLoginType(1);
        saved.save();
        LoginActivity login = start(null);
        MyDelLayout pwd = login.findViewById(R.id.et_pwd);
        EditText pwdText = pwd.getEditText();
        pwdText.setText("abc");
        click(pwd.getChildAt(0));
        assertTrue(pwdText.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(pwd.getChildAt(0));
        assertTrue(pwdText.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(((MyDelLayout) login.findViewById(R.id.et_name)).getChildAt(0));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_user_sel).getVisibility());
        RecyclerView users = login.findViewById(R.id.rv_users);
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals(PHONE, ((TextView) users.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
        click(users.getChildAt(0));
        assertEquals(PHONE, text(login, R.id.et_name));
        assertEquals("0000000000000000", text(login, R.id.et_pwd));
        assertEquals(View.GONE, login.findViewById(R.id.ll_user_sel).getVisibility());

        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(login).getNextStartedActivity()));
        assertEquals("onlyhere", prefs(login).getString("user_pwd", ""));
        assertEquals(1, prefs(login).getInt("login_type", 0));
        assertTrue(LitePal.getDatabase().getPath().endsWith("/10000001_db.db"));
    }

    @Test
    public void savedLoginStateIsRestoredAndForgotPasswordCarriesThePhone() {
        prefs(RuntimeEnvironment.getApplication()).putString("guid", "10000001");
        prefs(RuntimeEnvironment.getApplication()).putString("user_phone", PHONE);
        prefs(RuntimeEnvironment.getApplication()).putString("user_pwd", PASSWORD);
        prefs(RuntimeEnvironment.getApplication()).putInt("login_type", 1);
        LoginActivity login = start(null);
        assertEquals(PHONE, text(login, R.id.et_name));
        assertEquals("", text(login, R.id.et_pwd));

        prefs(login).putInt("login_type", 2);
        login = start(null);
        assertEquals(PHONE, text(login, R.id.et_name));
        assertEquals("0000000000000000", text(login, R.id.et_pwd));
        login.findViewById(R.id.lay_error).setVisibility(View.VISIBLE);
        click(login.findViewById(R.id.tv_wjmm));
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), startedClass(change));
        assertEquals(PHONE, change.getStringExtra("phone"));
        assertEquals(View.GONE, login.findViewById(R.id.lay_error).getVisibility());

        prefs(login).putInt("login_type", 3);
        login = start(null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), startedClass(main));
        assertTrue(main.getBooleanExtra("loginSel", false));
        assertTrue(login.isFinishing());
        login = start(new Intent().putExtra("isChangeUser", true));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0000000000000000", text(login, R.id.et_pwd));
    }

    @Test
    public void newerVersionIsDownloadedUpToTheSignatureCheck() {
        StubServer.setVersionCode(2);
        LoginActivity login = start(null);
        await(() -> shadowOf(login).getLastRequestedPermission() != null);
        assertEquals(103, shadowOf(login).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // DUtil writes the whole apk; then the signature check (the served apk is unsigned) deletes it
        File apk = new File(FileUtils.getExternalAppDirectory(), "witdress.apk");
        long size = new File("target/resources.ap_").length();
        long end = System.currentTimeMillis() + 15000;
        while (apk.length() != size) {
            assertTrue("apk not downloaded", System.currentTimeMillis() < end);
            Thread.yield();
        }
        await(() -> !apk.exists());
        assertFalse(login.isFinishing());
    }
}
