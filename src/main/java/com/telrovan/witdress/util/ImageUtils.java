/*
 * Renders a share image: createShareQrImage inflates the share layout off screen, sizes it to the
 * screen width with a height cap of 17 CSSwit units, puts in a QR code for a link carrying
 * orderId, draws it to a bitmap and stacks it above a downsampled picture read from filename.
 * scaleBitmap and mergeBitmapsVertically do the resizing and stacking and also work on their own.
 */
package com.telrovan.witdress.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.witdiv.CSSwit;

public class ImageUtils {

  /**
   * Resolved at class load, so the app context must be ready before ImageUtils is first used.
   */
  private static final String CACHE_DIR = UIUtils.getAppContext().getCacheDir().getAbsolutePath();

  public static Bitmap createShareQrImage(Activity activity, String filename, String orderId) {
    LayoutInflater factory = LayoutInflater.from(activity);
    // Inflated with no parent, the view has no size until layoutQrView measures and lays it out;
    // viewToBitmap needs that size, so this order matters.
    View view = factory.inflate(R.layout.layout_share_qr, null);

    WindowManager wm = activity.getWindowManager();
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    // Upper bound for the measured height, not an exact height.
    int height = CSSwit.getInstance().unitSize * 17;

    layoutQrView(view, width, height, orderId);

    Bitmap bitmap = CompreImgUtils.decodeSampledFile(filename);
    return mergeBitmapsVertically(viewToBitmap(view), bitmap);
  }

  /**
   * 缩放图片到指定宽高
   *
   * @param origin 原图
   * @param width  目标宽度
   * @param height 目标高度
   * @return 新的bitmap
   */
  public static Bitmap scaleBitmap(Bitmap origin, int width, int height) {
    float widthRatio = (float) width / origin.getWidth();
    float heightRatio = (float) height / origin.getHeight();

    Matrix matrix = new Matrix();
    matrix.postScale(widthRatio, heightRatio);
    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix,
        true);
  }

  /**
   * 合并两张bitmap为一张 ,合并上、下
   *
   * @param first      第一张
   * @param second     第二张
   * @return 返回合并后的bitmap
   */
  public static Bitmap mergeBitmapsVertically(Bitmap first, Bitmap second) {
    Bitmap newBitmap ;
    int width = first.getWidth();
    if (second.getWidth() != width) {
      // second is rescaled to first's width with its aspect kept: first 1080 wide and second 480
      // by 640 gives 640*1080/480 = 1440, so the canvas is 1080 by first's height plus 1440.
      int height = second.getHeight() * width / second.getWidth();
      newBitmap = Bitmap.createBitmap(width, first.getHeight() + height,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(newBitmap);
      second = scaleBitmap(second, width, height);

      canvas.drawBitmap(first, 0f, 0f, null);
      canvas.drawBitmap(second, 0f, first.getHeight(), null);
    } else {
      newBitmap = Bitmap.createBitmap(width, first.getHeight() + second.getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(newBitmap);
      canvas.drawBitmap(first, 0f, 0f, null);
      canvas.drawBitmap(second, 0f, first.getHeight(), null);
    }
    return newBitmap;
  }

  /**
   * 将一个view转换成bitmap
   *
   * @param view view
   * @return bitmap
   */
  public static Bitmap viewToBitmap(View view) {
    // A view with zero width or height makes createBitmap throw IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * 测量并布局分享view，设置二维码图片
   */
  public static void layoutQrView(View view, int width, int height, String orderId) {
    view.layout(0, 0, width, height);
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    // Integer math with the multiply first: unitSize 20 gives 20*105/7 = 300 px square.
    int qrWidth = CSSwit.getInstance().unitSize * 105 / 7;
    ImageView qr = view.findViewById(R.id.img_qr);
    qr.getLayoutParams().width = qrWidth;
    qr.getLayoutParams().height = qrWidth;
    // orderId is appended as given after the '$', with no encoding.
    String url = "http://www.share-host.example/d/tuijiand.html#wit_3Dsuit$" + orderId;
    Bitmap bitmap = ZXingUtils.createQrBitmap(url, qrWidth, qrWidth);
    qr.setImageBitmap(bitmap);
    // Laid out again, so the QR view takes the size just set.
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    TextView text = view.findViewById(R.id.tv_msg);
  }

}
