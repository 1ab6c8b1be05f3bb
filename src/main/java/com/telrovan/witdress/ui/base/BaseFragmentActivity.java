/*
 * A base activity whose onCreate registers it in MyApp.activities, runs beforeCreate, attaches a
 * presenter, sets the layout and binds the toolbar views with ButterKnife. It then sets up the
 * toolbar and the status bar colour. After that it calls initData, initListeners and afterViews in
 * that order, so all three can use the bound views. onDestroy detaches the presenter.
 */
package com.telrovan.witdress.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.telrovan.witdress.R;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.util.UIUtils;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * onCreate casts this to V without a check, so subclasses must implement V.
 */
public abstract class BaseFragmentActivity<V, T extends BaseFragmentPresenter<V>> extends FragmentActivity {

    /**
     * ButterKnife.bind fills these fields in onCreate, so every subclass layout must contain these
     * ids.
     */
    @BindView(R.id.appBar)
    protected AppBarLayout mAppBar;

    @BindView(R.id.flToolbar)
    public FrameLayout mToolbar;
    @BindView(R.id.ivToolbarNavigation)
    public ImageView mToolbarNavigation;
    @BindView(R.id.llToolbarTitle)
    public AutoLinearLayout mLlToolbarTitle;
    @BindView(R.id.tvToolbarTitle)
    public TextView mToolbarTitle;
    @BindView(R.id.tvToolbarSubTitle)
    public TextView mToolbarSubTitle;

    protected T presenter;

    /**
     * 在onCreate 方法一开始被调用
     */
    public void beforeCreate() {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp.activities.add(this);
        beforeCreate();
        // The presenter is created before setContentView, so createPresenter cannot yet use any
        // views.
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView((V) this);

        setContentView(getLayoutId());
        // This must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);

        // initToolbar reads the bound fields, so it must run after binding.
        initToolbar();
        StatusBarUtil.setColor(this, UIUtils.getColor(R.color.colorPrimaryDark), 10);

        initData();
        initListeners();
        afterViews();
    }



    /**
     * 在initListeners执行后执行
     */
    public void afterViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 初始化监听器
     */
    public void initListeners() {
    }

    /**
     * 创建presenter
     */
    protected abstract T createPresenter();

    //初始化toolbar
    private void initToolbar() {
        // Elevation is set only when SDK_INT is greater than LOLLIPOP (21), so API 21 itself is
        // skipped.
        if (mAppBar != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mAppBar.setElevation(10.6f);
        }
        // GONE frees the button's space. The title block then gets a 40px left padding instead of
        // 0; for example, when showsBackButton returns false the button is hidden and the padding
        // is 40.
        mToolbarNavigation.setVisibility(showsBackButton() ? View.VISIBLE : View.GONE);
        mToolbarNavigation.setOnClickListener(v -> onBackClick(v));
        mLlToolbarTitle.setPadding(showsBackButton() ? 0 : 40, 0, 0, 0);
    }

    /**
     * Override and return false to hide the navigation button.
     */
    protected boolean showsBackButton() {
        return true;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity, and the result of the superclass handler is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
