/*
 * Shows MaterialDialog yes/no prompts that differ only in wording: repeating a finished book,
 * downloading a book, and downloading with a donation. The book name is inserted into the message;
 * only the positive button runs the caller's callback, while the negative one just closes the
 * dialog.
 */
package com.tortator.sec.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortator.sec.R;

public class PromptDialogs {
    /**
     * Positive is drawn in the accent colour and negative in grey, the same in all three prompts.
     */
    public static void showRepeatPrompt(Context context, String bookName, MaterialDialog.SingleButtonCallback listener) {
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("您已完成[" + bookName + "]所有单词背诵，是否再来一遍?")
                .positiveText("再来一遍")
                .positiveColorRes(R.color.colorAccent)
                .onPositive(listener)
                .negativeText("不用了")
                .negativeColorRes(R.color.colorGray)
                .show();
    }

    public static void showDownloadPrompt(Context context, String bookName, MaterialDialog.SingleButtonCallback listener) {
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("是否下载「" + bookName + "」？")
                .positiveText("马上下载")
                .positiveColorRes(R.color.colorAccent)
                .onPositive(listener)
                .negativeText("下次再说")
                .negativeColorRes(R.color.colorGray)
                .show();
    }

    /**
     * The amount is fixed in the message text; whatever download or payment follows is left to the
     * callback.
     */
    public static void showDonatePrompt(Context context, String bookName, MaterialDialog.SingleButtonCallback listener) {
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("是否下载「" + bookName + "」并赞赏\uffe51.00？")
                .positiveText("下载并赞赏")
                .positiveColorRes(R.color.colorAccent)
                .onPositive(listener)
                .negativeText("下次再说")
                .negativeColorRes(R.color.colorGray)
                .show();
    }
}
