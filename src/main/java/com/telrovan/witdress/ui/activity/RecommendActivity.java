/*
 * Screen for sending a recommendation text message. The user types a phone number, and the message
 * field comes prefilled with download text. The send button passes both values to UIUtils.sendSms.
 * The base activity gets its presenter through createPresenter, binds the views, and then runs
 * initView and initListener to set up the fields and the click handler.
 */
package com.telrovan.witdress.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.RecommendAtPter;
import com.telrovan.witdress.ui.view.IRecommendAtView;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;

public class RecommendActivity extends BaseActivity implements IRecommendAtView {
    @BindView(R.id.abslay_set)
    AbsoluteLayout abslaySet;
    @BindView(R.id.et_tel)
    MyDelLayout etTel;
    @BindView(R.id.btn_send)
    StateButton btnSend;
    @BindView(R.id.et_msg)
    MyDelLayout etMsg;

    /**
     * Protected, so a subclass can override it to return another RecommendAtPter; createPresenter
     * returns whatever this method yields.
     */
    protected RecommendAtPter newRecommendPresenter() {
        return new RecommendAtPter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newRecommendPresenter();
    }

    @Override
    public void initListener() {
        btnSend.setOnClickListener((view) -> {

            this.onSendClick(view);
        });
    }

    private void onSendClick(View view) {
        String phone = etTel.getEditTextValue();
        // Only the exact empty string stops the send. Any other text, including spaces alone, is
        // passed on to sendSms as the number.
        if (phone.equals("")) {
            UIUtils.showToast("请输入手机号");
        } else {
            UIUtils.sendSms(this, phone, etMsg.getEditTextValue());
        }
    }

    @Override
    public void initView() {
        setToolbarTitle("推荐");
        abslaySet.setPadding(B11, B11, B11, B11);
        
        etTel.setEditTextHint("请输入手机号");
        
        
        // Top gravity, multi-line input and no horizontal scrolling work together so the long
        // message wraps from the top of the box instead of running along one line.
        etMsg.getEditText().setGravity(Gravity.TOP | Gravity.LEFT);
        etMsg.getEditText().setSingleLine(false);
        etMsg.getEditText().setHorizontallyScrolling(false);

        etMsg.setEditTextValue("单击www.vendor.example/down/app.apk,下载。");
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recommend;
    }


}
