/*
 * Downloads the app's update package, shows progress in a dialog and hands the file to the system
 * installer. downloadUpdate starts the download, or just reshows the dialog if a download is
 * already running. When the download completes, onFinish checks that the archive carries this
 * app's package name and signatures and deletes it otherwise. It then either asks for
 * unknown-source install permission, launches the installer directly, or calls installApk.
 * downloadedFile carries the checked file to installApk, which checks it again, so any later
 * installApk call still installs only a verified archive.
 */
package com.telrovan.witdress.ui.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.DownloadCallback;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.view.ISystemAtView;
import com.telrovan.witdress.util.FileUtils;

import java.io.File;
import java.util.Arrays;

public class SystemAtPter extends BasePresenter<ISystemAtView> {
    MaterialDialog progressDialog;
    File downloadedFile;
    /**
     * Set only in onStart, together with progressDialog, and cleared on error or finish; it stops
     * a second download from starting.
     */
    boolean downloading = false;

    public SystemAtPter(BaseActivity _activity) {
        super(_activity);
    }

    public void downloadUpdate() {
        if (downloading) {
            progressDialog.show();
        } else {
            // The download is split across three child tasks and saved as witdress.apk in the
            // download directory.
            DUtil.init(activity)
                    .url("http://www.app-vendor.example/down/witdress.apk")
                    .path(FileUtils.getDownloadDir() + "/")
                    .name("witdress.apk")
                    .childTaskCount(3)
                    .build().start(new DownloadCallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onStart(long current, long total, float progress) {
                    // The dialog's maximum is the total size in bytes cast to int, and onProgress
                    // feeds it the current byte count; builder failures are printed to standard
                    // output.
                    try {
                        downloading = true;
                        progressDialog = new MaterialDialog.Builder(activity).title("下载安装包").content("请稍等...")
                                .contentGravity(GravityEnum.CENTER)
                                .progress(false, (int) total, true).show();
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String msg) {
                    downloading = false;
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }

                @Override
                public void onWait() {
                }

                @Override
                public void onProgress(long current, long total, float progress) {
                    if (progressDialog != null)
                        progressDialog.setProgress((int) current);
                }

                @Override
                public void onFinish(File file) {
                    // The archive is checked before anything else; a file that fails
                    // isSignedAsInstalledApp is deleted and never installed.
                    downloading = false;
                    if (!isSignedAsInstalledApp(file)) {
                        file.delete();
                        return;
                    }
                    downloadedFile = file;
                    // On Android O and later, if the app may not request installs, the user is
                    // sent to the unknown-sources settings for this package with request code 133
                    // and the install stops here. With permission, control falls through to
                    // installApk.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            // 请求允许安装未知来源应用
                            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            activity.startActivityForResult(intent, 133);
                            return;
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        return;
                    }
                    installApk();
                }
            });
        }
    }

    /**
     * Returns true only when the archive parses, both signature arrays are non-empty, the
     * archive's package name equals this app's, and the signature arrays are equal element by
     * element in order. Any exception, such as an unreadable file, gives false.
     */
    private boolean isSignedAsInstalledApp(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Re-checks the stored file's signatures before launching the installer, so a call with no
     * verified download does nothing.
     */
    public void installApk() {
        if (downloadedFile == null || !isSignedAsInstalledApp(downloadedFile)) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(activity, "com.telrovan.witdress", downloadedFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

}
