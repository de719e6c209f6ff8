/*
 * Receives the Tencent SDK's share callbacks and turns each of completion, error and cancellation
 * into its own short toast on the application context.
 */
package com.tortator.sec.share;

import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.util.ToastUtil;

public class QQShareListener implements com.tencent.tauth.IUiListener {

    @Override
    public void onComplete(Object o) {
        ToastUtil.getInstance().showToast(App.appContext, "QQ分享成功~", Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(com.tencent.tauth.UiError e) {
        ToastUtil.getInstance().showToast(App.appContext, "QQ分享失败~", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel() {
        ToastUtil.getInstance().showToast(App.appContext, "QQ分享已取消~", Toast.LENGTH_SHORT);
    }

}
