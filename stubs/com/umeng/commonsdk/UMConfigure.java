package com.umeng.commonsdk;

// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng analytics, served by no registry): analytics are
// not rebuilt, so init does nothing.

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
