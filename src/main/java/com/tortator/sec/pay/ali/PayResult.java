/*
 * Keeps only the resultStatus entry of a raw result map and drops the rest.
 */
package com.tortator.sec.pay.ali;

import java.util.Map;

/**
 * 支付结果：PayTask.payV2 返回的 Map，"9000" 表示支付成功
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A map without that key leaves resultStatus null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
