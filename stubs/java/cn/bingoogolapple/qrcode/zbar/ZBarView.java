// Stand-in for BGA QRCode's ZBarView (cn.bingoogolapple.qrcode.zbar, not served): the ZBar scanner view,
// plain here (no camera, no decoding).
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
