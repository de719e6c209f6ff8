/*
 * Shows a frameless dialog holding the progress bar from dialog_progress, whose value callers set
 * through updateProgress.
 */
package com.tortator.sec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.tortator.sec.R;

public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);

        progressBar = findViewById(R.id.pb);
    }

    /**
     * The bar is only looked up in onCreate, which runs on first show; calling this earlier
     * dereferences a null field.
     */
    public void updateProgress(int process) {
        progressBar.setProgress(process);
    }
}
