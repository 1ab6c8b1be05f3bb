/*
 * Presenter for the IUserSetupAtView screen; it passes the activity to BasePresenter and defines
 * no behaviour of its own.
 */
package com.telrovan.witdress.ui.presenter;

import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.IUserSetupAtView;

public class UserSetupAtPter extends BasePresenter<IUserSetupAtView> {

    public UserSetupAtPter(BaseActivity _activity) {
        super(_activity);
    }

}
