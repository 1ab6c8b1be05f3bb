/*
 * A base fragment that wires a presenter and ButterKnife into the fragment lifecycle. onCreate
 * runs beforeCreate, then creates the presenter and attaches this fragment as its view.
 * onCreateView inflates getLayoutId, binds the views and calls initViews. onActivityCreated then
 * runs initData and initListeners, and onDestroy detaches the presenter.
 */
package com.telrovan.witdress.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * The fragment casts itself to V when attaching, so a subclass must implement the view type its
 * presenter expects.
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected T presenter;

    /**
     * 在 onCreate 方法一开始调用
     */
    public void beforeCreate() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initViews, so bound fields are already set when initViews runs.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListeners();
    }

    public void initViews(View rootView) {
    }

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeCreate();
        presenter = createPresenter();
        // The cast to V is unchecked because of erasure. If the subclass does not implement V, the
        // error appears later, where the presenter uses the view. A null presenter is allowed and
        // skips attaching.
        if(presenter != null)
            presenter.attachView((V) this);
    }


    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null)
            presenter.detachView();
    }
}
