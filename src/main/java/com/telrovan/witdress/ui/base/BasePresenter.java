/*
 * A presenter base that holds its view weakly but keeps the BaseActivity from its constructor as a
 * strong field. attachView replaces the reference and detachView clears it.
 */
package com.telrovan.witdress.ui.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V> {
    protected Reference<V> viewRef;
    public BaseActivity activity;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void detachView() {
        if(viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * Returns null both after detachView and after the view has been garbage collected, so callers
     * must check for null.
     */
    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }
}
