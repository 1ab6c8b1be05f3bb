/*
 * Tests the share bottom sheet and the share card. The first test shows ShareDialog over a plain
 * activity and checks that it dims the window while open and restores it on dismiss. It also
 * clicks every row to show each one reaches its own callback. The second test saves a blank photo
 * and builds the card for order "A42". It checks the card's size against a QR panel laid out the
 * same way, then decodes that panel's QR code with ZXing and expects the order's share URL.
 */
package com.telrovan.witdress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrovan.witdress.util.CompreImgUtils;
import com.telrovan.witdress.util.ImageUtils;
import com.telrovan.witdress.util.WeChatShareUtil;
import com.telrovan.witdress.widget.ShareDialog;
import com.telrovan.witdress.witdiv.CSSwit;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ShareDialog, WeChatShareUtil, and the share card of ImageUtils with the QR of ZXingUtils. */
public class ShareTest extends JobBase {

    @Test
    public void shareRowsCallTheirOwnCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ShareDialog dialog = new ShareDialog(activity, new ShareDialog.OnClickBack() {
            public void onQqGroupClick() { calls.add("qq group"); }
            public void onWechatClick() { calls.add("wechat"); }
            public void onQqClick() { calls.add("qq"); }
            public void onWechatGroupClick() { calls.add("wechat group"); }
            public void onCancelClick() { calls.add("cancel"); }
        });
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        idle();
        // The window alpha is compared with zero tolerance, so the dim must be exactly 0.6 while
        // the sheet is showing.
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0);
        View sheet = dialog.getContentView();
        // Rows are clicked in this fixed order, so the recorded list follows the click order, not
        // the order the callbacks are declared in.
        for (int id : new int[]{R.id.lay_wechat, R.id.lay_wechat_qune, R.id.lay_qq, R.id.lay_qq_qune, R.id.tv_cancel}) {
            click(sheet.findViewById(id));
        }
        assertEquals("[wechat, wechat group, qq, qq group, cancel]", calls.toString());
        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());
        // Dismissing must put the window back to full opacity.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void shareCardCarriesTheQrOfTheOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "dress.jpg");
        // Writes a blank 160x240 bitmap into the cache directory under the same name photo points
        // to, so the card is built from a known size.
        CompreImgUtils.saveBitmap(Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888), activity.getCacheDir() + "/", "dress.jpg");

        Bitmap card = ImageUtils.createShareQrImage(activity, photo.getPath(), "A42");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The card is scaled to the screen width, whatever the photo's own width is.
        assertEquals(width, card.getWidth());
        View panel = LayoutInflater.from(activity).inflate(R.layout.layout_share_qr, null);
        // Lays out a second QR panel with the same width, a size of 17 units from CSSwit, and the
        // same order id, to learn the panel height the card must contain.
        ImageUtils.layoutQrView(panel, width, CSSwit.getInstance().unitSize * 17, "A42");
        // The card is the panel plus the photo scaled to the screen width. With a 480-pixel screen
        // the photo becomes 240 * 480 / 160 = 720 pixels tall; multiplying before dividing keeps
        // this integer result exact.
        assertEquals(card.getHeight(), panel.getHeight() + 240 * width / 160);

        // Reads the QR bitmap back out of the laid-out panel's ImageView.
        Bitmap qr = ((BitmapDrawable) ((ImageView) panel.findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Feeds the ARGB pixels through ZXing's binarizer and QR reader; decoding fails with an
        // exception if the panel holds no readable code.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded URL must end with the order id that was passed in.
        assertEquals("http://www.share-host.example/d/tuijiand.html#wit_3Dsuit$A42", text);

        // the real WeChat SDK: no WeChat on this device, so nothing is sent; the image is used up
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertFalse(WeChatShareUtil.getInstance(activity).shareImage(image, SendMessageToWX.Req.WXSceneSession));
        assertTrue(image.isRecycled());
    }
}
