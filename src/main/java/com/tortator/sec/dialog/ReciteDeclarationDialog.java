package com.tortator.sec.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

public class ReciteDeclarationDialog {

    public static void show(Context context, String text, MaterialDialog.g listener) {

        // Shows an input dialog prefilled with text. listener is passed to the builder separately
        // from the input callback.
        new MaterialDialog.a(context)
                .a("背词宣言")
                .c(1)
                .a(1, 16)
                .a("我的背词宣言", text, new MaterialDialog.c() {
                    // The typed text is not used in this callback.
                    @Override
                    public void a(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .a(listener)
                .c();
    }

}
