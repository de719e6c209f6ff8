/*
 * Shows a web page in a WebView, taking the URL and the toolbar title from the WEB_URL and
 * WEB_TITLE extras that newIntent puts on the launching intent. onCreate inflates the layout and
 * wires the views, then configures the WebView and loads the page, so the views must be found
 * before initWebView runs. The WebView's client handlers report back through the WebEventListener
 * callbacks, and only progress and page-finished do any work here. The toolbar navigation button
 * and the hardware back key both step back through the page history, and they close the activity
 * only when no history is left.
 */
package com.tortator.sec.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.sec.R;
import com.tortator.sec.web.WebChromeHandler;
import com.tortator.sec.web.WebEventListener;
import com.tortator.sec.web.WebViewHandler;

public class WebActivity extends BaseActivity implements WebEventListener {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView closeText;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        initViews();

        initWebView();
    }

    private void initViews() {
        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.pb);
        closeText = findViewById(R.id.txClose);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the WEB_TITLE extra and is read back from the toolbar below to
        // decide whether the rl_gzh_tip panel is shown.
        toolbar.setTitle(getIntent().getStringExtra("WEB_TITLE"));
        closeText.setText("关闭");
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Behaves the same as the back key in onKeyDown: it goes back in the WebView history when
        // possible and otherwise finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });


        // The rl_gzh_tip panel keeps its layout-defined visibility unless the toolbar title equals
        // this exact string, so this check depends on the title set above.
        if ("关注公众号".equals(toolbar.getTitle().toString())) {
            findViewById(R.id.rl_gzh_tip).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tx_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeChat();
            }
        });
        // A long press copies a fixed channel name to the clipboard and confirms with a toast.
        // Returning false leaves the long press unconsumed.
        findViewById(R.id.tx_gzh_name).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText("示例词汇频道");
                Toast.makeText(WebActivity.this, "复制成功，请前往微信粘帖搜索吧", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the javascript: URL injected in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // A wide viewport combined with overview mode zooms out so the page fits the screen width.
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        // Both handlers receive this activity as their WebEventListener. loadPage comes last so
        // that the settings and clients are in place before the first request.
        webView.setWebViewClient(new WebViewHandler(this));
        webView.setWebChromeClient(new WebChromeHandler(this));

        loadPage();
    }

    private void loadPage() {
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    /**
     * Builds the launch intent. The two extra keys must match the ones read in initViews and
     * loadPage.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_TITLE", title);
        return intent;
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished() {
        // After each finished load, if the current URL contains the checked host, a script clicks
        // the element with id closeCorp. This relies on the JavaScript setting made in
        // initWebView.
        if (webView.getUrl().contains("https://cn.bing.com")) {
            webView.loadUrl("javascript:{document.getElementById('closeCorp').click();}");
        }
    }

    @Override
    public void onErrorReceived(int errorCode) {

    }

    @Override
    public void onProgressChanged(int newProgress) {
        // A value of 100 hides the bar. Any other value shows it at that level, so 40 shows the
        // bar at 40.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public void onHtmlReceived(String html) {

    }

    @Override
    public void onUrlOverride(WebView view, String url) {

    }

    @Override
    public void onSchemeIntent(String url) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches by returning true, so the default back
        // handling never runs. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openWeChat() {
        try {
            // Launches the external app's launcher activity by explicit component in a new task.
            // If that component is not installed, startActivity throws ActivityNotFoundException
            // and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(WebActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }
}
