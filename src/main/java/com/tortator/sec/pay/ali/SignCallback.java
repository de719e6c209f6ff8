/*
 * Receives AlipaySigner.sign's result: a Base64 signature, or an empty string when no key is
 * cached.
 */
package com.tortator.sec.pay.ali;

public interface SignCallback {
    void onResult(String signResult);
}
