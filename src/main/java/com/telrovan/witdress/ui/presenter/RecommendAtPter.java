/*
 * Presenter for the recommend screen; it passes the activity to BasePresenter and adds no
 * behaviour of its own.
 */
package com.telrovan.witdress.ui.presenter;

import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IRecommendAtView;

public class RecommendAtPter
        extends BasePresenter<IRecommendAtView> {

    public RecommendAtPter(BaseActivity activity) {
        super(activity);
    }
}
