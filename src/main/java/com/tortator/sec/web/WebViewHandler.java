/*
 * Turns WebViewClient callbacks into WebEventListener events. When a page finishes, it also reads
 * the rendered HTML back through JavaScript. Navigation is split by scheme: http and https load in
 * the WebView, and every other scheme goes to the listener.
 */
package com.tortator.sec.web;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports the page loading events of a WebView to a WebEventListener.
 */
public class WebViewHandler extends WebViewClient {

    private WebEventListener listener;

    public WebViewHandler(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished();
        // The HTML arrives later in a separate callback, so the listener always gets
        // onPageFinished before onHtmlReceived. The value passed back is the JavaScript result
        // serialized as JSON, so the string arrives quoted and escaped.
        view.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String html) {
                listener.onHtmlReceived(html);
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        listener.onErrorReceived(errorCode);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix check is case-sensitive. Returning false lets the WebView load the address
        // itself, and returning true stops the WebView from loading it.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            listener.onUrlOverride(view, url);
            return false;
        }
        listener.onSchemeIntent(url);
        return true;
    }
}
