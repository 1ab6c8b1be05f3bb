package com.telrovan.witdress.ui.view;

import android.widget.EditText;

import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

/**
 * Exposes the old, new and confirm password inputs, a raw password field and the submit button.
 */
public interface IChangePasswordAtView {
    MyDelLayout getOldPasswordLayout();
    MyDelLayout getNewPasswordLayout();
    MyDelLayout getConfirmPasswordLayout();
    EditText getPasswordInput();
    StateButton getSubmitButton();
}
