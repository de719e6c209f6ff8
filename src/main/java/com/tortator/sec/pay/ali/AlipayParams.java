/*
 * Builds the request parameters for an app payment call and turns them into strings. buildParams
 * fills a BizContent order, serializes it to JSON as one parameter, and adds fixed method,
 * charset, sign type and version values plus a timestamp. buildSortedSignString joins the
 * parameters with raw values in sorted key order. buildQueryString joins them URL-encoded in the
 * map's own order, and buildSignParam gives an encoded sign pair of the same key=value shape.
 */
package com.tortator.sec.pay.ali;

import com.tortator.sec.util.DateUtil;
import com.tortator.sec.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AlipayParams {

    public static Map<String, String> buildParams(String appId, String totalAmount) {

        BizContent bizContent = new BizContent();
        bizContent.timeout_express = "30m";
        bizContent.product_code = "QUICK_MSECURITY_PAY";
        bizContent.total_amount = totalAmount;
        bizContent.subject = "\u4f1a\u5458\u670d\u52a1\u8d39";
        bizContent.body = "\u4f1a\u5458\u670d\u52a1\u8d39";
        bizContent.out_trade_no = generateOutTradeNo();

        String bizContentValue = JsonUtil.getInstance().toJson(bizContent);

        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", bizContentValue);
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
        params.put("version", "1.0");
        return params;
    }

    public static String buildQueryString(Map<String, String> params) {
        // HashMap keys come out in no defined order, so this string's order can differ from the
        // sorted signing string.
        List<String> keys = new ArrayList<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        // params must hold at least one entry: every key but the last is followed by '&', and the
        // last is appended alone so no trailing '&' remains.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            sb.append(encodeParam(key, params.get(key), true));
            sb.append("&");
        }
        String lastKey = keys.get(keys.size() - 1);
        sb.append(encodeParam(lastKey, params.get(lastKey), true));
        return sb.toString();
    }

    private static String encodeParam(String key, String val, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(val, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Falls back to the raw value if UTF-8 encoding throws.
                sb.append(val);
            }
        } else {
            sb.append(val);
        }
        return sb.toString();
    }

    public static String buildSortedSignString(Map<String, String> params) {

        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the result independent of map order; buildParams' keys come out as app_id,
        // biz_content, charset, method, sign_type, timestamp, version.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            sb.append(encodeParam(key, params.get(key), false));
            sb.append("&");
        }
        String lastKey = keys.get(keys.size() - 1);
        sb.append(encodeParam(lastKey, params.get(lastKey), false));
        return sb.toString();
    }

    public static String buildSignParam(String sign) {
        String result = "";
        try {
            // If encoding throws, result stays empty and the method returns "sign=".
            result = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign=" + result;
    }

    private static String generateOutTradeNo() {
        // Ten date digits plus a random int, cut to 15 characters: "0312154501" and 123456789 give
        // "031215450112345"; a negative int brings in a '-' sign.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key += r.nextInt();
        key = key.substring(0, 15);
        return key;
    }
}
