/*
 * Shows the about screen, whose toolbar back arrow closes it and whose text gives the app name
 * followed by the installed version name.
 */
package com.tortator.sec.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tortator.sec.R;

/**
 * About the app: its name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes this screen and returns to whichever screen opened it.
                finish();
            }
        });
        toolbar.setTitle("关于我们");

        // The text is the app name, then " V", then the package's versionName; if the package
        // lookup fails, the view keeps whatever text its layout gives it.
        try {
            ((TextView) findViewById(R.id.tx_version)).setText(getString(R.string.app_name) + " V"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
