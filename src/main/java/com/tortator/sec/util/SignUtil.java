/*
 * Hashes the UTF-8 bytes of content with MD5 and writes the 16 digest bytes as 32 hex characters.
 */
package com.tortator.sec.util;

import java.security.MessageDigest;

public class SignUtil {
    /**
     * MD5 签名，32 位小写十六进制；出错时返回空串
     */
    public static String sign(String content) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff, and %02x keeps
                // a leading zero, as in 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
