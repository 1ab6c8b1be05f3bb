package com.telrovan.witdress;

import android.content.Intent;

import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.util.SPMainUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LoginJobTest extends JobBase {

    @Test
    public void serverLoginOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ((com.telrovan.witdress.widget.MyDelLayout) login.findViewById(R.id.et_name)).getEditText().setText(PHONE);
        ((com.telrovan.witdress.widget.MyDelLayout) login.findViewById(R.id.et_pwd)).getEditText().setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("10000001", SPMainUtils.getInstance(login).getString("guid", ""));
    }
}
