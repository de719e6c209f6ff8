/*
 * Shows a bottom popup with WeChat chat, WeChat timeline, QQ and cancel buttons, and routes each
 * choice to the matching share call. The WeChat buttons pass the URL, title and bitmap straight to
 * WeChatShare, while the QQ path first saves the bitmap to a temporary file on external storage
 * and passes that file's path to QQShare. Each share button dismisses the popup after starting its
 * share.
 */
package com.tortator.sec.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.util.BitmapSaver;
import com.tortator.sec.util.DensityUtils;
import com.tortator.sec.util.ToastUtil;

import java.io.File;

public class ShareHelper {

    //qq分享图片需要保存到这里
    public final static String qqShareTempPath = "englishCache" + File.separator + "qqShareTemp.jpg";

    public static void showSharePopup(final Context context, View v, String tipText, final String url, final String shareTitle, final Bitmap shareBitmap, final QQShareListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        // Full width, 220 dp tall converted to pixels, and focusable, so the popup takes input
        // focus while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(App.getInstance(), 220), true);
        TextView txCancel = contentView.findViewById(R.id.tx_cancle);
        TextView txShareTitle = contentView.findViewById(R.id.tx_s_title);
        TextView txWxShare = contentView.findViewById(R.id.tx_share_wx);
        TextView txQqShare = contentView.findViewById(R.id.tx_share_qq);
        TextView txPyqShare = contentView.findViewById(R.id.tx_share_pyq);
        txShareTitle.setText(tipText);

        //设置各个监听器
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        txWxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's title string is passed as platName and shareTitle as the summary.
                shareToWeChatSession(App.appContext.getString(R.string.title_activity_main), url, shareTitle, shareBitmap);
                popupWindow.dismiss();
            }
        });

        txPyqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChatTimeline(App.appContext.getString(R.string.title_activity_main), url, shareTitle, shareBitmap);
                popupWindow.dismiss();
            }
        });

        txQqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the context given to showSharePopup to be an Activity; another
                // Context type throws ClassCastException when QQ is tapped.
                shareImageToQQ((Activity)context, App.appContext.getString(R.string.title_activity_main), url, shareTitle, shareBitmap, listener);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Resources.getDrawable with a Theme argument exists from API 21; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.color.colorTransparent, null));
        } else {
            popupWindow.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.color.colorTransparent));
        }

        popupWindow.setAnimationStyle(R.style.sharePopupdismiss);
        // Anchored to the bottom centre of the window holding v, with no offset.
        popupWindow.showAtLocation(v,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void shareToWeChatSession(String platName, String webUrl, String summary, final Bitmap iconBitmap) {
        WeChatShare.getInstance().shareToSession(platName, webUrl, summary, iconBitmap);
    }

    public static void shareToWeChatTimeline(String platName, String webUrl, String summary, final Bitmap iconBitmap) {
        WeChatShare.getInstance().shareToTimeline(platName, webUrl, summary, iconBitmap);
    }

    public static void shareImageToQQ(Activity context, String platName, String webUrl, String summary, final Bitmap iconBitmap, QQShareListener shareListener) {
        // Writes the bitmap to qqShareTempPath; if that fails the failure toast is shown and QQ is
        // never opened.
        boolean saved = BitmapSaver.getInstance().saveBitmap(iconBitmap, qqShareTempPath);
        if (saved) {
            // Rebuilds an absolute path by joining the external storage directory with the same
            // relative path given to BitmapSaver.
            File shareTempFile = new File(Environment.getExternalStorageDirectory() + File.separator + qqShareTempPath);
            String qzoneShareImgPath = shareTempFile.getPath();
            QQShare.getInstance().shareToQQ(context, platName, summary, webUrl, qzoneShareImgPath, shareListener);
        }else{
            ToastUtil.getInstance().showToast(App.appContext, "QQ分享失败~", Toast.LENGTH_SHORT);
        }
    }
}
