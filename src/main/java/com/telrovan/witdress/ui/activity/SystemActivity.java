/*
 * Settings screen whose rows are wired in initListener to open web pages in WebViewActivity, clear
 * stored preferences, wipe the current user's data and return to login, or fetch an update. The
 * update runs in steps. The check-version row requests the storage permission. PermissionGen then
 * calls requestStorageSuccess, which asks the presenter to download. A later activity result with
 * code 133 asks the presenter to install. The data wipe reads the SPMainUtils keys guid,
 * user_phone and admin_user.
 */
package com.telrovan.witdress.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrovan.witdress.R;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.presenter.SystemAtPter;
import com.telrovan.witdress.ui.view.ISystemAtView;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.UIUtils;
import com.zhy.autolayout.AutoLinearLayout;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.litepal.LitePal;

/**
 * 系统设置
 */

public class SystemActivity extends BaseActivity<ISystemAtView, SystemAtPter> implements ISystemAtView {


    @BindView(R.id.lay_clean_data)
    AutoLinearLayout btnCleanData;

    @BindView(R.id.lay_check_version)
    AutoLinearLayout btnCheckVersion;

    @BindView(R.id.lay_recovery)
    AutoLinearLayout btnRecovery;

    @BindView(R.id.lay_feedback)
    AutoLinearLayout btnFeedBack;

    @BindView(R.id.lay_instructions)
    AutoLinearLayout btnInstructions;

    @BindView(R.id.tv_fwxk)
    TextView tvFwxk;
    @BindView(R.id.tv_ysxy)
    TextView tvYsxy;

    /**
     * Protected, so a subclass may override it to supply another presenter; createPresenter
     * delegates here.
     */
    protected SystemAtPter createSystemPresenter(){
        return new SystemAtPter(this);
    }

    @Override
    protected SystemAtPter createPresenter() {
        return createSystemPresenter();
    }

    /**
     * Each row gets a method reference; the handlers take the clicked View only to fit the
     * listener signature and never read it.
     */
    @Override
    public void initListener() {
        //意见反馈
        btnFeedBack.setOnClickListener(this::openFeedback);

        //检测新版本
        btnCheckVersion.setOnClickListener(this::requestStoragePermission);

        //清理缓存
        btnCleanData.setOnClickListener(this::showCleanDataDialog);

        //恢复默认
        btnRecovery.setOnClickListener(this::showRestoreDefaultsDialog);

        //用户协议
        tvFwxk.setOnClickListener(this::openUserAgreement);

        //隐私政策
        tvYsxy.setOnClickListener(this::openPrivacyPolicy);

        //说明书
        btnInstructions.setOnClickListener(this::openInstructions);

    }

    @Override
    public void initView() {
        setToolbarTitle("系统设置");
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_system_b;
    }

    /**
     * 打开说明书
     */
    private void openInstructions(View view) {
        jumpToActivity(new Intent(SystemActivity.this, WebViewActivity.class)
                .putExtra("url", "http://www.dress-app.example/help/h_d.html")
                .putExtra("title", "产品说明书"));
    }

    /**
     * 点击恢复默认
     */
    private void showRestoreDefaultsDialog(View view) {
        // Nothing is cleared unless the confirm button is pressed. The confirm handler receives
        // the dialog and passes it to restoreDefaults, which dismisses it after clearing.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定要恢复默认设置吗?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(sweetAlertDialog -> {
                    restoreDefaults(sweetAlertDialog);
                })
                .show();
    }

    /**
     * 恢复默认
     */
    private void restoreDefaults(SweetAlertDialog sweetAlertDialog) {
        // Only the store behind SPUtils is cleared; guid, user_phone and the other keys held
        // through SPMainUtils are left as they are.
        SPUtils.getInstance(SystemActivity.this).clear();
        sweetAlertDialog.dismiss();
    }

    /**
     * 显示清除缓存对话框
     */
    private void showCleanDataDialog(View view) {
        // The callback gets the texts of the checked items and handles each in turn. With nothing
        // checked the loop does nothing. With both checked, both branches run in the order the
        // items appear.
        new MaterialDialog.Builder(this)
                .title("标题")
                .positiveText("确认")
                .items(R.array.clean_data_item)
                .itemsCallbackMultiChoice(null, (dialog, which, text) -> {
                    for (CharSequence seq : text) {
                        // Matched by displayed text, so this depends on the exact wording in
                        // R.array.clean_data_item. Any other wording falls into the cache-clearing
                        // branch.
                        if(seq.equals("清除用户数据")) {
                            // The database name is built from guid, which is blanked further down,
                            // so this must stay ahead of the SPMainUtils puts.
                            LitePal.deleteDatabase(SPMainUtils.getInstance(SystemActivity.this).get("guid"
                                    , "") + "_db");
                            // Switches LitePal back to its default database, so the UserInfo
                            // delete below runs there and not against the per-user database just
                            // deleted.
                            LitePal.useDefault();
                            LitePal.deleteAll(UserInfo.class, "userPhone=?",
                                    SPMainUtils.getInstance(SystemActivity.this).get("user_phone", ""));
                            // Compared while user_phone still holds the current phone; fingerprint
                            // login is turned off only when that phone equals the stored
                            // admin_user.
                            if (SPMainUtils.getInstance(SystemActivity.this).get("admin_user", "").equals(SPMainUtils.getInstance
                                    (SystemActivity.this).get("user_phone", ""))) {
                                SPMainUtils.getInstance(SystemActivity.this).put("fingerprint_login", false);
                            }
                            SPUtils.getInstance(this).clear();
                            // Sets is_cancel and blanks guid, phone and password. These are the
                            // same four writes that the tag-2 popup entry in UserSetupActivity
                            // makes.
                            SPMainUtils.getInstance(SystemActivity.this).put("is_cancel", true);
                            SPMainUtils.getInstance(SystemActivity.this).put("guid", "");
                            SPMainUtils.getInstance(SystemActivity.this).put("user_phone", "");
                            SPMainUtils.getInstance(SystemActivity.this).put("user_pwd", "");
                            MyApp.exit();
                            jumpToActivity(LoginActivity.class);
                        }else{
                            SPUtils.getInstance(SystemActivity.this).clear();
                            UIUtils.showToast("缓存清理完成");
                        }
                    }
                    return true;
                })
                .show();
    }

    /**
     * 打开用户协议
     */
    private void openUserAgreement(View v) {
        jumpToActivity(new Intent(SystemActivity.this, WebViewActivity.class)
                .putExtra("url", "http://www.dress-app.example/com/license.html")
                .putExtra("title", "用户协议"));
    }

    /**
     * 打开隐私政策
     */
    private void openPrivacyPolicy(View v) {
        jumpToActivity(new Intent(SystemActivity.this, WebViewActivity.class)
                .putExtra("url", "http://www.dress-app.example/com/privacy.html")
                .putExtra("title", "隐私政策"));
    }

    /**
     * 申请读写权限
     */
    private void requestStoragePermission(View view) {
        // Request code 103 must match the @PermissionSuccess annotation on requestStorageSuccess;
        // only a grant leads on to the download, and a denial has no handler here.
        PermissionGen.with(SystemActivity.this).addRequestCode(103).permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    /**
     * 下载安装包
     */
    @PermissionSuccess(requestCode = 103)
    public void requestStorageSuccess() {
        // Reached only through PermissionGen after the grant, which depends on the forward in
        // onRequestPermissionsResult.
        mPresenter.downloadUpdate();
    }


    /**
     * 打开反馈页面
     */
    private void openFeedback(View view) {
        jumpToActivity(new Intent(SystemActivity.this, WebViewActivity.class)
                .putExtra("url", "http://dress-app.example/app/com/feedback.html?appnumber=32100"));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result never reaches installApk.
        if(resultCode == RESULT_CANCELED){
            return;
        }

        // Only request code 133 leads to installApk; other non-cancelled results are ignored.
        if(requestCode == 133) {
            mPresenter.installApk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // PermissionGen dispatches from here to the matching @PermissionSuccess method; without
        // this forward, requestStorageSuccess is never called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
