/*
 * Decrypts one embedded constant with AesCipher and trims it; if decryption throws, the stack
 * trace is printed and an empty string is returned.
 */
package com.tortator.sec.cache;

import com.tortator.sec.util.AesCipher;

public class EncodedStringHelper {

    /**
     * 解密
     */
    public static String decodeSecret() {
        String result = "";
        try {
            result = AesCipher.decrypt("MY0hQJv6gQaH7T3CCBNBlr2371/qDM/k0e3vRi0OVxr89nNTpvqKWo28MUDR5dX0EHmdufPk4LjBLaHe1o0wrQ==").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
