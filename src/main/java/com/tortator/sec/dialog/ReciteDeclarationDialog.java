/*
 * Shows a text input dialog for the reciting declaration, prefilled with the given text, with the
 * caller's callback run on the positive button.
 */
package com.tortator.sec.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

public class ReciteDeclarationDialog {

    public static void show(Context context, String text, MaterialDialog.SingleButtonCallback listener) {

        new MaterialDialog.Builder(context)
                .title("背词宣言")
                .inputType(1)
                .inputRange(1, 16)
                .input("我的背词宣言", text, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(listener)
                .show();
    }

}
