/*
 * Makes every space-separated word of a TextView clickable: each word gets a gray, non-underlined
 * ClickableSpan, and a click looks the word up through the word service and shows its definition
 * in a toast. setLinkedText must run in this order: the text is set as spannable so it can be cast
 * to Spannable, then spans are added, then LinkMovementMethod is installed so taps reach them.
 */
package com.tortator.sec.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.sec.App;
import com.tortator.sec.net.ServiceFactory;
import com.tortator.sec.net.model.WordModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置可点击文字
 */

public class WordLinker {
    public static void setLinkedText(TextView textView, String content) {
        textView.setText(content, TextView.BufferType.SPANNABLE);
        linkWords(textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void linkWords(TextView textView) {
        Spannable spannable = (Spannable) textView.getText();
        // A space is appended to the trimmed text so the last word also ends at a space index. For
        // "to be it", the spaces sit at 2, 5 and 8, giving spans 0-2, 3-5 and 6-8.
        Integer[] indices = indexesOf(textView.getText().toString().trim() + " ", ' ');
        int start = 0;
        int end = 0;

        for (int i = 0; i < indices.length; i++) {
            ClickableSpan wordSpan = createWordSpan();
            end = (i < indices.length ? indices[i] : spannable.length());
            spannable.setSpan(wordSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + 1;
        }
        textView.setHighlightColor(Color.LTGRAY);
    }

    private static ClickableSpan createWordSpan() {
        ClickableSpan wordSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextView tv = (TextView) widget;
                // The clicked word is read from the selection, which LinkMovementMethod sets to
                // the bounds of the touched span.
                String word = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
                // Commas, semicolons, brackets and periods are dropped and all whitespace is
                // stripped, so (word). becomes word before the lookup.
                word = word.replace(",", "").replace(";", "").replace("(", "").replace(")", "").replace(".", "").trim();

                lookupWord(StringUtil.stripWhitespace(word));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(false);
            }
        };
        return wordSpan;
    }

    private static Integer[] indexesOf(String source, char pattern) {
        int last = source.indexOf(pattern, 0);
        List<Integer> result = new ArrayList<>();
        while (last != -1) {
            result.add(last);
            // Searching resumes one past the last hit, so each space index is recorded once, in
            // ascending order.
            last = source.indexOf(pattern, ++last);
        }

        return result.toArray(new Integer[0]);
    }

    private static void lookupWord(final String word) {
        // Nothing is requested for an empty word. Network errors are ignored, and the answer is
        // handled on the main thread.
        if (!TextUtils.isEmpty(word)) {
            ServiceFactory.getWordService().loadWord(word)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WordModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(WordModel wordModel) {
                    showDefinition(wordModel);
                }

                private void showDefinition(WordModel wordModel) {
                    // Only status_code 0 shows anything: a non-empty definition appears in a short
                    // toast, and otherwise the word itself appears in a long one.
                    if (wordModel.status_code == 0) {
                        // 查询到相关的含义
                        if (wordModel != null && wordModel.data != null && !TextUtils.isEmpty(wordModel.data.definition)) {
                            try {
                                ToastUtil.getInstance().showToast(App.appContext, "" + wordModel.data.definition, Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.getInstance().showToast(App.appContext, "" + word, Toast.LENGTH_LONG);
                        }
                    }
                }
            });
        }
    }
}
