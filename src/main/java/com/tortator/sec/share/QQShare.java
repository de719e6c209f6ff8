/*
 * Singleton that shares a link with title, summary and local image to QQ through the Tencent SDK,
 * reusing the Tencent instance held by App or creating one from ShareKeys.qqAppId when App has
 * none. The share result goes to the given listener.
 */
package com.tortator.sec.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.util.ToastUtil;

public class QQShare {

    private volatile static QQShare instance = null;

    private QQShare() {

    }

    public static QQShare getInstance() {
        if (instance == null) {
            synchronized (QQShare.class) {
                if (instance == null) {
                    instance = new QQShare();
                }
            }
        }
        return instance;
    }

    public void shareToQQ(final Activity context, String platName, String summary, String webUrl, String qqShareImgPath, QQShareListener shareListener) {
        com.tencent.tauth.Tencent tencent = App.getInstance().getTencentAuth();

        if (tencent == null)
            tencent = com.tencent.tauth.Tencent.createInstance(ShareKeys.qqAppId, App.getInstance());

        if(tencent.isSessionValid() && tencent.getOpenId() == null){
            ToastUtil.getInstance().showToast(App.appContext,"您还未安装QQ", Toast.LENGTH_SHORT);
        }

        // summary fills both the title and the summary fields of the share.
        final Bundle bundle = new Bundle();

        // 分享类型
        bundle.putInt("req_type", 1);
        bundle.putString("appName", App.getInstance().getString(R.string.title_activity_main));
        //摘要
        bundle.putString("title", summary);
        bundle.putString("summary", summary);
        //内容地址
        bundle.putString("targetUrl", webUrl);
        // 图片地址
        bundle.putString("imageLocalUrl", qqShareImgPath);
        // The SDK reports completion, error or cancel through shareListener.
        tencent.shareToQQ(context, bundle, shareListener);
    }

}
