package com.alipay.sdk.app;

// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, served by no registry): no payment can be made,
// so payV2 answers unpaid. Only a test may set another answer, through setResultForTest.

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer payV2 gives from now on; null restores the unpaid answer.
     */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }

    /**
     * The result map, resultStatus "4000" (not paid: the payment did not take place).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
