/*
 * Drives the login screen: it checks the typed phone and password, tries a matching account
 * already saved in the local LitePal database, and otherwise asks the server whether the phone is
 * registered before sending the real login request. A successful login saves the account to
 * LitePal and to the SPMainUtils and SPUtils preferences, and switches LitePal to a per-user
 * database named after the user guid. It then either broadcasts a reload or opens MainActivity.
 * The password field can show a placeholder while the real password is held in the password
 * member, which login, onUserSelected and MyTextWatcher all read or write. It also fetches version
 * text on a background thread and downloads, signature-checks and installs an update APK.
 */
package com.telrovan.witdress.ui.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.DownloadCallback;
import com.telrovan.witdress.R;
import com.telrovan.witdress.api.NetWorkManager;
import com.telrovan.witdress.manager.BroadcastManager;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.activity.MainActivity;
import com.telrovan.witdress.ui.activity.RegisterActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;
import com.telrovan.witdress.ui.adapter.UserListAdapter;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.ILoginAtView;
import com.telrovan.witdress.util.FileUtils;
import com.telrovan.witdress.util.LogUtils;
import com.telrovan.witdress.util.NetUtils;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.SPUtils;
import com.telrovan.witdress.util.TimeUtil;
import com.telrovan.witdress.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class LoginAtPter
        extends BasePresenter<ILoginAtView> {
    // Shown in the password field in place of a stored password
    String placeholderPassword = "0000000000000000";
    /**
     * Password used for the current attempt; onUserSelected fills it from a stored account, and
     * login either overwrites it with typed text or keeps it when the field still shows the
     * placeholder.
     */
    String password = "";

    public LoginAtPter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Second step of a network login: a non-negative result with a non-empty message array means
     * the phone is known, so the real login request is sent with the resolved password member;
     * inputPassword is only passed on for processLoginResponse to forward.
     */
    private void checkUserRegistered(String phone, String inputPassword, ResponseBody r)
            throws Exception {
        try {
            JSONObject json = new JSONObject(r.string());
            Log.w("ttrr", json.toString());
            if (json.getInt("result") >= 0) {
                JSONArray array = json.getJSONArray("message");

                if (array != null && array.length() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("userphone", phone);
                    params.put("userpassword", password);
                    NetWorkManager.getInstance().login(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> processLoginResponse(phone, inputPassword, response),
                                    error -> showLoginError(error));
                } else {
                    // An empty array means the phone has no account, so the phone is prefilled
                    // into RegisterActivity, which is started for a result with request code 102.
                    activity.hideWaitingDialog();
                    UIUtils.showToast("该用户未注册");
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    intent.putExtra("phone", phone);
                    activity.startActivityForResult(intent, 102);
                }
            } else {
                activity.hideWaitingDialog();
                UIUtils.showToast(json.getString("message"));
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing key, takes the same path as a network error, so
            // the waiting dialog is always dismissed.
            showLoginError(e);
        }
    }

    private void showLoginError(Throwable e) {
        LogUtils.logError(e.getLocalizedMessage());
        UIUtils.showToast(e.getLocalizedMessage());
        activity.hideWaitingDialog();
    }

    /**
     * Branches on the integer result: -5 opens WebViewActivity with the phone and typed password,
     * -6 shows an account-cancelled toast, and any other negative value shows the server message
     * in the error layout. Zero or more is success.
     */
    private void processLoginResponse(String phone, String inputPassword, ResponseBody r)
            throws Exception {
        try {
            JSONObject json = new JSONObject(r.string());
            Log.w("ttrr", "result: " + json.optInt("result"));
            int result = json.getInt("result");
            if (result == -5) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "null");
                bundle.putString("url", "http://www.appmaker.example/com/select_code.html");
                bundle.putString("regUserName", phone);
                bundle.putString("regUserPwd", inputPassword);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                activity.jumpToActivity(intent);
            } else if (result == -6) {
                activity.hideWaitingDialog();
                UIUtils.showToast("该账户已注销");
            } else if (result < 0) {
                activity.hideWaitingDialog();
                getView().getErrorLayout().setVisibility(View.VISIBLE);
                getView().getStatusText().setText(json.getString("message"));
            } else {
                String userGuid = json.getString("userguid");
                String token = json.getString("token");
                String userPhone = json.getString("userphone");


                // The row is saved before LitePal.use below switches databases, so it lands in the
                // database that was active at that moment.
                UserInfo userInfo = new UserInfo();
                userInfo.setUserGuid(userGuid);
                userInfo.setUserPhone(userPhone);
                userInfo.setUserPassword(password);
                userInfo.setUserToken(token);
                userInfo.setUserLoginType(2);
                userInfo.save();
                String dbName = userGuid + "_db";
                LitePal.use(LitePalDB.fromDefault(dbName));
                SPMainUtils.getInstance(activity).putString("guid", userGuid);
                SPMainUtils.getInstance(activity).putString("token", token);
                SPMainUtils.getInstance(activity).putString("user_pwd", password);
                SPMainUtils.getInstance(activity).putString("user_phone", phone);
                SPMainUtils.getInstance(activity).putInt("login_type", 2);

                // admin_user is written only the first time, when nothing is stored yet; later
                // logins never replace it.
                if (SPMainUtils.getInstance(activity).getString("admin_user", "").equals("")) {
                    SPMainUtils.getInstance(activity).putString("admin_user", phone);
                }

                if (json.has("usertype")) {
                    SPUtils.getInstance(activity).putInt("user_type", json.getInt("usertype"));
                }
                // org.json returns the text "null" for a JSON null, so this check keeps getInt
                // from throwing on a null userpower.
                if (json.has("userpower") && !json.getString("userpower").equals("null")) {
                    SPUtils.getInstance(activity).putInt("user_power", json.getInt("userpower"));
                }

                UIUtils.fetchAndSaveUserInfo(activity, new UIUtils.CallBackFun() {
                    @Override
                    public void onSuccess() {
                        activity.hideWaitingDialog();
                        SPMainUtils.getInstance(activity).putBoolean("is_cancel", false);
                        if (reloadMain) {
                            BroadcastManager.getInstance(activity).sendBroadcast("main_reload");
                            activity.setResult(1);
                        } else {
                            activity.jumpToActivity(MainActivity.class);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        activity.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                });
                // Started right after the profile fetch begins, not after it ends, so the two
                // requests run side by side.
                requestServerTime();
            }
        } catch (Exception e) {
            showLoginError(e);
        }
    }

    private void requestServerTime() {
        NetWorkManager.getInstance().getServerTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveServerTimeDiff, LoginAtPter::ignoreError);
    }

    /**
     * Stores server time minus device time in milliseconds; for example, a server time of 10:00:05
     * and a device time of 10:00:00 give 5000. Both values come from second-precision strings, so
     * sub-second differences are lost. Negative results and parse errors leave the old value in
     * place.
     */
    private void saveServerTimeDiff(ResponseBody response)
            throws Exception {
        try {
            JSONObject json = new JSONObject(response.string());
            if (json.getInt("result") >= 0) {
                long serverTime = TimeUtil.parseMillis(json.getString("datetime"), "yyyy-MM-dd HH:mm:ss");
                long currentTime = TimeUtil.parseMillis(TimeUtil.currentDateTime(), "yyyy-MM-dd HH:mm:ss");

                long timeDiff = serverTime - currentTime;
                SPUtils.getInstance(activity).putLong("diff_web_time", timeDiff);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * fetchVersion blocks on network I/O, so it runs on a new thread and reports back only through
     * the handler.
     */
    public void checkVersionInBackground(Handler handler) {
        new Thread(() -> fetchVersion(handler)).start();
    }

    UserListAdapter userListAdapter;

    /**
     * Offline login with an account already stored locally. It restores the session preferences,
     * switches to that user's database and leaves the screen without asking the server to log in.
     */
    public void loginWithUser(UserInfo user) {
        SPMainUtils.getInstance(activity).putString("guid", user.getUserGuid());
        SPMainUtils.getInstance(activity).putString("token", user.getUserToken());
        SPMainUtils.getInstance(activity).putString("user_phone", user.getUserPhone());
        SPMainUtils.getInstance(activity).putString("user_pwd", user.getUserPassword());
        SPMainUtils.getInstance(activity).putBoolean("is_cancel", false);
        SPMainUtils.getInstance(activity).putInt("login_type", user.getUserLoginType());
        String dbName = user.getUserGuid() + "_db";
        LitePal.use(LitePalDB.fromDefault(dbName));
        System.out.println(LitePal.getDatabase().getPath());

        activity.hideWaitingDialog();
        if (reloadMain)
            BroadcastManager.getInstance(activity).sendBroadcast("main_reload");
        else
            activity.jumpToActivity(MainActivity.class);
        // finish does not stop this method, so the profile refresh and the fingerprint cancel
        // below still run.
        activity.finish();

        refreshUserInfo();
        cancelFingerprintAuth();
    }

    public void login() {
        String message;
        if (!NetUtils.isNetworkConnected(activity)) {
            message = "当前网络不可用";
        } else {
            String phone = getView().getAccountLayout().getEditTextValue().trim();
            String inputPassword = getView().getPasswordLayout().getEditTextValue().trim();
            // When the field still shows the placeholder, the password member from a selected
            // account is used; if it is empty, the last saved user_pwd is used instead.
            if (inputPassword.equals(placeholderPassword)) {
                password = password.equals("") ? SPMainUtils.getInstance(activity).getString("user_pwd", "") : password;
            } else {
                password = inputPassword;
            }
            int messageId;
            if (TextUtils.isEmpty(phone))
                messageId = R.string.phone_not_empty;
            else if (TextUtils.isEmpty(password))
                messageId = R.string.password_not_empty;
            else {
                activity.showWaitingDialog("登录中...");
                // A local row matching both phone and password skips the server entirely; an empty
                // phone or password never reaches this query.
                UserInfo user = LitePal.where("userPhone=? and userPassword=?",
                        phone, password).findFirst(UserInfo.class);
                if (user == null) {
                    // 检查用户是否注册过
                    NetWorkManager.getInstance().findUserByPhone(phone)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(r ->
                                            checkUserRegistered(phone, inputPassword, r),
                                    error ->
                                            showLoginError(error));
                } else {
                    loginWithUser(user);
                }
                // Returns once the login has started, so the toast below appears only for a
                // missing network, phone or password.
                return;
            }
            message = UIUtils.getString(messageId);
        }
        UIUtils.showToast(message);
    }

    /**
     * Discards server-time errors so that a failed clock sync never affects the login flow.
     */
    private static void ignoreError(Throwable e) throws Exception {

    }

    private void refreshUserInfo() {
        UIUtils.fetchAndSaveUserInfo(activity, null);
    }

    /**
     * Returns the saved login type, or 0 when no guid is stored. Type 3 re-enters MainActivity
     * directly unless the intent asks to change user; in that case 2 is returned and the fields
     * are left empty. Type 2 prefills the phone and saved password, and type 1 prefills only the
     * phone.
     */
    public int restoreLoginState() {
        int loginType = 0;
        String userGuid = SPMainUtils.getInstance(activity).getString("guid", "");
        if (!userGuid.equals("")) {
            loginType = SPMainUtils.getInstance(activity).getInt("login_type", 0);
            boolean isChangeUser = activity.getIntent().getBooleanExtra("isChangeUser", false);
            if (loginType == 3) {
                if (isChangeUser) {
                    loginType = 2;
                } else {
                    // The per-user database must be selected before the profile fetch and
                    // MainActivity use LitePal.
                    String dbName = userGuid + "_db";
                    LitePal.use(LitePalDB.fromDefault(dbName));
                    UIUtils.fetchAndSaveUserInfo(activity, new UIUtils.CallBackFun() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });

                    refreshUserInfo();
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("loginSel", true);
                    activity.jumpToActivity(intent);
                    activity.finish();
                    cancelFingerprintAuth();
                }
            } else if (loginType == 2) {
                getView().getAccountLayout().setEditTextValue(SPMainUtils.getInstance(activity).getString("user_phone", ""));
                getView().getPasswordLayout().setEditTextValue(SPMainUtils.getInstance(activity).getString("user_pwd", ""));
            } else if (loginType == 1) {
                getView().getAccountLayout().setEditTextValue(SPMainUtils.getInstance(activity).getString("user_phone", ""));
                getView().getPasswordLayout().setEditTextValue("");
            }
        }
        return loginType;
    }

    boolean passwordVisible = false;

    /**
     * Does nothing while the placeholder is shown. Otherwise it flips between masked and plain
     * text and swaps the icon to match, with see1 while masked.
     */
    public void togglePasswordVisibility() {
        if (!getView().getPasswordLayout().getEditTextValue().equals(placeholderPassword)) {
            getView().getPasswordLayout().getEditText().setTransformationMethod(
                    passwordVisible ?
                            PasswordTransformationMethod.getInstance() :
                            HideReturnsTransformationMethod.getInstance()
            );
            getView().getPasswordLayout().setImageResourceLeft(
                    passwordVisible ? R.mipmap.see1 : R.mipmap.see2
            );
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            getView().getPasswordLayout().getEditText().setSelection(getView().getPasswordLayout().getEditTextValue().length());
            passwordVisible = !passwordVisible;
        }
    }

    /**
     * Fills the form from a stored account: the phone in clear, the placeholder in the field and
     * the real password in the password member. The visibility state is reset so it matches the
     * masked field and the see1 icon.
     */
    private void onUserSelected(List<UserInfo> userInfos, RecyclerView accountList, View view, int position) {
        getView().getAccountLayout().setEditTextValue(userInfos.get(position).getUserPhone());
        getView().getPasswordLayout().setEditTextValue(placeholderPassword);
        getView().getPasswordLayout().getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        password = userInfos.get(position).getUserPassword();
        getView().getUserSelectLayout().setVisibility(View.GONE);
        getView().getPasswordLayout().setImageResourceLeft(R.mipmap.see1);
        passwordVisible = false;
    }

    boolean listLoaded = false;

    /**
     * Ignored while is_cancel is set. The adapter and divider are created only on the first open;
     * listLoaded stops later opens from adding a second divider. The list is a snapshot of the
     * UserInfo rows in the database active at that time.
     */
    public void toggleUserList() {
        if (!SPMainUtils.getInstance(activity).getBoolean("is_cancel", false)) {
            getView().getUserSelectLayout()
                    .setVisibility(
                            getView().getUserSelectLayout().getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            if (!listLoaded) {
                listLoaded = true;
                List<UserInfo> userInfos = LitePal.findAll(UserInfo.class);
                userListAdapter = new UserListAdapter(activity, userInfos);
                getView().getAccountList().setAdapter(userListAdapter);
                userListAdapter.setOnItemClickListener((parent, view, position) ->
                        onUserSelected(userInfos, parent, view, position));
                getView().getAccountList().addItemDecoration(
                        new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            }
        }
    }

    File apkFile;

    /**
     * Downloads the APK with three parallel child tasks into the app's external directory. Only
     * onFinish has any logic, so pause, cancel and error events are silent.
     */
    public void downloadUpdate() {
        DUtil.init(activity)
                .url("http://www.appmaker.example/down/witdress.apk")
                // 文件保存的地址路径
                .path(FileUtils.getExternalAppDirectory() + "/")
                .name("witdress.apk")
                .childTaskCount(3)
                .build()
                .start(new DownloadCallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStart(long progress, long max, float speed) {

                    }

                    @Override
                    public void onProgress(long progress, long max, float speed) {
                    }

                    @Override
                    public void onFinish(File file) {
                        // A file whose signature or package name does not match the installed app
                        // is deleted and never offered for install.
                        if (!isSignedLikeInstalledApp(file)) {
                            file.delete();
                            return;
                        }
                        // Kept so installApk can be called again after the user grants install
                        // permission on the settings screen opened below.
                        apkFile = file;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                // From Android O onward an app must be allowed to install
                                // packages, so the user is sent to the settings screen with
                                // request code 133.
                                activity.startActivityForResult(intent, 133);
                            } else {
                                installApk();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            installApk();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onWait() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Returns false for a null file, an archive that cannot be parsed, an archive without
     * signatures, or a different package name. Otherwise the archive's signatures must equal the
     * installed app's signatures element by element and in the same order.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void installApk() {
        // Checked again because apkFile may still be null or may have changed since the download
        // finished.
        if (!isSignedLikeInstalledApp(apkFile)) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N onward, file URIs cannot be shared with other apps, so a FileProvider
            // URI with a read grant is used instead; the authority must match a declared provider.
            Uri uri = FileProvider.getUriForFile(activity, "com.telrovan.witdress", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * Set by the caller; when true, a successful login broadcasts main_reload instead of opening a
     * new MainActivity.
     */
    public boolean reloadMain = false;

    /**
     * POSTs to the version URL with 8-second connect and read timeouts, and joins the body lines
     * without separators. On success it sends a message with what 0 and the text as obj; on any
     * failure nothing is sent.
     */
    private static void fetchVersion(Handler handler) {
        HttpURLConnection con = null;
        try {
            URL url = new URL("http://www.appmaker.example/version/witdress.html");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(8000);
            con.setReadTimeout(8000);
            InputStream in = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            Message message = new Message();
            message.what = 0;
            message.obj = response.toString();
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    // Replaces the placeholder password with the newly typed characters
    private class MyTextWatcher implements TextWatcher {
        /**
         * Captured before each change so onTextChanged can tell whether the field held the
         * placeholder just before the edit.
         */
        String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (previousText.equals(placeholderPassword) && !s.toString().equals(placeholderPassword)) {
                // Keeps only the inserted characters; for example, typing "a" at the end of the
                // 16-character placeholder gives start 16 and count 1, so the field becomes "a". A
                // pure deletion gives count 0 and clears the field.
                String newText = count == 0 ? "" : s.toString().substring(start, count + start);
                getView().getPasswordLayout().setEditTextValue(newText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public TextWatcher passwordWatcher = new MyTextWatcher();

    Disposable disposable;

    /**
     * Cancels only a fingerprint session that is currently authenticating; a null core or an idle
     * core is left alone.
     */
    public void cancelFingerprintAuth() {
        if (getView().getFingerprintCore() != null && getView().getFingerprintCore().isAuthenticating()) {
            getView().getFingerprintCore().cancelAuthenticate();
        }
    }

    public void disposeRequest() {
        if (disposable != null) disposable.dispose();
    }
}
