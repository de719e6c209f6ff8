/*
 * init ignores its key and secret here.
 */
package com.alibaba.sdk.android.feedback.impl;

// Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI (Alibaba feedback, served by no
// registry): the feedback service is not rebuilt, so no feedback screen opens.

import android.app.Application;

public class FeedbackAPI {

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setBackIcon(int iconRes) {
    }

    public static void openFeedbackActivity() {
    }
}
