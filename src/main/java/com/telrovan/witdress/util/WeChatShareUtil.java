package com.telrovan.witdress.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享帮助类
 */
public class WeChatShareUtil {
    /**
     * 单例引用
     */
    public static WeChatShareUtil instance = null;

    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 微信开放平台API
     */
    private IWXAPI api;

    /**
     * 单例
     *
     * @param context
     */
    public static WeChatShareUtil getInstance(Context context) {
        // Every call re-registers with the given context, so the shared instance always holds the
        // latest one. Any previous api gets detach() before being replaced.
        if (instance == null) {
            instance = new WeChatShareUtil();
        }
        if (instance.api != null) {
            instance.api.detach();
        }
        instance.context = context;
        instance.registerApp();
        return instance;
    }

    /**
     * 向微信注册APP Id
     */
    private void registerApp() {
        // The same id is used to create and register; the true argument asks the SDK to check the
        // app signature.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享媒体数据
     *
     * @param mediaObject 媒体数据对象
     * @param thumbImage  缩略图
     * @param scene       分享场景
     * @return 是否发送成功
     */
    private boolean shareMedia(WXMediaMessage.IMediaObject mediaObject,
                               Bitmap thumbImage,
                               int scene) {
        return this.sendMediaMessage(mediaObject, null, thumbImage,
                null, scene);
    }

    /**
     * 发送媒体对象消息
     *
     * @param mediaObject       多媒体数据对象
     * @param title             标题
     * @param thumbImage        缩略图
     * @param description       描述
     * @param scene             分享场景
     */
    private boolean sendMediaMessage(WXMediaMessage.IMediaObject mediaObject,
                                     String title, Bitmap thumbImage, String description,
                                     int scene) {
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        if (title != null) {
            message.title = title;
        }
        if (description != null) {
            message.description = description;
        }
        if (thumbImage != null) {
            message.thumbData = this.bitmapToBytes(thumbImage, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        return this.api.sendReq(req);
    }

    /**
     * bitmap 转换为 字节数组
     *
     * @param bitmap        图片源
     * @param recycleBitmap 是否释放
     */
    private byte[] bitmapToBytes(Bitmap bitmap, boolean recycleBitmap) {
        // 压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 JPEG. From shareImage the input is a 60×60 thumbnail, which keeps the byte
        // array small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (recycleBitmap) {
            // After this call the caller's bitmap is recycled and must not be drawn again.
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 分享图片
     *
     * @param bitmap 要分享的图片
     * @param scene  分享场景
     * @return 是否发送成功
     */
    public boolean shareImage(Bitmap bitmap, int scene) {
        // 初始化 WXImageObject 对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        // 设置缩略图
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
        // 释放原图
        bitmap.recycle();
        // The original bitmap is recycled above, and the 60×60 thumbnail is recycled inside
        // bitmapToBytes; the caller must not use either afterwards.
        return this.shareMedia(imageObject, thumbBitmap, scene);
    }

}
