/*
 * Shows a full-screen web page. onCreate hides the action bar, binds the WebView and enables
 * JavaScript, DOM storage and automatic image loading, then loads Constants.basehost. The inner
 * client answers HTTP authentication challenges from the page with a fixed user name and password.
 */
package com.fennovel.android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.Constants;

public class ConditionAndTermsViewer extends AppCompatActivity {

	@Bind(R.id.condition_and_terms_viewer_webView)
	WebView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition_and_terms_viewer);
		getSupportActionBar().hide();
		// Binding must come after setContentView, because the required view is looked up in the
		// layout set just above.
		ButterKnife.bind(this);

		mView.setWebViewClient(new com.fennovel.android.activities.ConditionAndTermsViewer.AuthWebViewClient());
		mView.getSettings().setLoadsImagesAutomatically(true);
		mView.getSettings().setJavaScriptEnabled(true);
		mView.getSettings().setDomStorageEnabled(true);
		mView.setWebChromeClient(new WebChromeClient());
		mView.loadUrl(Constants.basehost);
	}

	/**
	 * Every auth request gets the same credentials, whatever its host or realm.
	 */
	private final class AuthWebViewClient extends WebViewClient {

		@Override
		public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler handler, String host, String realm) {
			handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
		}
	}

}
