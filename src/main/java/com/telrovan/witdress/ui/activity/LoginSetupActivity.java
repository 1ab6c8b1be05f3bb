/*
 * Lets the user choose how the login screen restores credentials and, for the admin account,
 * manage fingerprint login and see the other accounts on the device. The three choice boxes act as
 * a group with at most one checked. onSaveClick turns the choice into login_type 1, 2, 3 or 0 and
 * writes it both to SPMainUtils, which LoginActivity reads at start, and to the current user's
 * UserInfo row. initView picks the admin or sub-account layout by comparing the saved admin_user
 * with user_phone.
 */
package com.telrovan.witdress.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.adapter.UserSonListAdapter;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.LoginSetupAtPter;
import com.telrovan.witdress.ui.view.ILoginSetupAtView;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.MyCheckView;
import com.telrovan.witdress.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class LoginSetupActivity extends BaseActivity implements ILoginSetupAtView {
	@BindView(R.id.cv_login_self)
	MyCheckView cbLoginSelf;
	@BindView(R.id.cv_rem_userPwd)
	MyCheckView cbRemUserPwd;
	@BindView(R.id.cv_rem_user)
	MyCheckView cbRemUser;
	@BindView(R.id.cv_zw)
	MyCheckView cbZw;
	@BindView(R.id.abslay_set)
	AbsoluteLayout abslaySet;
	@BindView(R.id.tv_zzh)
	TextView tvZzh;
	@BindView(R.id.tv_gly_name)
	TextView tvGlyName;
	@BindView(R.id.btn_up_pwd)
	StateButton btnUpPwd;
	@BindView(R.id.tv_log)
	TextView tvLog;
	@BindView(R.id.btn_save)
	StateButton btnSave;
	@BindView(R.id.btn_up_cancle)
	StateButton btnCancle;
	@BindView(R.id.lay_gly)
	AutoLinearLayout layGly;
	@BindView(R.id.recy_view)
	RecyclerView recyView;
	/**
	 * Holds the three login-mode boxes that checkBoxClick treats as one group; cbZw is kept out so
	 * it toggles on its own.
	 */
	ArrayList<MyCheckView> checkViews = new ArrayList<>();

	/**
	 * Passes the saved account phone, not anything typed here.
	 */
	private void onCancelClick(View v) {
		jumpToActivity(new Intent(LoginSetupActivity.this, CancleUserActivity.class).putExtra
				("phone", SPMainUtils.getInstance(LoginSetupActivity.this).getString
						("user_phone", "")));
	}

	private void onChangePwdClick(View v) {
		jumpToActivity(new Intent(LoginSetupActivity.this, ChangePasswordActivity.class)
				.putExtra
						("phone", SPMainUtils.getInstance(LoginSetupActivity.this).getString
								("user_phone", "")));
	}

	/**
	 * The fingerprint flag is written only when cbZw is shown, and login_type is always written.
	 */
	private void onSaveClick(View v) {
		// Written from cbZw only when the box is shown; a sub-account keeps the admin's choice.
		if (cbZw.getVisibility() == View.VISIBLE)
			SPMainUtils.getInstance(LoginSetupActivity.this).putBoolean
					("fingerprint_login", cbZw.isChecked());

		// 1 is remember account, 2 is account and password, 3 is auto login, and 0 means no box is
		// checked. The ternaries test boxes in that order, though checkBoxClick keeps at most one
		// checked.
		SPMainUtils.getInstance(LoginSetupActivity.this).putInt("login_type",
				(cbRemUser.isChecked() ? 1 : (cbRemUserPwd.isChecked() ? 2 : (cbLoginSelf
						.isChecked() ? 3 : 0))));

		UIUtils.showToast("保存成功");
		// The same code is also saved on the UserInfo row of the current guid, which lives in the
		// default database (a sub-account's screen is still on guid_db here).
		LitePal.useDefault();
		// The row is found by the saved "guid" and gets the same code that was just written to
		// preferences.
		UserInfo userInfo = LitePal.where("userGuid=?",
				SPMainUtils.getInstance(this).getString("guid", "")).findFirst(UserInfo.class);
		userInfo.setUserLoginType((cbRemUser.isChecked() ? 1 : (cbRemUserPwd.isChecked() ? 2
				: (cbLoginSelf.isChecked() ? 3 : 0))));
		userInfo.save();

		LoginSetupActivity.this.finish();
	}

	@Override
	protected BasePresenter createPresenter() {
		return createLoginSetupPresenter();
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_login_setup;
	}

	@Override
	public void initListener() {
		btnSave.setOnClickListener(this::onSaveClick);
		btnUpPwd.setOnClickListener(this::onChangePwdClick);
		btnCancle.setOnClickListener(this::onCancelClick);
	}

	@Override
	public void initView() {
		setToolbarTitle("登录设置");


		abslaySet.setPadding(M, M, M, M);
		cbRemUser.setBgStyle(2);
		cbRemUser.setTvMsg("记住账号");

		cbRemUserPwd.setBgStyle(2);
		cbRemUserPwd.setTvMsg("记住账号和密码");

		cbLoginSelf.setBgStyle(2);
		cbLoginSelf.setTvMsg("自动登录");

		checkViews.add(cbRemUser);
		checkViews.add(cbRemUserPwd);
		checkViews.add(cbLoginSelf);

		cbRemUser.setOnClickListener(new checkBoxClick());
		cbRemUserPwd.setOnClickListener(new checkBoxClick());
		cbLoginSelf.setOnClickListener(new checkBoxClick());

		// Defaults to 3 when nothing is saved, so auto login starts checked; any value outside 1
		// to 3 leaves all three boxes unchecked.
		int loginType = SPMainUtils.getInstance(LoginSetupActivity.this).getInt("login_type", 3);
		if (loginType == 1) {
			cbRemUser.setChecked(true);
		} else if (loginType == 2) {
			cbRemUserPwd.setChecked(true);
		} else if (loginType == 3) {
			cbLoginSelf.setChecked(true);
		}

		String adminPhone = SPMainUtils.getInstance(this).getString("admin_user", "");
		String localPhoen = SPMainUtils.getInstance(this).getString("user_phone", "");
		// Only the device admin gets the fingerprint option and the account list; any other user
		// sees an explanation instead.
		if (adminPhone.equals(localPhoen)) {
			((LoginSetupAtPter) mPresenter).initManagers();
			// initManagers must run before this availability check, which decides whether cbZw is
			// shown at all.
			if (((LoginSetupAtPter) mPresenter).isFingerprintAvailable()) {
				cbZw.setVisibility(View.VISIBLE);
				cbZw.setTvMsg("启用指纹登录");
				cbZw.setBgStyle(3);
				UIUtils.applyViewTags(viewMain);
				cbZw.setChecked(SPMainUtils.getInstance(LoginSetupActivity.this)
						.getBoolean
								("fingerprint_login", false));
			}

			tvGlyName.setText(adminPhone);

			recyView.setLayoutManager(new LinearLayoutManager(this));

			LitePal.useDefault();
			// Lists every stored account except the admin's.
			List<UserInfo> userInfoList = LitePal.where("userPhone <> ?", adminPhone).find
					(UserInfo.class);

			UserSonListAdapter adapter = new UserSonListAdapter(this, userInfoList);

			recyView.setAdapter(adapter);

			tvLog.setVisibility(View.GONE);
		} else {
			// The message names the current account and explains that only the admin can remove
			// sub-accounts or hand over the admin role.
			tvLog.setText("        你是子账户" + localPhoen + ",只有管理员才能获取本机电话、短信、通讯记录和删除子账户所有信息，" +
					"首个登录本机系统的账号默认为管理员，管理员可将管理员权限移交给某个子账户");
			tvLog.setPadding(M, 0, M, 0);

			recyView.setVisibility(View.GONE);
			layGly.setVisibility(View.GONE);
			tvZzh.setVisibility(View.GONE);
		}
	}

	protected LoginSetupAtPter createLoginSetupPresenter() {
		return new LoginSetupAtPter(this);
	}

	/**
	 * Clicking a box flips it and clears the other two. For example, clicking an already checked
	 * "remember account" leaves all three unchecked, which saves as login_type 0.
	 */
	class checkBoxClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			for (MyCheckView checkView : checkViews) {
				checkView.setChecked(checkView == v ? !checkView.isChecked() : false);
			}
		}
	}
}
