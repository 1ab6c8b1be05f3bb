/*
 * Drives the login screen, while the account, password and update logic is handed to the
 * LoginAtPter presenter, which reads the views back through the ILoginAtView getters. initView
 * restores the saved login mode from SPMainUtils to prefill the fields. It also starts a
 * background version check whose result returns through messageHandler, and it may arm fingerprint
 * login one second later. An update first asks for storage permission, and PermissionGen routes
 * the grant to requestStorageSuccess, which starts the download. A fingerprint match looks up the
 * stored admin account in LitePal and logs in as that user.
 */
package com.telrovan.witdress.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.app.MyApp;
import com.telrovan.witdress.fingerprintrecognition.KeyguardLockScreenManager;
import com.telrovan.witdress.fingerprintrecognition.core.FingerprintCore;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.LoginAtPter;
import com.telrovan.witdress.ui.view.ILoginAtView;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.UIUtils;
import com.telrovan.witdress.widget.MyDelLayout;
import com.telrovan.witdress.widget.StateButton;
import com.telrovan.witdress.witdiv.CSSwit;
import com.zhy.autolayout.AutoRelativeLayout;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.litepal.LitePal;

public class LoginActivity extends BaseActivity implements ILoginAtView {

	/**
	 * Must match the requestCode on requestStorageSuccess, or PermissionGen will not call it after
	 * the grant.
	 */
	private static final int REQUEST_STORAGE_DOWNLOAD_CODE = 103;// 需要请求的权限的请求码
	/**
	 * Checked in onActivityResult, where coming back with this code triggers the install step.
	 */
	private static final int REQUEST_APK_INSTALL_CODE = 133;// 安装程序
	@BindView(R.id.btn_reed)
	TextView sbtnReed;
	@BindView(R.id.tv_forget_pwd)
	TextView btnForgetPwd;
	@BindView(R.id.layout_tit)
	AutoRelativeLayout layoutTit;
	@BindView(R.id.et_name)
	MyDelLayout mEtName;
	@BindView(R.id.et_pwd)
	MyDelLayout mEtPwd;
	@BindView(R.id.btn_login)
	StateButton mBtnLogin;
	@BindView(R.id.btn_reg)
	StateButton mBtnReg;
	@BindView(R.id.abslay_login)
	AbsoluteLayout absLogin;
	@BindView(R.id.lay_error)
	LinearLayout layError;
	@BindView(R.id.tv_error_msg)
	TextView tvErrorMsg;
	@BindView(R.id.tv_wjmm)
	TextView tvForgetPwd;
	@BindView(R.id.tv_cxsr)
	TextView tvCxsr;
	@BindView(R.id.img_bg)
	ImageView ivBg;
	@BindView(R.id.rv_users)
	RecyclerView rvUsers;
	@BindView(R.id.ll_user_sel)
	LinearLayout llUserSel;
	@BindView(R.id.ll_users)
	LinearLayout llUsers;
	/**
	 * Stays 0 when the network is unavailable at start, so neither field is prefilled; 1 restores
	 * the account and 2 restores the account and a password mask.
	 */
	int loginMode;
	/**
	 * Empty means no admin is saved and the fingerprint path is never armed; otherwise it is the
	 * userPhone key used to load the account after a fingerprint match.
	 */
	String adminUser = "";
	/**
	 * Null until initFingerprint runs, which happens only under the conditions at the end of
	 * initView, so getFingerprintCore can return null.
	 */
	private FingerprintCore fingerprintCore;

	private KeyguardLockScreenManager keyguardManager;

	private void onHideErrorClick(View v) {
		layError.setVisibility(View.GONE);
	}

	/**
	 * Passes the account typed so far as "phone" and hides the error panel, so the panel is not
	 * still showing when this screen resumes.
	 */
	private void onForgetPwdClick(View v) {
		jumpToActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class)
				.putExtra("phone", mEtName.getEditTextValue()));
		layError.setVisibility(View.GONE);
	}

	private void onHideUserSelClick(View v) {
		llUserSel.setVisibility(View.GONE);
	}


	/**
	 * Request code 102 is matched in onActivityResult to copy the new account back into the
	 * fields.
	 */
	private void onRegisterClick(View v) {
		jumpToActivityForResult(RegisterActivity.class, 102);
	}

	private void onLoginClick(View v) {
		((LoginAtPter) mPresenter).login();
	}

	/**
	 * Message 0 carries the latest version code as a String in obj. Storage permission is asked
	 * only when that code is greater than the installed one. The download starts in
	 * requestStorageSuccess once permission is granted.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {// 当有消息发送出来的时候就执行Handler的这个方法
			switch (msg.what) {
				case 0:
					int versionCurrent = UIUtils.getVersionCode();
					// Only what == 0 is handled, and an equal or lower version code asks for
					// nothing.
					if (Integer.parseInt((String) msg.obj) > versionCurrent) {
						PermissionGen.with(LoginActivity.this).addRequestCode(REQUEST_STORAGE_DOWNLOAD_CODE).permissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						).request();
					}
					break;
			}
		}
	};


	/**
	 * Called by PermissionGen through onRequestPermissionsResult only when storage is granted for
	 * code 103; a denial does not reach this method.
	 */
	@PermissionSuccess(requestCode = REQUEST_STORAGE_DOWNLOAD_CODE)
	public void requestStorageSuccess() {
		//下载
		((LoginAtPter) mPresenter).downloadUpdate();
	}

	/**
	 * Rebuilds the background from login_bg on every call, cropping it to roughly the screen's
	 * aspect ratio so it can be drawn without stretching. It reads the current orientation, so it
	 * must run again after a rotation.
	 */
	private void updateBackground() {
		boolean isScreenPortrait = getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT;

		Resources resources = getResources();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// RGB_565 keeps no alpha and uses two bytes per pixel. Dithering softens the colour
		// banding this causes.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inDither = true;
		Bitmap bmap = BitmapFactory
				.decodeResource(resources, R.mipmap.login_bg, opts);

		int getBimapWidth = bmap.getWidth();
		int getBimapHeight = bmap.getHeight();
		int tempWidth = CSSwit.getInstance().screenWidth;
		int tempHeigth = CSSwit.getInstance().screenHeight;

		if (isScreenPortrait) {
			// Keeps a centred column of width bitmapWidth * screenWidth / screenHeight, less 2
			// pixels. Example: bitmap 1000x800 on a 900x1600 screen gives 1000*900/1600 = 562, x =
			// (1000-562)/2 = 219 and width 1000-438-2 = 560, at full height.
			Bitmap bittemp = Bitmap.createBitmap(bmap, (getBimapWidth - getBimapWidth *
							tempWidth / tempHeigth) / 2, 0,
					getBimapWidth - (getBimapWidth - getBimapWidth *
							tempWidth / tempHeigth) - 2, getBimapHeight);
			BitmapDrawable bimapBj = new BitmapDrawable(bittemp);
			// setBackground exists only from API 16, so older devices use the older setter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				ivBg.setBackground(bimapBj);
			else
				ivBg.setBackgroundDrawable(bimapBj);
		} else {
			// Keeps the bottom band of height bitmapHeight * screenHeight / screenWidth at full
			// width. Example: bitmap 1000x800 on a 1600x900 screen gives 800*900/1600 = 450, so y
			// = 350 and height 450.
			Bitmap bittemp = Bitmap.createBitmap(bmap, 0, (getBimapHeight - getBimapHeight *
							tempHeigth / tempWidth),
					getBimapWidth, getBimapHeight - (getBimapHeight - getBimapHeight *
							tempHeigth / tempWidth));

			BitmapDrawable bimapBj = new BitmapDrawable(bittemp);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				ivBg.setBackground(bimapBj);
			else
				ivBg.setBackgroundDrawable(bimapBj);
		}
	}


	/**
	 * Only a successful match acts; support checks, errors and help messages are ignored.
	 */
	private FingerprintCore.IFingerprintResultListener fingerprintListener = new FingerprintCore
			.IFingerprintResultListener() {

		@Override
		public void onSupportChecked(boolean isSupportFingerprint) {
		}

		@Override
		public void onAuthenticateError(int errMsgId) {
		}

		@Override
		public void onAuthenticateHelp(int helpMsgId) {
		}

		@Override
		public void onAuthenticateSuccess() {
			UIUtils.showToast("指纹登录成功");
			// Logs in as the saved admin account, whatever the typed fields hold, and passes on
			// whatever row findFirst returns for that phone.
			UserInfo userInfo = LitePal.where("userPhone=?",
					LoginActivity.this.adminUser).findFirst(UserInfo.class);
			((LoginAtPter)mPresenter).loginWithUser(userInfo);
		}
	};


	/**
	 * Handles four cases. No hardware shows a toast, and no enrolled finger returns silently. If
	 * no scan is running one is started, and if one is already running the user is told to press
	 * the sensor.
	 */
	private void checkFingerprint() {
		if (fingerprintCore.isSupport()) {
			if (!fingerprintCore.hasEnrolledFingerprints()) {
				return;
			}
			if (!fingerprintCore.isAuthenticating()) {
				fingerprintCore.startAuthenticate();
				return;
			}

			UIUtils.showToast("指纹识别已经开启，长按指纹解锁键");
		} else {
			UIUtils.showToast("此设备不支持指纹解锁");
		}

	}

	/**
	 * Must run before checkFingerprint, which dereferences fingerprintCore without a null check.
	 */
	private void initFingerprint() {
		// 初始化指纹相关
		fingerprintCore = new FingerprintCore(this);
		fingerprintCore.setFingerprintResultListener(fingerprintListener);
		keyguardManager = new KeyguardLockScreenManager(this);
	}


	@Override
	protected BasePresenter createPresenter() {
		return createLoginPresenter();
	}

	private void onPasswordCallback() {
		((LoginAtPter) mPresenter).togglePasswordVisibility();
	}

	/**
	 * Re-lays the dropdown each time it opens, using a top margin factor of 5 in landscape and 23
	 * in portrait, so it lines up under the account field after a rotation.
	 */
	private void onUserListCallback() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CSSwit
				.getInstance().contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(M, M * (CSSwit.getInstance().isLandscape() ? 5 : 23), 0, 0);
		llUsers.setLayoutParams(layoutParams);
		((LoginAtPter) mPresenter).toggleUserList();
	}

	@Override
	public LinearLayout getUserSelectLayout() {
		return llUserSel;
	}

	@Override
	public RecyclerView getAccountList() {
		return rvUsers;
	}

	@Override
	public LinearLayout getErrorLayout() {
		return layError;
	}

	@Override
	public TextView getStatusText() {
		return tvErrorMsg;
	}

	@Override
	protected boolean isToolbarCanBack() {
		return false;
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	public void init() {
		LitePal.useDefault();
	}

	@Override
	public void initListener() {
		mBtnLogin.setOnClickListener(this::onLoginClick);
		mBtnReg.setOnClickListener(this::onRegisterClick);
		mEtName.setOnCallbackListener(this::onUserListCallback);
		mEtPwd.setOnCallbackListener(this::onPasswordCallback);
		// The watcher belongs to the presenter, so password edits are observed there rather than
		// in this class.
		mEtPwd.getEditText().addTextChangedListener(((LoginAtPter) mPresenter).passwordWatcher);
		llUserSel.setOnClickListener(this::onHideUserSelClick);
		tvForgetPwd.setOnClickListener(this::onForgetPwdClick);
		tvCxsr.setOnClickListener(this::onHideErrorClick);
	}

	protected LoginAtPter createLoginPresenter() {
		return new LoginAtPter(this);
	}

	@Override
	public MyDelLayout getAccountLayout() {
		return mEtName;
	}

	@Override
	public MyDelLayout getPasswordLayout() {
		return mEtPwd;
	}

	@Override
	public FingerprintCore getFingerprintCore() {
		return fingerprintCore;
	}

	@Override
	public void initView() {
		((LoginAtPter) mPresenter).reloadMain = getIntent().getBooleanExtra("isChangeUser", false);

		//检测软件版本
		((LoginAtPter) mPresenter).checkVersionInBackground(messageHandler);
		// 检测网络
		if (!NetUtils.isNetworkAvailable(this)) UIUtils.showToast("当前网络不可用");
		else loginMode = ((LoginAtPter) mPresenter).restoreLoginState();

		layoutTit.setBackgroundColor(UIUtils.getMainColor());
		mEtName.setImageResourceLeft(R.mipmap.img_login_tit);
		mEtName.setEditTextHint("请输入账号");
		mEtName.setEditTextInputType(InputType.TYPE_CLASS_PHONE);
		mEtPwd.setImageResourceLeft(R.mipmap.see1);
		mEtPwd.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType
				.TYPE_TEXT_VARIATION_PASSWORD);
		mEtPwd.setEditTextHint("请输入密码");

		absLogin.setPadding(M, M * 19, M, M);

		updateBackground();

		// Allows all rotations, and onConfigurationChanged rebuilds the background and padding for
		// the new orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

		SpannableString sxy = new SpannableString("《用户协议》");

		sxy.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 点击事件处理
				jumpToActivity(new Intent(LoginActivity.this, WebViewActivity.class)
						.putExtra
								("url", "http://www.wardrobe.example/com/license.html")
						.putExtra("title", "用户协议"));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.WHITE);
			}
		}, 0, sxy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		sbtnReed.append(sxy);

		sbtnReed.append(new SpannableString("和"));

		SpannableString syszc = new SpannableString("《隐私政策》");
		syszc.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 点击事件处理
				jumpToActivity(new Intent(LoginActivity.this, WebViewActivity.class)
						.putExtra("url", "http://www.wardrobe.example/com/privacy.html")
						.putExtra("title", "隐私政策"));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.WHITE);
			}
		}, 0, syszc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		sbtnReed.append(syszc);

		sbtnReed.setMovementMethod(LinkMovementMethod.getInstance());//如果没有这一句是不会响应的

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rvUsers.setLayoutManager(layoutManager);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CSSwit
				.getInstance().contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Uses the portrait factor 23 whatever the start orientation; onUserListCallback corrects
		// it when the list opens.
		layoutParams.setMargins(M, M * (23), 0, 0);
		llUsers.setLayoutParams(layoutParams);

		if (loginMode == 1) mEtName.setEditTextValue(SPMainUtils.getInstance(this).getString
				("user_phone", ""));
		else if (loginMode == 2) {
			mEtName.setEditTextValue(SPMainUtils.getInstance(this).getString
					("user_phone", ""));

			String pwds = SPMainUtils.getInstance(LoginActivity.this).getString
					("user_pwd", "");
			// The saved password itself is never put into the field; a fixed string is shown when
			// one is saved, and the field is left empty otherwise.
			if (pwds.equals(""))
				mEtPwd.setEditTextValue("");
			else
				mEtPwd.setEditTextValue("0000000000000000");
		}

		adminUser = SPMainUtils.getInstance(this).getString
				("admin_user", "");
		// Fingerprint login is armed only when an admin exists and fingerprint_login is on. A
		// login_type of 3 (auto login) skips it unless the screen was opened to change user.
		if (!adminUser.equals("")) {
			Boolean isCanUseFingerFrint = SPMainUtils.getInstance(this).getBoolean
					("fingerprint_login", false);
			int loginType = SPMainUtils.getInstance(LoginActivity.this).getInt
					("login_type", 0);

			if ((loginType != 3 || ((LoginAtPter) mPresenter).reloadMain)
					&& isCanUseFingerFrint == true) {
				initFingerprint();
				// The scan starts 1000 ms after initView rather than at once.
				UIUtils.postDelayed(() -> {
					LoginActivity.this.startFingerprintCheck();
				}, 1000);
			}
		}
	}

	private void startFingerprintCheck() {
		checkFingerprint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_APK_INSTALL_CODE:
				((LoginAtPter)mPresenter).installApk();
				break;
			case 102:
				// A result code of 10 from registration means the new account and password came
				// back as "telNum" and "pwd" extras.
				if (resultCode == 10) {
					mEtName.setEditTextValue(data.getStringExtra("telNum"));
					mEtPwd.setEditTextValue(data.getStringExtra("pwd"));
				}
				break;
		}

	}

	@Override
	public void onBackPressed() {
		// When opened to change user, back exits the whole app instead of returning to the
		// previous screen.
		if (((LoginAtPter) mPresenter).reloadMain) MyApp.exitApp();
		else finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateBackground();

		// The top padding factor is 1 in landscape and 19 in portrait.
		absLogin.setPadding(M, M * (CSSwit.getInstance().isLandscape() ? 1 : 19), M, M);

		// Hides the account dropdown, whose margins were computed for the old orientation.
		llUserSel.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		((LoginAtPter) mPresenter).disposeRequest();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions, @NonNull int[]
			                                       grantResults) {
		// Hands the result to PermissionGen, which calls the @PermissionSuccess method whose
		// requestCode matches.
		PermissionGen.onRequestPermissionsResult(this, requestCode,
				permissions, grantResults);
	}

}
