/*
 * Encrypts text with AES in CBC mode and Base64-encodes the result, and reverses that. The cipher
 * is created with NoPadding, so encrypt pads the text with spaces to whole blocks itself and
 * decrypt strips trailing spaces. Both methods build the key and IV from the same literals, which
 * must stay identical for decrypt to read what encrypt wrote. Both print any exception and return
 * null instead of throwing.
 */
package com.tortator.sec.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.tortator.sec.pay.ali.Base64Codec;

public class AesCipher {

    public static String encrypt(String content) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = content.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding makes doFinal reject input that is not a whole number of blocks, so the
            // byte length is rounded up to the next multiple of the block size: with the 16-byte
            // AES block, 20 bytes become 32.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            // delta counts missing bytes, and each appended space adds one byte, so the built text
            // fills exactly plaintextLength bytes: in the 20-byte case, 12 spaces are added.
            int delta = plaintextLength - dataBytes.length;
            StringBuilder plaintextStrBuilder = new StringBuilder();
            plaintextStrBuilder.append(content);
            for (int i = 0; i < delta; i++) {
                plaintextStrBuilder.append(" ");
            }

            byte[] plaintext = plaintextStrBuilder.toString().getBytes();
            byte[] plaintextPadded = new byte[plaintextLength];
            System.arraycopy(plaintext, 0, plaintextPadded, 0, plaintext.length);

            SecretKeySpec keyspec = new SecretKeySpec("xxxxxxxxxxxxxxxx".getBytes("utf-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec("xxxxxxxxxxxxxxxx".getBytes("utf-8"));

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintextPadded);

            return Base64Codec.encode(encrypted);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String decrypt(String encrypted) throws Exception {
        try {
            // The input must decode to a whole number of blocks; otherwise doFinal throws and null
            // is returned.
            byte[] encrypted1 = Base64Codec.decode(encrypted);

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec("xxxxxxxxxxxxxxxx".getBytes("utf-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec("xxxxxxxxxxxxxxxx".getBytes("utf-8"));

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted1);
            // encrypt pads the text with spaces to whole blocks; they are taken off again here.
            String originalString = new String(original).replaceAll(" +\\z", "");
            return originalString;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
