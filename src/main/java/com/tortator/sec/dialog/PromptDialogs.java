package com.tortator.sec.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortator.sec.R;

/**
 * The three prompts are built the same way and differ only in their message and button labels.
 */
public class PromptDialogs {
    public static void showRepeatPrompt(Context context, String bookName, MaterialDialog.g listener) {
        new MaterialDialog.a(context)
                .a("温馨提示")
                .b("您已完成[" + bookName + "]所有单词背诵，是否再来一遍?")
                .c("再来一遍")
                .a(R.color.colorAccent)
                .a(listener)
                .d("不用了")
                .b(R.color.colorGray)
                .c();
    }

    public static void showDownloadPrompt(Context context, String bookName, MaterialDialog.g listener) {
        new MaterialDialog.a(context)
                .a("温馨提示")
                .b("是否下载「" + bookName + "」？")
                .c("马上下载")
                .a(R.color.colorAccent)
                .a(listener)
                .d("下次再说")
                .b(R.color.colorGray)
                .c();
    }

    public static void showDonatePrompt(Context context, String bookName, MaterialDialog.g listener) {
        new MaterialDialog.a(context)
                .a("温馨提示")
                .b("是否下载「" + bookName + "」并赞赏\uffe51.00？")
                .c("下载并赞赏")
                .a(R.color.colorAccent)
                .a(listener)
                .d("下次再说")
                .b(R.color.colorGray)
                .c();
    }
}
