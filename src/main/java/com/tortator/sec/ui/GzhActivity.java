/*
 * Forwards straight to WebActivity and finishes itself, so it shows no layout of its own and Back
 * skips it.
 */
package com.tortator.sec.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * The official account: opens the web screen under the title that shows its follow tip.
 */
public class GzhActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(WebActivity.newIntent(this, "about:blank", "关注公众号"));
        finish();
    }
}
