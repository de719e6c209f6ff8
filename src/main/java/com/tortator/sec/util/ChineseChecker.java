/*
 * Reports whether the string holds at least one character in the U+4E00 to U+9FA5 CJK ideograph
 * range, anywhere in it.
 */
package com.tortator.sec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseChecker {
    public static boolean containsChinese(String value) {
        String regEx = "[\\u4e00-\\u9fa5]+";

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(value);

        return matcher.find();
    }
}
