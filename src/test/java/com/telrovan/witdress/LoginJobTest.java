/*
 * Exercises LoginActivity end to end against StubServer. A server login is checked for everything
 * it stores: the session preferences, the server time offset, the portrait files, the profile rows
 * in the per-user database and the account row in the default one. Other tests cover the input
 * checks, the wrong-password panel, and accounts that are unregistered, made with newAccount's
 * second argument false, or cancelled. The rest cover server failures, picking a saved account for
 * a local login, restoring each saved login type, and the update download that ends at the
 * signature check.
 */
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
import com.telrovan.witdress.model.*;
import com.telrovan.witdress.server.StubServer;
import com.telrovan.witdress.ui.activity.*;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.widget.MyDelLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, and the profile fetched after a server login. */
public class LoginJobTest extends AccountJobBase {
    /**
     * Sixteen zeros fill the password field whenever a saved password is shown in place of the
     * real one.
     */
    static final String PLACEHOLDER = "0000000000000000";

    @Test
    public void serverLoginStoresSessionAndProfileAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        // Creates SPUtils while no guid is stored yet.
        SPUtils.getInstance(login);   // first used before any guid is stored, as on a first start
        login(login, PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), started(awaitStarted(login)));
        assertTrue(login.isFinishing());
        String[][] stored = {{"guid", "10000001"}, {"token", StubServer.user(PHONE).token}, {"user_phone", PHONE},
                {"user_pwd", PASSWORD}, {"admin_user", PHONE}};
        // The key is passed as the assertion message, so a failure names the preference that
        // differs.
        for (String[] kv : stored) assertEquals(kv[0], kv[1], prefs().getString(kv[0], ""));
        // A server login stores login_type 2; the local login below stores 1.
        assertEquals(2, prefs().getInt("login_type", 0));
        // The time offset is written to the 10000001_common preferences after an asynchronous
        // reply, hence the wait.
        await(() -> login.getSharedPreferences("10000001_common", 0).contains("diff_web_time"));
        File files = new File(FileUtils.getInternalFilesDir());
        await(() -> new File(files, "portrait.png").exists() && new File(files, "portrait_social.png").exists());

        // the profile went into the per-user database, which stays in use
        assertTrue(LitePal.getDatabase().getPath().endsWith("/10000001_db.db"));
        List<PerAddrInfo> addr = LitePal.findAll(PerAddrInfo.class);
        // The profile gives exactly one card, with the full name and its pinyin initials.
        assertEquals(1, addr.size());
        assertEquals("张伟", addr.get(0).getPer_full_name());
        assertEquals("zw", addr.get(0).getPer_pinyin());
        for (Class<?> c : new Class<?>[]{PerConsumeEntity.class, PerSocialInfor.class, PerPrivacyEntity.class, PerExpJob.class})
            assertEquals(c.getSimpleName(), 1, LitePal.findAll(c).size());
        assertEquals(11, LitePal.findAll(PerExpEducation.class).get(0).getWeb_id());
        // the account row is in the default database
        LitePal.useDefault();
        UserInfo row = LitePal.where("userPhone=?", PHONE).findFirst(UserInfo.class);
        assertEquals("10000001", row.getUserGuid());
        assertEquals(PASSWORD, row.getUserPassword());
    }

    @Test
    public void failedLoginsToastOrShowTheirPage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.phone_not_empty), toast());
        type(login, R.id.et_name, PHONE);
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.password_not_empty), toast());

        View panel = login.findViewById(R.id.lay_error);
        // Both buttons hide the error panel. The second one, tv_wjmm, also starts
        // ChangePasswordActivity with the phone, which is checked after the loop.
        for (int id : new int[]{R.id.tv_cxsr, R.id.tv_wjmm}) {
            login(login, PHONE, "wrong");
            await(() -> panel.getVisibility() == View.VISIBLE);
            assertEquals("密码错误", text(login, R.id.tv_error_msg));
            click(login.findViewById(id));
            assertEquals(View.GONE, panel.getVisibility());
        }
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), started(change));
        assertEquals(PHONE, change.getStringExtra("phone"));

        String unknown = freshPhone();
        login(login, unknown, "any123");
        assertEquals(RegisterActivity.class.getName(), started(awaitStarted(login)));
        assertEquals("该用户未注册", toast());
        // The register screen is started for a result with request code 102 and receives the typed
        // phone.
        ShadowActivity.IntentForResult reg = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(102, reg.requestCode);
        assertEquals(unknown, reg.intent.getStringExtra("phone"));

        // An account made with false as the second argument is sent to WebViewActivity, with the
        // name and password as extras.
        String noStation = newAccount("pw1234", false);
        login(login, noStation, "pw1234");
        Intent web = awaitStarted(login);
        assertEquals(WebViewActivity.class.getName(), started(web));
        assertEquals("http://www.appmaker.example/com/select_code.html", web.getStringExtra("url"));
        assertEquals(noStation, web.getStringExtra("regUserName"));
        assertEquals("pw1234", web.getStringExtra("regUserPwd"));

        String cancelled = newAccount("pw5678", true);
        // The account is cancelled straight through NetWorkManager. blockingFirst waits for each
        // reply, and close releases it.
        NetWorkManager.getInstance().sendCancelCode(cancelled).blockingFirst().close();
        NetWorkManager.getInstance().cancelUser(StubServer.lastCode(cancelled), cancelled, "pw5678").blockingFirst().close();
        login(login, cancelled, "pw5678");
        await(() -> "该账户已注销".equals(toast()));
        assertFalse(login.isFinishing());
    }

    /** A failing lookup or profile ends the wait with a message; a failing server time and a card without phone0 do not stop a login. */
    @Test
    public void serverFailuresEndTheWait() throws Exception {
        StubServer.failing.add("/user/findUserByPhone");
        LoginActivity login = start(LoginActivity.class, null);
        login(login, PHONE, PASSWORD);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed user lookup shows a toast that begins with the HTTP status.
        assertTrue(toast().startsWith("HTTP 500"));
        String other = newAccount("pw4321", true);
        StubServer.failing.clear();
        // Only the profile fetch fails now, and the login stops without leaving the screen.
        StubServer.failing.add("/user/getUserInfo");
        login(login, other, "pw4321");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        StubServer.failing.clear();
        StubServer.failing.add("/sys/getServerTime");
        String third = newAccount("pw5555", true);
        // The stored profile card on StubServer is edited before the login, and per_phone0 is
        // removed.
        com.alibaba.fastjson.JSONObject card = StubServer.user(third).profile.getJSONObject("peraddrlistModel");
        card.put("per_full_name", "李雷");
        card.remove("per_phone0");
        login(login, third, "pw5555");
        assertEquals(MainActivity.class.getName(), started(awaitStarted(login)));
        assertEquals("李雷", LitePal.findAll(PerAddrInfo.class).get(0).getPer_full_name());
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
        LoginActivity login = start(LoginActivity.class, null);
        MyDelLayout pwd = login.findViewById(R.id.et_pwd);
        EditText pwdText = pwd.getEditText();
        pwdText.setText("abc");
        // The first child of the password layout toggles between shown and hidden text on each
        // click.
        click(pwd.getChildAt(0));
        assertTrue(pwdText.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(pwd.getChildAt(0));
        assertTrue(pwdText.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The first child of the name layout opens the list of saved accounts.
        click(((MyDelLayout) login.findViewById(R.id.et_name)).getChildAt(0));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_user_sel).getVisibility());
        RecyclerView users = login.findViewById(R.id.rv_users);
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals(PHONE, ((TextView) users.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
        click(users.getChildAt(0));
        assertEquals(PHONE, text(login, R.id.et_name));
        // Picking a saved account fills the password field with PLACEHOLDER, never with the saved
        // password.
        assertEquals(PLACEHOLDER, text(login, R.id.et_pwd));
        assertEquals(View.GONE, login.findViewById(R.id.ll_user_sel).getVisibility());

        // Only the saved local password "onlyhere" can pass here, so reaching MainActivity proves
        // the login was local.
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), started(shadowOf(login).getNextStartedActivity()));
        assertEquals("onlyhere", prefs().getString("user_pwd", ""));
        assertEquals(1, prefs().getInt("login_type", 0));
        assertTrue(LitePal.getDatabase().getPath().endsWith("/10000001_db.db"));
    }

    @Test
    public void savedLoginStateIsRestored() {
        prefs().putString("guid", "10000001");
        prefs().putString("user_phone", PHONE);
        prefs().putString("user_pwd", PASSWORD);
        // Indexed by login type: type 1 restores only the phone, and type 2 adds PLACEHOLDER.
        // Index 0 is unused.
        String[] fields = {null, PHONE + "/", PHONE + "/" + PLACEHOLDER};
        for (int loginType = 1; loginType <= 2; loginType++) {
            prefs().putInt("login_type", loginType);
            LoginActivity login = start(LoginActivity.class, null);
            assertEquals(fields[loginType], text(login, R.id.et_name) + "/" + text(login, R.id.et_pwd));
        }
        // Login type 3 skips the form and starts MainActivity at once with loginSel set.
        prefs().putInt("login_type", 3);
        LoginActivity login = start(LoginActivity.class, null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started(main));
        assertTrue(main.getBooleanExtra("loginSel", false));
        assertTrue(login.isFinishing());
        // With isChangeUser, the activity does not start MainActivity automatically and shows the
        // saved password as PLACEHOLDER.
        login = start(LoginActivity.class, new Intent().putExtra("isChangeUser", true));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(PLACEHOLDER, text(login, R.id.et_pwd));
    }

    @Test
    public void newerVersionIsDownloadedUpToTheSignatureCheck() {
        // A version code above the app's triggers the update prompt and its storage permission
        // request, code 103.
        StubServer.setVersionCode(2);
        LoginActivity login = start(LoginActivity.class, null);
        await(() -> shadowOf(login).getLastRequestedPermission() != null);
        assertEquals(103, shadowOf(login).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // DUtil writes the whole apk; then the signature check (the served apk is unsigned) deletes it
        File apk = new File(FileUtils.getExternalAppDirectory(), "witdress.apk");
        // The download is complete when the file's length equals that of target/resources.ap_.
        long size = new File("target/resources.ap_").length();
        long end = System.currentTimeMillis() + 15000;
        while (apk.length() != size) {
            assertTrue("apk not downloaded", System.currentTimeMillis() < end);
            // Checked in a tight loop, so the full-length file is seen before its later removal.
            Thread.yield();
        }
        // After the download, the file is removed again, which ends the update path.
        await(() -> !apk.exists());
    }
}
