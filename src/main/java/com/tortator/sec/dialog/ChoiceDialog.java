/*
 * Shows a titled MaterialDialog list of the given strings; tapping an item passes the dialog, item
 * view, position and text to the caller's ListCallback.
 */
package com.tortator.sec.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class ChoiceDialog {

    public static void show(Context context, String title, List<String> choice,
                            final MaterialDialog.ListCallback listener) {

        new MaterialDialog.Builder(context)
                .title(title)
                .items(choice)
                .itemsCallback(listener)
                .show();
    }
}
