package com.telrovan.witdress.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaeger.library.StatusBarUtil;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.witdiv.CSSwit;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Activity base: presenter, layout, the shared toolbar bound by BaseActivity_ViewBinding, and the
 * init hooks in a fixed order.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends FragmentActivity {

    protected AppBarLayout mAppBar;

    public AutoRelativeLayout layoutToolbar;
    public FrameLayout mToolbar;
    public ImageView mToolbarNavigation;
    public AutoLinearLayout mLlToolbarTitle;
    public TextView mToolbarTitle;
    public TextView mToolbarSubTitle;
    public ViewGroup viewMain;

    protected T mPresenter;

    // 屏幕尺寸换算出的边距
    protected int M;
    protected int B11;

    private SweetAlertDialog mWaitingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp.activities.add(this);
        M = CSSwit.getInstance().margin;
        B11 = UIUtils.getCssDimen("B11");
        // Order: init, presenter, layout and binding, toolbar, status bar, then initView, initData
        // and initListener.
        init();
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attachView((V) this);

        setContentView(provideContentViewId());
        ButterKnife.bind(this);

        initToolbar();
        StatusBarUtil.setColor(this, UIUtils.getMainColor(), 10);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
        MyApp.activities.remove(this);
    }

    /**
     * 在setContentView之前调用
     */
    public void init() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected abstract T createPresenter();

    protected abstract int provideContentViewId();

    /**
     * Override to return false to hide the back button.
     */
    protected boolean isToolbarCanBack() {
        return true;
    }

    //初始化toolbar
    private void initToolbar() {
        layoutToolbar.setBackgroundColor(UIUtils.getMainColor());
        mToolbarNavigation.setVisibility(isToolbarCanBack() ? View.VISIBLE : View.GONE);
        mToolbarNavigation.setOnClickListener(v -> finish());
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    /**
     * Applies the SPUtils "full_screen" setting to this window.
     */
    public void setFullScreen() {
        if (SPUtils.getInstance(this).getBoolean("full_screen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public void jumpToActivityForResult(Class<?> activity, int requestCode) {
        startActivityForResult(new Intent(this, activity), requestCode);
    }

    public void showWaitingDialog(String tip) {
        hideWaitingDialog();
        mWaitingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(tip);
        mWaitingDialog.show();
    }

    public void hideWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
