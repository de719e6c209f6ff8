/*
 * Defines the single callback surface the two WebView clients share. WebViewHandler reports load
 * start, finish, errors, the page HTML and navigation. WebChromeHandler reports progress and the
 * title.
 */
package com.tortator.sec.web;

import android.webkit.WebView;

/**
 * Page events that WebViewHandler and WebChromeHandler report.
 */
public interface WebEventListener {

    void onPageStarted(String url);

    void onPageFinished();

    void onErrorReceived(int errorCode);

    void onProgressChanged(int newProgress);

    void onTitleReceived(String title);

    void onHtmlReceived(String html);

    /**
     * Called only for http and https addresses, and the WebView still loads them itself.
     */
    void onUrlOverride(WebView view, String url);

    /**
     * An address that is not http(s), e.g. an app's own scheme; the WebView does not load it.
     */
    void onSchemeIntent(String url);
}
