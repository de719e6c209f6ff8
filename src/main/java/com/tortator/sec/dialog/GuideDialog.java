/*
 * Shows a frameless guide dialog from the dialog_guide layout with three tappable views: one opens
 * the feedback screen, one opens the app's store listing, and one only closes it. Listeners are
 * attached in onCreate after the content view is set, and every click ends by dismissing the
 * dialog.
 */
package com.tortator.sec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.tortator.sec.App;
import com.tortator.sec.R;

public class GuideDialog extends Dialog implements View.OnClickListener {


    public GuideDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        // Must come after setContentView, because findViewById searches the layout set there.
        setupClickListeners();
    }

    private void setupClickListeners() {
        findViewById(R.id.txFeed).setOnClickListener(this);
        findViewById(R.id.txGood).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txFeed:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.txGood:
                try {
                    String packageName = App.appContext.getPackageName();
                    // Builds a market: URI for this app's own package, so the store opens this
                    // app's listing.
                    String str = "market://details?id=" + packageName;
                    Intent localIntent = new Intent(Intent.ACTION_VIEW);
                    localIntent.setData(Uri.parse(str));
                    Context context = v.getContext();
                    context.startActivity(localIntent);
                } catch (Exception e) {
                    // Reached when no installed app handles the market: scheme or the launch
                    // fails; the error is only printed and the dialog still closes below.
                    e.printStackTrace();
                }
                break;
        }

        if (isShowing()) {
            dismiss();
        }
    }
}
