/*
 * Holds its view through a WeakReference, which does not keep the view from being garbage
 * collected. attachView replaces any earlier reference; detachView clears it and does nothing when
 * none is set.
 */
package com.telrovan.witdress.ui.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BaseFragmentPresenter<V> {
    protected Reference<V> viewRef;

    public void detachView() {
        if(viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }
}
