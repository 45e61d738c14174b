/*
 * Wraps a WebView so that one activity receives its page events through a single
 * OnWebViewListener. init turns on JavaScript, DOM storage and wide-viewport layout and applies
 * the zoom choice. It then installs a WebViewClient and a WebChromeClient whose callbacks forward
 * to the listener. Every forwarded event except the URL-override question is dropped once the
 * given activity is finishing, so listener code does not run against a screen that is closing.
 * Events from a load started before init reach no listener.
 */
package com.solvanix.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports its page events to an OnWebViewListener once init has been called.
 */
public class SkitWebView extends WebView {

    public SkitWebView(Context context) {
        super(context);
    }

    /**
     * Two-argument form used when the view is inflated from a layout, with its XML attributes.
     */
    public SkitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the page settings and wires the listener. Events that arrive once the activity is
     * finishing are dropped.
     *
     * @param supportZoom whether the page can be zoomed (pinch, without zoom buttons)
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(final Activity activity, boolean supportZoom, final OnWebViewListener listener) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own viewport width, then zooms
        // out until that whole width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(supportZoom);
        // Pinch zoom comes from the built-in zoom controls, so they follow the same flag; the next
        // call keeps their on-screen buttons hidden.
        settings.setBuiltInZoomControls(supportZoom);
        settings.setDisplayZoomControls(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The same isFinishing guard wraps each listener call, because listener code may
                // touch views of an activity being torn down.
                if (!activity.isFinishing()) {
                    listener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!activity.isFinishing()) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself counts, not of one of its images or scripts.
                if (request.isForMainFrame() && !activity.isFinishing()) {
                    // getDescription returns a CharSequence, and String.valueOf turns it into a
                    // String; a null description becomes the text "null".
                    listener.onReceivedError(view, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // No isFinishing guard here, because the answer is needed either way: false lets
                // the WebView load the URL itself, and true means the listener has handled the
                // navigation.
                return listener.onOverrideUrlLoading(view, request.getUrl().toString());
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!activity.isFinishing()) {
                    // newProgress runs from 0 to 100 for the current page load.
                    listener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!activity.isFinishing()) {
                    listener.onReceivedTitle(view, title);
                }
            }
        });
    }
}
