/*
 * Loads the page given in the "URL" extra in a WebView, sending an X-RMApp header with the first
 * load, with TwitterOAuthWebViewClient, built with this activity, as the client. Tapping up ends
 * the activity with RESULT_CANCELED and "twittercancelled" set to true. onStart and onStop report
 * the activity to RMTracker.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.RMTracker;

import java.util.HashMap;
import java.util.Map;

public class TwitterWebActivity extends AppCompatActivity {

	Intent intent;
	private Map<String, String> headers;

	/**
	 * Reloads every link with the headers map and returns true, so the web view does not also load
	 * the URL without them.
	 */
	private final class HeaderWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url, headers);
			return true;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When portrait_only is true, orientation is locked before the layout is set.
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.twitter_webview);
		intent = getIntent();

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		headers = new HashMap<String, String>();
		headers.put("X-RMApp", "Android/1.0.7");

		String url = (String)intent.getExtras().get("URL");

		WebView webView = ButterKnife.findById(this, R.id.webview);

		webView.setWebViewClient(new HeaderWebViewClient());

		Log.e("twitter", "W1.- TwitterWebActivity");
		
		webView.setWebViewClient(new TwitterOAuthWebViewClient(this));
		Log.e("twitter", "W3.- TwitterWebActivity siguiendo");

		webView.loadUrl(url, headers);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				Intent returnIntent = new Intent();
				returnIntent.putExtra("twittercancelled",true);
				this.setResult(RESULT_CANCELED,returnIntent);
				finish();
		}
		// super still runs after the up case, so other menu items keep their default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop.
		RMTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RMTracker.getInstance().activityStop(this);
	}
}
