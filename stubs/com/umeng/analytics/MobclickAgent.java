package com.umeng.analytics;

// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics, served by no registry): analytics are
// not rebuilt, so these settings do nothing.

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
