/*
 * Singleton that sends shares to WeChat through the API object from App: a bare image, or a web
 * page link with title, description and thumbnail into either the session or the timeline scene.
 * Every path shrinks the bitmap to an 80-pixel square thumbnail, encodes it as PNG bytes with
 * compressBitmap, tags the request with a time-based transaction id, sets WXEntryActivity's
 * request type and calls sendReq. The two page shares first check that WeChat is installed and
 * show a toast instead when it is not.
 */
package com.tortator.sec.share;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.util.ToastUtil;
import com.tortator.sec.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShare {

    private volatile static WeChatShare instance = null;

    /**
     * Width and height in pixels of every thumbnail.
     */
    private final int thumbSize = 80;

    private WeChatShare(){

    }

    public static WeChatShare getInstance(){
        if (instance == null) {
            synchronized (WeChatShare.class) {
                if (instance == null) {
                    instance = new WeChatShare();
                }
            }
        }
        return instance;
    }

    /**
     * The bitmap passed in ends up recycled in every case, so the caller must not draw it after
     * this call.
     */
    public void shareImage(Bitmap bitmap){
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
        // A bitmap already at the thumbnail size comes back as is; compressBitmap recycles it then.
        if (thumbBmp != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = compressBitmap(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Scene 0 is the same value shareToSession passes, so the image goes to the session scene.
        req.scene = 0;

        WXEntryActivity.setRequestType(2);
        App.getInstance().getWxApi().sendReq(req);
    }

    public void shareToSession(String platName, String webUrl, String summary, final Bitmap iconBitmap){
        if (!App.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtil.getInstance().showToast(App.appContext,App.getInstance().getString(R.string.not_install_WEIXIN),Toast.LENGTH_SHORT);
        } else {
            sendWebPage(platName, webUrl, summary, iconBitmap, 0);
        }
    }

    public void shareToTimeline(String platName, String webUrl, String summary, final Bitmap  iconBitmap){
        if (!App.getInstance().getWxApi().isWXAppInstalled()) {
            ToastUtil.getInstance().showToast(App.appContext,App.getInstance().getString(R.string.not_install_WEIXIN),Toast.LENGTH_SHORT);
        } else {
            sendWebPage(platName, webUrl, summary, iconBitmap, 1);
        }
    }

    private void sendWebPage(String platName, String webUrl, String summary, Bitmap  iconBitmap, int scene){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = summary;
        msg.description = summary;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(iconBitmap, thumbSize, thumbSize, true);
        // Recycles the scaled copy but not iconBitmap itself when createScaledBitmap returned it
        // unchanged, so the caller's bitmap stays usable.
        msg.thumbData = compressBitmap(thumbBmp, thumbBmp != iconBitmap); // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 when called from shareToSession, 1 from shareToTimeline.
        req.scene = scene;

        WXEntryActivity.setRequestType(2);
        App.getInstance().getWxApi().sendReq(req);
    }

    public byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression has to come before the optional recycle, since a recycled bitmap can't be
        // compressed; PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(String type){
        // Appends the current epoch milliseconds to the type, e.g. "webpage" followed by that
        // number; a null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
