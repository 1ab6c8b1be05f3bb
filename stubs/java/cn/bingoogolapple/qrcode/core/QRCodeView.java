// Stand-in for BGA QRCode's QRCodeView (cn.bingoogolapple.qrcode.core, not served): a plain view with no
// camera; a scan result reaches the Delegate only when something calls it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    private final ScanBoxView mScanBoxView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** No camera here: does nothing. */
    public void startCamera() {
    }

    /** No camera here: does nothing. */
    public void startSpotAndShowRect() {
    }

    /** No camera here: does nothing. */
    public void stopCamera() {
    }

    /** No camera here: does nothing. */
    public void onDestroy() {
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
