/*
 * Robolectric tests for LoginSetupActivity, which runs after a shared login, and for the
 * fingerprint login it enables on LoginActivity. They check which options the screen shows, what
 * saving writes to the preferences and to the LitePal UserInfo row, and how the other saved
 * accounts are managed. Every test starts from loggedIn, which sets up the fingerprint shadow
 * before anything is built. The row helper switches LitePal to the default database, so a test
 * that later reopens the screen must switch back to the user's own database first.
 */
package com.telrovan.witdress;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.activity.CancleUserActivity;
import com.telrovan.witdress.ui.activity.ChangePasswordActivity;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.LoginSetupActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.MyDelLayout;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginSetupActivity (login type, fingerprint option, the other saved accounts) and the fingerprint login it enables. */
public class LoginSetupJobTest extends SettingsJobBase {
    /**
     * Extra phones saved as other accounts on the device. Their guids are "1" plus the phone from
     * index 4, so OTHER becomes "10139000" and THIRD becomes "10137000".
     */
    private static final String OTHER = "13900139000", THIRD = "13700137000";
    private ShadowFingerprintManager fingerprint;
    private SPMainUtils prefs;

    @Before
    public void loggedIn() {
        // This is the shadow of the system FingerprintManager. It is configured before any
        // activity is built, so the screens' hardware and enrollment checks read these values.
        fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        // One enrolled finger is what makes the fingerprint checkbox appear.
        // noFingerprintOptionWithoutEnrolledFinger lowers this to zero.
        fingerprint.setDefaultFingerprints(1);
        login();
        // Taken after login(). Tests read what the screens saved through this instance, and also
        // write into it to set up later states.
        prefs = SPMainUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    private static LoginSetupActivity loginSetup() {
        // setup() runs create, start and resume. idle() then drains queued main-thread work, so
        // lists and views are bound before the assertions run.
        LoginSetupActivity setup = Robolectric.buildActivity(LoginSetupActivity.class).setup().get();
        idle();
        return setup;
    }

    /**
     * Reads the checked state of a MyCheckView by id. The cast throws ClassCastException if the id
     * belongs to another view type.
     */
    private static boolean checked(LoginSetupActivity setup, int id) {
        return ((MyCheckView) setup.findViewById(id)).isChecked();
    }

    private static UserInfo row(String column, String value) {
        // The account table queried here lives in the default database. This call leaves LitePal
        // on that database afterwards, which is why adminManagesTheOtherAccounts switches back
        // before it reopens the screen.
        LitePal.useDefault();
        // Returns the first match, or null when no row matches; the deletion checks rely on that
        // null.
        return LitePal.where(column + "=?", value).findFirst(UserInfo.class);
    }

    @Test
    public void adminSavesLoginTypeAndFingerprint() {
        LoginSetupActivity setup = loginSetup();
        // The server login left login_type 2.
        assertTrue(checked(setup, R.id.cv_rem_userPwd));
        // The three login-type boxes behave as one choice, so only the password-remembering one
        // may be on.
        assertFalse(checked(setup, R.id.cv_rem_user) || checked(setup, R.id.cv_login_self));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.cv_zw).getVisibility());
        assertEquals(PHONE, ((TextView) setup.findViewById(R.id.tv_gly_name)).getText().toString());
        // tv_log carries the sub-account explanation and stays hidden for the admin.
        assertEquals(View.GONE, setup.findViewById(R.id.tv_log).getVisibility());

        // Both account buttons open their screen with the current phone in the "phone" extra.
        click(setup.findViewById(R.id.btn_up_pwd));
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        click(setup.findViewById(R.id.btn_up_cancle));
        next = shadowOf(setup).getNextStartedActivity();
        assertEquals(CancleUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));

        // Turns fingerprint on, then picks type 1. Checking cv_rem_user clears cv_rem_userPwd, and
        // saving writes type 1 both to prefs and to the logged-in user's row, then finishes.
        click(setup.findViewById(R.id.cv_zw));
        click(setup.findViewById(R.id.cv_rem_user));
        assertFalse(checked(setup, R.id.cv_rem_userPwd));
        click(setup.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        assertTrue(prefs.getBoolean("fingerprint_login", false));
        assertEquals(1, prefs.getInt("login_type", -1));
        assertEquals(1, row("userGuid", "10000001").getUserLoginType());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void noFingerprintOptionWithoutEnrolledFinger() {
        // With hardware present but zero enrolled fingers, the option is hidden.
        fingerprint.setDefaultFingerprints(0);
        assertEquals(View.GONE, loginSetup().findViewById(R.id.cv_zw).getVisibility());
    }

    /**
     * Opens the admin-password dialog of one list row, types the password and presses confirm. The
     * outcome shows up only in the toast and in the admin_user pref.
     */
    private MaterialDialog adminDialog(View row, String password) {
        click(row.findViewById(R.id.ibtn_manager));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(password);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        return dialog;
    }

    @Test
    public void adminManagesTheOtherAccounts() {
        // Two more accounts saved on this device, as their own logins leave them in the default database.
        LitePal.useDefault();
        // Written to the default database, as their own logins would leave them.
        for (String phone : new String[]{OTHER, THIRD}) {
            UserInfo other = new UserInfo();
            other.setUserPhone(phone);
            other.setUserGuid("1" + phone.substring(4));
            other.setUserPassword("pw2");
            other.save();
        }
        // Switches LitePal back to the logged-in user's own database before the screen opens; only
        // the account rows live in the default one.
        LitePal.use(LitePalDB.fromDefault("10000001_db"));

        LoginSetupActivity setup = loginSetup();
        RecyclerView list = setup.findViewById(R.id.recy_view);
        // The list shows only the two other accounts, not the logged-in one.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(OTHER, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // An empty password is refused first and a wrong one leaves admin_user at PHONE. The login
        // password moves the admin role to this row's phone, OTHER.
        adminDialog(row, "");
        assertEquals("密码不能为空", toast());
        adminDialog(row, "wrong");
        assertEquals("管理员密码错误", toast());
        assertEquals(PHONE, prefs.getString("admin_user", ""));
        adminDialog(row, PASSWORD);
        assertEquals("修改成功", toast());
        assertEquals(OTHER, prefs.getString("admin_user", ""));

        // Both rows deleted in a row: the second one is no longer at the position it was bound at.
        for (View del : new View[]{row, list.getChildAt(1)}) {
            // Each delete asks for confirmation in a SweetAlertDialog and removes the account once
            // it is confirmed.
            click(del.findViewById(R.id.ibtn_del));
            SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定要删除吗?", ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
            click(ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        }
        // Both deletions reach the adapter and the default database.
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(row("userPhone", OTHER));
        assertNull(row("userPhone", THIRD));

        // Now a sub-account: the explanation instead of the admin parts; saving still works and keeps the admin's fingerprint choice.
        prefs.putBoolean("fingerprint_login", true);
        // Needed again because the row() calls above left LitePal on the default database.
        LitePal.use(LitePalDB.fromDefault("10000001_db"));
        setup = loginSetup();
        // admin_user now names OTHER, so the logged-in PHONE is shown as a sub-account.
        assertTrue(((TextView) setup.findViewById(R.id.tv_log)).getText().toString().contains("你是子账户" + PHONE));
        assertEquals(View.GONE, setup.findViewById(R.id.recy_view).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.cv_zw).getVisibility());
        // cv_login_self is login type 3, which the save below writes to prefs and to the row.
        click(setup.findViewById(R.id.cv_login_self));
        click(setup.findViewById(R.id.btn_save));
        assertEquals(3, prefs.getInt("login_type", -1));
        assertEquals(3, row("userGuid", "10000001").getUserLoginType());
        // Saving as a sub-account leaves the admin's fingerprint_login setting untouched.
        assertTrue(prefs.getBoolean("fingerprint_login", false));
        assertTrue(setup.isFinishing());
    }

    private LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the main looper one second ahead, so start-up work posted with a delay of up to a
        // second has run before the test acts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return login;
    }

    @Test
    public void fingerprintLogsInAsAdmin() {
        LoginSetupActivity setup = loginSetup();
        // The same save as in adminSavesLoginTypeAndFingerprint: fingerprint on and login type 1.
        click(setup.findViewById(R.id.cv_zw));
        click(setup.findViewById(R.id.cv_rem_user));
        click(setup.findViewById(R.id.btn_save));
        // Logged out (as the settings' 退出 leaves it), then the app is opened again.
        prefs.putBoolean("is_cancel", true);
        prefs.putString("guid", "");
        prefs.putString("user_phone", "");
        prefs.putString("user_pwd", "");
        LoginActivity login = openLogin();
        // No saved password is filled into the field.
        assertEquals("", ((MyDelLayout) login.findViewById(R.id.et_pwd)).getEditTextValue());
        // Reports success to the authentication the login screen started; idle() lets the result
        // be handled.
        fingerprint.authenticationSucceeds();
        idle();
        assertEquals("指纹登录成功", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The guid, phone and password come back from the stored account, and LitePal is switched
        // to that user's database.
        assertEquals("10000001", prefs.getString("guid", ""));
        assertEquals(PHONE, prefs.getString("user_phone", ""));
        assertEquals(PASSWORD, prefs.getString("user_pwd", ""));
        assertTrue(LitePal.getDatabase().getPath().endsWith("10000001_db.db"));
    }

    @Test
    public void fingerprintNeedsFingerAndHardware() {
        // Fingerprint login is enabled, but with no enrolled finger the login screen starts no
        // authentication.
        prefs.putBoolean("fingerprint_login", true);
        fingerprint.setDefaultFingerprints(0);
        LoginActivity login = openLogin();
        // No authentication was started: the sensor has no one to report to.
        assertThrows(IllegalStateException.class, fingerprint::authenticationSucceeds);
        assertNull(toast());
        assertFalse(login.isFinishing());

        // Without hardware the login screen says so in a toast instead.
        fingerprint.setIsHardwareDetected(false);
        openLogin();
        assertEquals("此设备不支持指纹解锁", toast());
    }
}
