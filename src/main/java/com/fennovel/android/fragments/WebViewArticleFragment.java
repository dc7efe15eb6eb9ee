package com.fennovel.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fennovel.android.R;

/**
 * Shows a web page, such as an article's original page or a section that is a plain URL. Links
 * opened from the page stay in the same web view.
 */
public class WebViewArticleFragment extends BaseFragment {

    private static final String ARG_URL = "url";

    private String url;
    WebView webView;
    ProgressBar progressBar;

    public static WebViewArticleFragment newInstance(String url) {
        WebViewArticleFragment fragment = new WebViewArticleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_article, container, false);
        webView = ButterKnife.findById(view, R.id.webview_article);
        progressBar = ButterKnife.findById(view, R.id.webview_article_progress);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // A plain client keeps the links the page opens inside this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebViewArticleProgressClient(this));
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public String getFragmentTrackerName() {
        return url;
    }
}
