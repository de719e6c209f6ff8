package com.module.adbase.core.ad.listener;

// Stand-in for com.module.adbase.core.ad.listener.AdManager (the ad module, served by no registry): no ad
// is ever loaded, so there is none to hand out.

import com.module.ad.core.loader.AdLoader;

public class AdManager {

    /**
     * The loaded ad of this type: always null.
     */
    public static AdLoader getAd(int type) {
        return null;
    }
}
