/*
 * Chrome client that WebViewArticleFragment installs on its web view; it reaches into the
 * fragment's progressBar field directly.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the fragment's spinner until the page has fully loaded.
 */
final class WebViewArticleProgressClient extends WebChromeClient {
    final WebViewArticleFragment fragment;

    WebViewArticleProgressClient(WebViewArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100: a report of 40 shows the bar and a report of 100 hides it.
        fragment.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
