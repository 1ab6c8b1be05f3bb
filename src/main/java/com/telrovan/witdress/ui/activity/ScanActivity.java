/*
 * QR code scanning screen built on a ZBarView. It asks for camera and storage permission, runs the
 * camera while the screen is visible, and returns the first decoded text to the caller. The view
 * reports results and light changes through the QRCodeView.Delegate methods, which are registered
 * in initView. A successful scan vibrates, sets result code 1 with the text under the "result"
 * extra, and finishes. A refused permission shows a toast and opens the app's settings screen.
 */
package com.telrovan.witdress.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Log;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity;
import com.telrovan.witdress.ui.base.BasePresenter;
import com.telrovan.witdress.ui.presenter.ScanAtPter;
import com.telrovan.witdress.util.UIUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zbarview)
    ZBarView mZBarView;

    protected ScanAtPter newScanPresenter() {
        return new ScanAtPter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newScanPresenter();
    }

    @Override
    public void init() {
        super.init();

        // Request code 108 ties this request to the two annotated methods below, once
        // onRequestPermissionsResult forwards the answer to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(108)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    @PermissionSuccess(requestCode = 108)
    public void requestCameraSuccess() {
        // Starts the camera preview, then begins spotting codes with the scan box shown.
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    @PermissionFail(requestCode = 108)
    public void requestCameraFail() {
        UIUtils.showToast("扫描二维码需要打开相机和散光灯的权限");

        // Opens the system settings page for this app so the permissions can be granted by hand;
        // the activity itself stays open.
        UIUtils.openAppSettings(UIUtils.getAppContext());
        return;
    }

    @Override
    public void initView() {
        super.initView();

        setToolbarTitle("扫描");
        mZBarView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        // The camera starts on every onStart and stops in onStop, so coming back from the
        // background restarts scanning.
        super.onStart();
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The view is released before the superclass call, the reverse of the order used in
        // onStart.
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {

        vibrateDevice();
        // Result code 1 with the decoded text under the "result" extra is what the calling
        // activity receives; finish then closes the scanner after the first hit.
        setResult(1, new Intent().putExtra("result",result));
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("scan", "打开相机出错");
    }

    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 millisecond vibration signals a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Shows or removes the low-light hint in the scan box tip text
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip at the first occurrence of the hint. For a tip of "Aim" followed by
                // the hint, the result is "Aim" again; any text after the hint is dropped as well.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.a_scan;
    }
}
