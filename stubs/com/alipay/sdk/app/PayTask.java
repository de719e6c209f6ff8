/*
 * Returns at once; the real payV2 blocks while Alipay runs.
 */
package com.alipay.sdk.app;

// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, served by no registry): no payment can be made,
// so payV2 always answers unpaid.

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * The result map, resultStatus "4000" (not paid: the payment did not take place).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
