/*
 * Forwards two WebView page callbacks, progress and title, to one WebEventListener after the
 * platform's default handling has run.
 */
package com.tortator.sec.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports a WebView's progress and title to a WebEventListener.
 */
public class WebChromeHandler extends WebChromeClient {

    /**
     * Must not be null, because both callbacks call it without a check.
     */
    private WebEventListener listener;

    public WebChromeHandler(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        listener.onTitleReceived(title);
    }
}
