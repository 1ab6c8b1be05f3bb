package com.telrovan.witdress.ui.view;

import android.widget.EditText;

import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

/**
 * Exposes the phone, new and confirm password inputs, the check-code field and the send-code button.
 */
public interface IChangePasswordAtView {
    MyDelLayout getPhoneLayout();
    MyDelLayout getNewPasswordLayout();
    MyDelLayout getConfirmPasswordLayout();
    EditText getCheckCodeInput();
    StateButton getSendCodeButton();
}
