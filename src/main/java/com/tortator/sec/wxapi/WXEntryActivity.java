/*
 * Receives the WeChat SDK's results. On start or on a new intent, the intent is handed to the
 * app-wide API object, which calls back onReq or onResp. Both callbacks close the screen.
 * requestType is static, so it is set before a request goes out and survives until a response
 * clears it.
 */
package com.tortator.sec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tortator.sec.App;

/**
 * WeChat's callback screen: WeChat starts it with the answer to a request, it reads it and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The kind of the request last sent (2: share).
     */
    private static int requestType;

    public static void setRequestType(int type) {
        requestType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK cannot handle the intent, no callback will close the screen, so it is
        // finished here.
        if (!App.getInstance().getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new answer and not the one
        // that started the activity.
        setIntent(intent);
        App.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response clears the pending request kind, whatever its result.
        requestType = 0;
        finish();
    }
}
