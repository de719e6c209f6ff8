/*
 * Text helpers: one removes every whitespace character from a string, and the other colors each
 * occurrence of a word that follows a space.
 */
package com.tortator.sec.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static String stripWhitespace(String words) {
        String html = "";
        if (words != null) {
            // \s* already covers tabs and line breaks, so all whitespace goes, inner spaces too: a
            // b\tc becomes abc, and null gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(words);
            html = m.replaceAll("");
        }

        return html;
    }

    /**
     * 高亮显示文本中的单词
     */
    public static SpannableString highlight(int color, String text, String word) {
        SpannableString spannableString = new SpannableString(text);

        // Each colored span includes the leading space, and a word at the very start of the text
        // is not matched. Pattern.quote keeps any regex characters in word literal.
        Pattern p = Pattern.compile(" " + Pattern.quote(word));
        //设置正则表达式
        Matcher m = p.matcher(spannableString);
        //开始匹配
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
