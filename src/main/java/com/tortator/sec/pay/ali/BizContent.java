/*
 * Holds the order fields that AlipayParams.buildParams sets and serializes with JsonUtil into the
 * biz_content parameter; the field names become the JSON keys.
 */
package com.tortator.sec.pay.ali;

import java.io.Serializable;

public class BizContent implements Serializable {

    /**
     * 超时时间
     */
    public String timeout_express;

    /**
     * 产品码
     */
    public String product_code;

    /**
     * 金额
     */
    public String total_amount;

    /**
     * 标题
     */
    public String subject;

    /**
     * 描述
     */
    public String body;

    /**
     * 订单号
     */
    public String out_trade_no;
}
