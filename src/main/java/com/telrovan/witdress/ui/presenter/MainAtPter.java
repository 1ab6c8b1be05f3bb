/*
 * Presenter for the main screen; it only passes the activity to BasePresenter and adds no logic.
 */
package com.telrovan.witdress.ui.presenter;

import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IMainAtView;

public class MainAtPter
        extends BasePresenter<IMainAtView> {

    public MainAtPter(BaseActivity activity) {
        super(activity);
    }
}
