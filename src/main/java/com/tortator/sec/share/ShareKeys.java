/*
 * Holds the WeChat and QQ app IDs as public mutable static strings; QQShare reads qqAppId.
 */
package com.tortator.sec.share;

public class ShareKeys {
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String qqAppId = "YOUR_QQ_APP_ID";
}
