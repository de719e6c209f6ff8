package com.tencent.tauth;

// Stand-in for com.tencent.tauth.Tencent (Tencent QQ open SDK, served by no registry): QQ is not
// reached from this build, so there is no login session, and a share reports QQ as not installed.

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * No one logs in to QQ here: always false.
     */
    public boolean isSessionValid() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    /**
     * The stub reports the error to the listener at once and never starts QQ, whereas the SDK
     * hands the share to the QQ app.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
