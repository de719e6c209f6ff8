package com.module.ad.core.loader;

// Stand-in for com.module.ad.core.loader.AdLoader (the ad module, served by no registry): it loads
// nothing and shows nothing.

import android.app.Activity;

import com.module.adbase.core.ad.listener.AdListener;

public class AdLoader {

    public void loadAd(Activity activity, int width, int height, String appId, String positionId, int type, AdListener listener) {
    }

    public void destroy() {
    }
}
