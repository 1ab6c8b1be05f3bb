/*
 * Shows a consent screen whose message holds two tappable agreement links, and records acceptance
 * in shared preferences under "agree_agr". init runs the skip check, initView builds the message,
 * and initListener wires the two buttons. Once the flag is true, later launches of this screen go
 * straight to LoginActivity. Declining only closes the screen and leaves the flag unset, so
 * consent is asked again next time.
 */
package com.telrovan.witdress.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.AgrAtPter;
import com.telrovan.witdress.ui.view.IAgrAtView;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.widget.StateButton;

public class AgrActivity extends BaseActivity implements IAgrAtView{

    @BindView(R.id.btn_agree)
    StateButton btnAgree;
    @BindView(R.id.btn_no_agree)
    StateButton btnNoAgree;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    private void onNoAgreeClick(View v){
        finish();
    }
    private void onAgreeClick(View v){
        // The flag is written before navigating, and init reads this same key, so from now on the
        // screen redirects at once.
        SPMainUtils.getInstance(this).putBoolean("agree_agr", true);
        jumpToActivity(LoginActivity.class);
        finish();
    }

    protected AgrAtPter newPresenter() {
        return new AgrAtPter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_agr;
    }


    @Override
    public void init() {
        super.init();
        // A missing key reads as false, so the first launch shows the screen; finish drops this
        // activity after the redirect, so Back does not return to it.
        if (SPMainUtils.getInstance(this).getBoolean("agree_agr", false)) {
            jumpToActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The message is built in order: fixed intro text, first link, connector, second link,
        // closing sentence, each piece appended to what is already shown.
        tvMsg.setText("感谢您信任并使用慧穿扮！\n我们根据最新的法律法规、监管政策要求，制定了");
        SpannableString ss=new SpannableString("《用户协议》");
        // The span covers the whole piece, from 0 to its length; exclusive edges keep text
        // appended later from joining the link.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, and only the color is then
                // replaced with blue.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }

            @Override
            public void onClick(View widget) {
                // Opens WebViewActivity with the page address in the "url" extra and a caption in
                // the "title" extra.
                jumpToActivity(new Intent(AgrActivity.this, WebViewActivity.class)
                        .putExtra("url","http://www.app.example/com/license.html")
                        .putExtra("title","用户协议"));
            }
        },0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.append(ss);
        ss=new SpannableString("和");
        tvMsg.append(ss);
        ss=new SpannableString("《隐私政策》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }

            @Override
            public void onClick(View widget) {
                jumpToActivity(new Intent(AgrActivity.this, WebViewActivity.class)
                        .putExtra("url","http://www.app.example/com/privacy.html")
                        .putExtra("title","隐私政策"));
            }
        },0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.append(ss);
        ss=new SpannableString("，请您认真阅读。点击“同意”即代表您已阅读并同意全部条款。");
        tvMsg.append(ss);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so neither
        // link would respond.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        super.initListener();
        btnAgree.setOnClickListener(v -> onAgreeClick(v));
        btnNoAgree.setOnClickListener(v -> onNoAgreeClick(v));
    }
}
