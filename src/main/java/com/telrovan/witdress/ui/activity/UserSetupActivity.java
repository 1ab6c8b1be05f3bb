/*
 * User settings screen. It shows and toggles two display flags, and opens the scan,
 * login-settings, system-settings and recommendation screens. It also offers a popup with three
 * actions and pulls model data from the server into LitePal. Each display toggle writes the new
 * value, broadcasts its key and closes the screen at once. Results from child screens arrive in
 * onActivityResult, which first points LitePal at the per-user database named from guid. It then
 * passes a scan result up to this screen's caller and finishes.
 */
package com.telrovan.witdress.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.manager.JsonMananger;
import com.telrovan.witdress.model.DressRecord;
import com.telrovan.witdress.model.PerSuit;
import com.telrovan.witdress.model.Perbody;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.presenter.UserSetupAtPter;
import com.telrovan.witdress.ui.view.IUserSetupAtView;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.Wimpopsel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class UserSetupActivity extends BaseActivity<IUserSetupAtView, UserSetupAtPter> implements IUserSetupAtView {
    private final int requestCode = 100;

    @BindView(R.id.abslay_set)
    AbsoluteLayout abslaySet;

    @BindView(R.id.tv_set_screen)
    TextView tvSetScreen;

    @BindView(R.id.tv_set_choice)
    TextView tvSetChoice;

    @BindView(R.id.tv_login_setup)
    TextView tvLoginSetup;

    @BindView(R.id.tv_system_setup)
    TextView tvSystemSetup;

    @BindView(R.id.tv_scan)
    TextView tvScan;

    @BindView(R.id.tv_sys)
    TextView tvSys;

    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    @BindView(R.id.tv_exit)
    TextView tvExit;

    @BindView(R.id.tv_fwxk)
    TextView tvFwxk;
    Wimpopsel popup;

    protected UserSetupAtPter createUserSetupPresenter(){
        return new UserSetupAtPter(this);
    }

    @Override
    protected UserSetupAtPter createPresenter() {
        return createUserSetupPresenter();
    }

    /**
     * Each label names the state a tap switches to. With full_screen false the button reads 全屏,
     * and with sro_myself false it reads 自转; both keys default to false when unset.
     */
    @Override
    public void initData() {
        //设置全屏按钮中显示的文字
        tvSetScreen.setText(SPUtils.getInstance(UserSetupActivity.this).get("full_screen", false) ? "标屏" : "全屏");

        //设置自转按钮中显示的文字
        tvSetChoice.setText(SPUtils.getInstance(UserSetupActivity.this).get("sro_myself", false) ? "锁转" :
                "自转");



    }

    @Override
    public void initListener() {
        tvFwxk.setOnClickListener(this::openLicense);

        //开始扫描
        tvScan.setOnClickListener(this::openScan);

        //设置全屏
        tvSetScreen.setOnClickListener(this::toggleFullScreen);

        //设置自转
        tvSetChoice.setOnClickListener(this::toggleRotationLock);

        //登录设置
        tvLoginSetup.setOnClickListener(this::openLoginSetup);

        //系统设置
        tvSystemSetup.setOnClickListener(this::openSystemSetup);

        //产品推荐
        tvRecommend.setOnClickListener(this::openRecommend);

        //模型库同步
        tvSys.setOnClickListener(this::syncModel);

        //退出登录
        tvExit.setOnClickListener(this::showPopup);
    }

    @Override
    public void initView() {
        setToolbarTitle("用户设置");

        abslaySet.setPadding(M, M, M, M);

        tvScan.setBackgroundColor(UIUtils.getMainColor());
        tvSetScreen.setBackgroundColor(UIUtils.getMainColor());
        tvSetChoice.setBackgroundColor(UIUtils.getMainColor());
        tvLoginSetup.setBackgroundColor(UIUtils.getMainColor());
        tvSystemSetup.setBackgroundColor(UIUtils.getMainColor());

        // The popup is built once here with popupClickListener, so showPopup relies on initView
        // having run first.
        popup = new Wimpopsel(this, popupClickListener);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_setup;
    }

    /**
     * 显示弹窗
     */
    private void showPopup(View view) {
        popup.show(view);
    }

    /**
     * The popup's buttons carry Integer tags. Tag 1 opens LoginActivity with isChangeUser set and
     * closes this screen, leaving stored credentials alone. Tag 2 first sets is_cancel and blanks
     * guid, phone and password, then does the same. Tag 3 calls MyApp.exit. Any other tag only
     * dismisses.
     */
    private final View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Integer tag = (Integer) v.getTag();
            popup.dismiss();
            if (tag == 1) {
                jumpToActivity(new Intent(UserSetupActivity.this, LoginActivity.class).putExtra
                        ("isChangeUser", true));
                finish();
            } else if (tag == 2) {
                SPMainUtils.getInstance(UserSetupActivity.this).put("is_cancel", true);
                SPMainUtils.getInstance(UserSetupActivity.this).put("guid", "");
                SPMainUtils.getInstance(UserSetupActivity.this).put("user_phone", "");
                SPMainUtils.getInstance(UserSetupActivity.this).put("user_pwd", "");
                jumpToActivity(new Intent(UserSetupActivity.this, LoginActivity.class).putExtra
                        ("isChangeUser", true));
                finish();
            } else if (tag == 3) {
                MyApp.exit();
            }
        }
    };

    /**
     * 模型库同步
     */
    private void syncModel(View view) {

        // The request runs on the io scheduler and both handlers run on the main thread, where the
        // dialog and toasts can be touched. Both handlers hide the waiting dialog.
        showWaitingDialog("正在同步模型数据...");
        // 数据同步
        NetWorkManager.getInstance()
                .syncModelData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSyncResponse, this::handleSyncError);
    }

    private void handleSyncError(Throwable throwable) throws Exception {
        hideWaitingDialog();
        UIUtils.showToast("同步失败");
    }

    /**
     * 处理同步请求
     */
    private void handleSyncResponse(ResponseBody responseBody) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(responseBody.string());
            System.out.println(jsonObject.toString());
            String info = "";
            // A positive result means success; message, message1 and message2 then hold JSON
            // arrays of Perbody, DressRecord and PerSuit records. Zero or a negative value gives
            // the failure toast with nothing saved.
            if (jsonObject.getInt("result") > 0) {
                // Each list is saved only if parsing returned non-null. If any step throws, the
                // catch shows the failure toast, and lists saved before the throw stay in the
                // database.
                List<Perbody> perbodies = JsonMananger.fromJsonArray(jsonObject.getString("message"), Perbody
                        .class);
                if (perbodies != null) {
                    LitePal.saveAll(perbodies);
                }



                List<DressRecord> dressRecords = JsonMananger.fromJsonArray(jsonObject.getString("message1"),
                        DressRecord.class);
                if (dressRecords != null) {
                    LitePal.saveAll(dressRecords);
                }

                List<PerSuit> perSuits = JsonMananger.fromJsonArray(jsonObject.getString
                        ("message2"), PerSuit.class);
                if (perSuits != null) {
                    LitePal.saveAll(perSuits);
                }




                info = "同步成功";

            } else {
                info = "同步失败";
            }
            UIUtils.showToast(info);
            hideWaitingDialog();
        } catch (Exception e) {
            // Reuses the error handler, so a parse failure hides the dialog and shows the same
            // toast as a network error.
            handleSyncError(e);
        }
    }


    /**
     * 打开产品推荐
     */
    private void openRecommend(View view) {
        jumpToActivity(RecommendActivity.class);
    }

    /**
     * 打开系统设置
     */
    private void openSystemSetup(View view) {
        jumpToActivity(SystemActivity.class);
    }

    /**
     * 打开登录设置
     */
    private void openLoginSetup(View view) {
        // Request code 10 has no case in onActivityResult, so returning from login settings only
        // reselects the database and keeps this screen open.
        jumpToActivityForResult(LoginSetupActivity.class, 10);
    }

    /**
     * 切换自转状态
     */
    private void toggleRotationLock(View view) {
        // Stores true when the label reads 自转, that is when rotation was off: starting from
        // sro_myself false, a tap saves true. The key is then broadcast and the screen closes
        // without relabelling.
        SPUtils.getInstance(UserSetupActivity.this).put("sro_myself", tvSetChoice.getText().equals("自转"));
        BroadcastManager.getInstance(UserSetupActivity.this).sendBroadcast("sro_myself");
        finish();
    }

    /**
     * 切换全屏状态
     */
    private void toggleFullScreen(View view) {
        SPUtils.getInstance(UserSetupActivity.this).put("full_screen", tvSetScreen.getText().equals("全屏"));
        BroadcastManager.getInstance(UserSetupActivity.this).sendBroadcast("full_screen");
        // Unlike the rotation toggle, this also sets result code 1 for the caller before
        // finishing.
        setResult(1);
        finish();

    }

    /**
     * 打开扫码授权
     */
    private void openScan(View view) {
        // Request code 1 is the case in onActivityResult that passes the scan's data up to this
        // screen's caller.
        jumpToActivityForResult(ScanActivity.class, 1);
    }

    /**
     * 打开用户协议
     */
    private void openLicense(View view) {
        jumpToActivity(new Intent(UserSetupActivity.this, WebViewActivity.class)
                .putExtra("url", "http://www.dress-app.example/com/license.html")
                .putExtra("title", "用户协议"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the cancel check, so every returning child screen, cancelled or not, leaves
        // LitePal on the database named guid plus _db.
        LitePal.use(LitePalDB.fromDefault(SPMainUtils.getInstance(this).get("guid", "") + "_db"));

        if(resultCode == RESULT_CANCELED){
            return;
        }


        // A scan result (1) is passed up with code 1 and falls through to finish; 100 only
        // finishes. Other codes, such as 10, keep this screen open.
        switch (requestCode) {
            case 1:
                setResult(1, data);
                // fall through
            case 100:
                finish();
                break;
        }
    }



}
