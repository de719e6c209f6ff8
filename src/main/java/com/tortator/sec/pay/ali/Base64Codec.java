/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables built once in the static block. encode turns each 3-byte group into 4 characters and pads
 * a trailing 1 or 2 bytes. decode strips whitespace and returns null for a wrong length, an
 * invalid character, bad padding or non-zero leftover bits.
 */
package com.tortator.sec.pay.ali;

/**
 * Desc:  64编解码
 */
public final class Base64Codec {

    private static char PAD = '=';
    /**
     * Indexed by character code below 128; -1 marks a character outside the alphabet.
     */
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;

    static {
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];

        int i;
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // Three character ranges receive the values 0-25, 26-51 and 52-61 in order, and two single
        // characters receive 62 and 63.
        for (i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }

        for (i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // Filled with the same ranges in the other direction, so ENCODE_TABLE[DECODE_TABLE[c]] ==
        // c for every valid c.
        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }

        i = 26;

        int j;
        for (j = 0; i <= 51; ++j) {
            ENCODE_TABLE[i] = (char) (97 + j);
            ++i;
        }

        i = 52;

        for (j = 0; i <= 61; ++j) {
            ENCODE_TABLE[i] = (char) (48 + j);
            ++i;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    private static boolean isWhitespace(char ch) {
        return ch == 32 || ch == 13 || ch == 10 || ch == 9;
    }

    private static boolean isPadding(char ch) {
        return ch == PAD;
    }

    private static boolean isBase64Char(char ch) {
        // Codes of 128 or more are rejected before indexing, since DECODE_TABLE has only 128
        // entries; the padding character is not in the table, so it fails here too.
        return ch >= 128 ? false : DECODE_TABLE[ch] != -1;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        } else {
            // Counting in bits: 5 bytes give 40 bits, one full 24-bit group and 16 bits left over,
            // so 8 output characters.
            int bitCount = data.length * 8;
            if (bitCount == 0) {
                return "";
            } else {
                int remainderBits = bitCount % 24;
                int groupCount = bitCount / 24;
                char[] encoded;
                if (remainderBits != 0) {
                    encoded = new char[(groupCount + 1) * 4];
                } else {
                    encoded = new char[groupCount * 4];
                }

                int dataIndex = 0;
                int encodedIndex = 0;
                for (int group = 0; group < groupCount; group++) {
                    byte first = data[dataIndex++];
                    byte second = data[dataIndex++];
                    byte third = data[dataIndex++];
                    // The low 4 bits of the second byte and the low 2 bits of the first move into
                    // later output characters.
                    byte secondLow = (byte) (second & 15);
                    byte firstLow = (byte) (first & 3);
                    // shift right without carrying the sign bit in
                    byte firstHigh;
                    if ((first & -128) == 0) {
                        firstHigh = (byte) (first >> 2);
                    } else {
                        // E.g. first = -1: -1 >> 2 stays -1, and XOR 192 clears bits 6 and 7 of
                        // the low byte, leaving 63, the top six bits as an unsigned value.
                        firstHigh = (byte) (first >> 2 ^ 192);
                    }

                    byte secondHigh;
                    if ((second & -128) == 0) {
                        secondHigh = (byte) (second >> 4);
                    } else {
                        // The same trick with 240 after a 4-bit shift and 252 after a 6-bit shift
                        // keeps only the bits that came from the byte.
                        secondHigh = (byte) (second >> 4 ^ 240);
                    }

                    byte thirdHigh;
                    if ((third & -128) == 0) {
                        thirdHigh = (byte) (third >> 6);
                    } else {
                        thirdHigh = (byte) (third >> 6 ^ 252);
                    }

                    // Characters: top 6 bits of byte 1; its low 2 above byte 2's top 4; byte 2's
                    // low 4 above byte 3's top 2; byte 3's low 6.
                    encoded[encodedIndex++] = ENCODE_TABLE[firstHigh];
                    encoded[encodedIndex++] = ENCODE_TABLE[secondHigh | firstLow << 4];
                    encoded[encodedIndex++] = ENCODE_TABLE[thirdHigh | secondLow << 2];
                    encoded[encodedIndex++] = ENCODE_TABLE[third & 63];
                }

                // One leftover byte gives two characters and two PADs; two leftover bytes give
                // three characters and one PAD.
                if (remainderBits == 8) {
                    byte first = data[dataIndex];
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh;
                    if ((first & -128) == 0) {
                        firstHigh = (byte) (first >> 2);
                    } else {
                        firstHigh = (byte) (first >> 2 ^ 192);
                    }

                    encoded[encodedIndex++] = ENCODE_TABLE[firstHigh];
                    encoded[encodedIndex++] = ENCODE_TABLE[firstLow << 4];
                    encoded[encodedIndex++] = PAD;
                    encoded[encodedIndex++] = PAD;
                } else if (remainderBits == 16) {
                    byte first = data[dataIndex];
                    byte second = data[dataIndex + 1];
                    byte secondLow = (byte) (second & 15);
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh;
                    if ((first & -128) == 0) {
                        firstHigh = (byte) (first >> 2);
                    } else {
                        firstHigh = (byte) (first >> 2 ^ 192);
                    }

                    byte secondHigh;
                    if ((second & -128) == 0) {
                        secondHigh = (byte) (second >> 4);
                    } else {
                        secondHigh = (byte) (second >> 4 ^ 240);
                    }

                    encoded[encodedIndex++] = ENCODE_TABLE[firstHigh];
                    encoded[encodedIndex++] = ENCODE_TABLE[secondHigh | firstLow << 4];
                    encoded[encodedIndex++] = ENCODE_TABLE[secondLow << 2];
                    encoded[encodedIndex++] = PAD;
                }

                return new String(encoded);
            }
        }
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        int length = removeWhitespace(chars);
        // A 6-character input fails here; whitespace does not count toward the multiple of 4.
        if (length % 4 != 0) {
            return null;
        }
        int quadCount = length / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        // Sized for full groups; when the last quad is padded, the bytes are copied into a shorter
        // array.
        byte[] decoded = new byte[quadCount * 3];
        int charIndex = 0;
        int byteIndex = 0;

        int quad;
        // Every quad but the last must hold four alphabet characters, so a PAD before the end
        // returns null.
        for (quad = 0; quad < quadCount - 1; quad++) {
            char c1 = chars[charIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = chars[charIndex++];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = chars[charIndex++];
            if (!isBase64Char(c3)) {
                return null;
            }
            char c4 = chars[charIndex++];
            if (!isBase64Char(c4)) {
                return null;
            }

            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            // Four 6-bit values rebuild three bytes: b1 with b2's top 2 bits, b2's low 4 with b3's
            // top 4, and b3's low 2 with b4.
            decoded[byteIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decoded[byteIndex++] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
            decoded[byteIndex++] = (byte) (b3 << 6 | b4);
        }

        // the last quad may carry padding
        char c1 = chars[charIndex++];
        if (!isBase64Char(c1)) {
            return null;
        }
        char c2 = chars[charIndex++];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte b1 = DECODE_TABLE[c1];
        byte b2 = DECODE_TABLE[c2];
        char c3 = chars[charIndex++];
        char c4 = chars[charIndex++];
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            decoded[byteIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decoded[byteIndex++] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
            decoded[byteIndex++] = (byte) (b3 << 6 | b4);
            return decoded;
        }
        if (isPadding(c3) && isPadding(c4)) {
            // With two PADs only b1 and the top 2 bits of b2 carry data, so any set low bits
            // reject the text.
            if ((b2 & 15) != 0) {
                return null;
            }
            // Here quad equals quadCount - 1 and byteIndex equals quad * 3: 8 characters ending in
            // two PADs give 3 + 1 = 4 bytes.
            byte[] result = new byte[quad * 3 + 1];
            System.arraycopy(decoded, 0, result, 0, quad * 3);
            result[byteIndex] = (byte) (b1 << 2 | b2 >> 4);
            return result;
        }
        if (!isPadding(c3) && isPadding(c4)) {
            byte b3 = DECODE_TABLE[c3];
            // With one PAD the low 2 bits of b3 carry no data and must be zero; the result then
            // has quad * 3 + 2 bytes.
            if ((b3 & 3) != 0) {
                return null;
            }
            byte[] result = new byte[quad * 3 + 2];
            System.arraycopy(decoded, 0, result, 0, quad * 3);
            result[byteIndex] = (byte) (b1 << 2 | b2 >> 4);
            result[byteIndex + 1] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
            return result;
        }
        return null;
    }

    /**
     * Moves the non-whitespace characters, in order, to the front of the same array and returns
     * their count; the tail keeps its old contents.
     */
    private static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        } else {
            int count = 0;
            int length = chars.length;

            char ch;
            for (int i = 0; i < length; ++i) {
                ch = chars[i];
                if (!isWhitespace(ch)) {
                    chars[count++] = chars[i];
                }
            }

            return count;
        }
    }
}
