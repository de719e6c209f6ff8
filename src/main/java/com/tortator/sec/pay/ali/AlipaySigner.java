/*
 * Signs a string with SHA256withRSA using a private key kept encrypted in the cache. sign wraps
 * the content in a JSONObject and passes signContent's result to the callback. signContent reads
 * the cached value, decrypts it with AesCipher, Base64-decodes it into PKCS#8 bytes, builds the
 * RSA key and returns the Base64 signature.
 */
package com.tortator.sec.pay.ali;

import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.util.AesCipher;

import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 签名
 */
public class AlipaySigner {

    public static void sign(String content, final SignCallback callback) {
        try {
            JSONObject signObj = new JSONObject();
            signObj.put("content", content);
            // Any exception is only printed, and then callback.onResult is never called.
            callback.onResult(signContent(signObj));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String signContent(JSONObject json) throws Throwable {
        String encodedParam = (String) CacheManager.getInstance().get("CACHE_KEY_PARAM", "");
        // With no cached key the result is an empty string, which sign still passes to the
        // callback.
        if (TextUtils.isEmpty(encodedParam)) {
            return "";
        }
        String originalContent = (String) json.get("content");

        String key = AesCipher.decrypt(encodedParam).trim();
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(key));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);

        Signature signature = Signature.getInstance("SHA256WithRSA");

        signature.initSign(privateK);
        signature.update(originalContent.getBytes("UTF-8"));
        byte[] signed = signature.sign();
        return Base64Codec.encode(signed);
    }
}
