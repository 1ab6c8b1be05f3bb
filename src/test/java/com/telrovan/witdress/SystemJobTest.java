/*
 * Tests SystemActivity after a real login. Before each test, full_screen is set true, so resetting
 * settings shows up as that value turning false. The tests cover the clean-data list with its two
 * choices, cache only or user data, where user data also logs out. They also cover the
 * confirm-first restore of defaults, the version check that asks for storage permission and
 * downloads the apk with a progress dialog, and the four links that open WebViewActivity.
 */
package com.telrovan.witdress;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.SystemActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SystemActivity: clean data, restore defaults, check version, and its web pages. */
public class SystemJobTest extends SettingsJobBase {
    /**
     * The screen under test, built again after login before each test.
     */
    private SystemActivity system;
    /**
     * The per-user settings store whose full_screen value shows whether a reset happened.
     */
    private SPUtils settings;

    @Before
    public void loggedIn() {
        login();
        system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        settings = SPUtils.getInstance(system);
        settings.put("full_screen", true);
    }

    /**
     * Opens the clean-data list, checks its two entries, selects one by index (0 for cache, 1 for
     * user data) and confirms.
     */
    private void cleanData(int item) {
        click(system.findViewById(R.id.lay_clean_data));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[清除缓存, 清除用户数据]", dialog.getItems().toString());
        // Setting the selected index directly has the same effect as tapping the row; the positive
        // button then applies the choice.
        dialog.setSelectedIndices(new Integer[]{item});
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void cleanCacheThenUserData() {
        cleanData(0);
        assertEquals("缓存清理完成", toast());
        // Clearing only the cache still resets full_screen, but the screen stays open.
        assertFalse(settings.getBoolean("full_screen", false));
        assertFalse(system.isFinishing());

        // Sets values that clearing user data must wipe, and builds a MainActivity so the test can
        // show that it is finished as well.
        SPMainUtils prefs = SPMainUtils.getInstance(system);
        prefs.putBoolean("fingerprint_login", true);
        settings.put("full_screen", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        cleanData(1);
        // The database file is named after the account's guid; it must be gone after the clean.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("10000001_db.db").exists());
        // LitePal is switched back to the default database to show that the account's UserInfo row
        // was removed too.
        LitePal.useDefault();
        assertNull(LitePal.where("userPhone=?", PHONE).findFirst(UserInfo.class));
        assertFalse(settings.getBoolean("full_screen", false));
        assertFalse(prefs.getBoolean("fingerprint_login", true));
        assertTrue(prefs.getBoolean("is_cancel", false));
        // A missing key would read as null and add "null" to the string, so an empty result proves
        // all three keys hold empty strings.
        assertEquals("", prefs.getString("guid", null) + prefs.getString("user_phone", null) + prefs.getString("user_pwd", null));
        assertTrue(main.isFinishing() && system.isFinishing());
        // Clearing user data ends by sending the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(system).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreDefaultsAsksFirst() {
        click(system.findViewById(R.id.lay_recovery));
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要恢复默认设置吗?", ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // The prompt alone changes nothing; the setting only resets after confirming.
        assertTrue(settings.getBoolean("full_screen", false));
        click(ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertFalse(settings.getBoolean("full_screen", false));
        // Restoring defaults keeps the saved guid, so the account stays logged in.
        assertEquals("10000001", SPMainUtils.getInstance(system).getString("guid", ""));
    }

    @Test
    public void checkVersionDownloadsTheApk() {
        // the first download fails after it started (a folder stands where the apk goes); a second tap tries again
        File target = new File(FileUtils.getDownloadDir(), "witdress.apk");
        // mkdirs must succeed so that a folder occupies the apk's path.
        assertTrue(target.mkdirs());
        click(system.findViewById(R.id.lay_check_version));
        ShadowActivity.PermissionsRequest asked = shadowOf(system).getLastRequestedPermission();
        // The activity asks for storage permission with request code 103; Robolectric records the
        // request as a started permission activity.
        assertEquals(103, asked.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(system).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the result callback directly with the same code and
        // permissions.
        system.onRequestPermissionsResult(103, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits for the failure dialog to appear and then to close by itself before the blocking
        // folder is removed.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog failed = (MaterialDialog) ShadowDialog.getLatestDialog();
        await(() -> !failed.isShowing());
        // The folder is empty, so delete succeeds and the retry can write the file.
        assertTrue(target.delete());
        click(system.findViewById(R.id.lay_check_version));
        // The retry's dialog is a new instance, told apart from the failed one by identity.
        await(() -> ShadowDialog.getLatestDialog() != failed);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载安装包", progress.getTitleView().getText().toString());
        // The download's size equals the length of target/resources.ap_, so that length is both
        // the maximum and the final progress.
        long apk = new File("target/resources.ap_").length();
        assertEquals(apk, progress.getMaxProgress());
        await(() -> progress.getCurrentProgress() == apk);
        // Lets the check that runs after the download finish before the file is inspected.
        idle();
        // The stand-in's apk carries no signature: the check deletes it and no installer opens.
        assertFalse(new File(FileUtils.getDownloadDir(), "witdress.apk").exists());
        assertNull(shadowOf(system).getNextStartedActivity());
    }

    @Test
    public void webPages() {
        // URL and title pairs in the same order as ids; feedback opens without a title, so its
        // title extra is null.
        String[][] pages = {{"http://dress-app.example/app/com/feedback.html?appnumber=32100", null},
                {"http://www.dress-app.example/com/license.html", "用户协议"},
                {"http://www.dress-app.example/com/privacy.html", "隐私政策"},
                {"http://www.dress-app.example/help/h_d.html", "产品说明书"}};
        int[] ids = {R.id.lay_feedback, R.id.tv_fwxk, R.id.tv_ysxy, R.id.lay_instructions};
        // Each click must start exactly one WebViewActivity, which is taken off the
        // started-activity queue before the next click.
        for (int i = 0; i < ids.length; i++) {
            click(system.findViewById(ids[i]));
            Intent web = shadowOf(system).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i][0], web.getStringExtra("url"));
            assertEquals(pages[i][1], web.getStringExtra("title"));
        }
    }
}
