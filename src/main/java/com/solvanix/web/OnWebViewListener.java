package com.solvanix.web;

import android.webkit.WebView;

/**
 * What a SkitWebView reports to its screen: page start, finish and error, load progress, the
 * page title, and each navigation, which the screen may take over.
 */
public interface OnWebViewListener {

    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onProgressChanged(WebView view, int newProgress);

    /**
     * @return true when the listener handled the navigation, false to let the WebView load it.
     */
    boolean onOverrideUrlLoading(WebView view, String url);

    void onReceivedTitle(WebView view, String title);
}
