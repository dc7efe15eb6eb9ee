/*
 * Lets the user launch a new site by name, optionally cloning one of their existing sites picked
 * in a spinner. Each edit of the name field cancels the pending availability check and starts a
 * new CheckAvailability request, whose answer recolours the availability label. The Enter key or
 * the launch menu item starts LaunchSiteAsync, which posts the trimmed name and, when a real site
 * is selected, its id as "clone". On success it posts a NewSiteCreated event, refreshes the user's
 * site list and goes back. On failure it shows an alert snackbar for the kind of error.
 * selectedSiteId is shared state: onItemSelected writes it and the launch task reads it.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.events.NewSiteCreated;
import com.fennovel.android.site;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.views.SiteAdapter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the spinner's selection listener so that picking a row updates
 * selectedSiteId.
 */
public class LaunchSiteFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
	private Spinner sitesSpinner;
	private List<site> userSites;
	private TextView availabilityText;
	/**
	 * Holds the most recent availability check so that the next text change can cancel it before
	 * starting another.
	 */
	AsyncTask<String, Void, Boolean> availabilityTask;
	EditText siteNameField;
	private Activity activity;

	/**
	 * Index-aligned with the spinner positions. Entry 0 is the "Select a site" placeholder and
	 * entries 1..n are the user's sites in order.
	 */
	private ArrayList<Map<String, Object>> siteItems;
	/**
	 * Zero means "no site to clone". Only values above zero are sent to the server.
	 */
	private Integer selectedSiteId = 0;

	public static LaunchSiteFragment newInstance() {

		LaunchSiteFragment fragmentAddSite = new LaunchSiteFragment();
		Bundle args = new Bundle();
		fragmentAddSite.setArguments(args);
		return fragmentAddSite;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		final View rootView = inflater.inflate(R.layout.launch_site, container, false);
		// Cached so the launch task can show snackbars and toasts from its callbacks.
		activity = getActivity();
		userSites = RebelUserInfo.getUserSites();
		final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
		availabilityText = ButterKnife.findById(rootView, R.id.availability);
		sitesSpinner = ButterKnife.findById(rootView, R.id.spinnerSites);
		sitesSpinner.setOnItemSelectedListener(this);
		siteNameField = ButterKnife.findById(rootView, R.id.editTextSiteName);
		siteNameField.setImeActionLabel("Launch", KeyEvent.KEYCODE_ENTER);
		siteNameField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Only ACTION_DOWN triggers a launch, so one Enter press starts one task rather
				// than one on key down and another on key up. Returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					new LaunchSiteAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							siteNameField.getText().toString().trim());
					return true;
				} else {
					return false;
				}
			}
		});

		siteNameField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (availabilityTask != null) {
					availabilityTask.cancel(true);
				}
				// Runs on every edit, including deletions down to an empty field. The text is
				// trimmed inside doInBackground, not here.
				availabilityTask = new CheckAvailability().execute(editable.toString());
			}
		});
		// Reads the site list again into a local that shadows the field of the same name.
		List<site> userSites = RebelUserInfo.getUserSites();
		siteItems = new ArrayList<>();
		// The placeholder carries siteid 0, so selecting it resets selectedSiteId and the launch
		// sends no clone id.
		Map<String, Object> firstOption = new HashMap<>();
		firstOption.put("title", "Select a site");
		firstOption.put("sitename", "");
		firstOption.put("logo", Constants.basehost + "static/img/logos/def-site-logo.png");
		firstOption.put("siteid", 0);
		siteItems.add(firstOption);
		// For example, a user with two sites gets three rows: position 1 is the first site and
		// position 2 is the second.
		for (int i = 0; i < userSites.size(); i++) {
			Map<String, Object> item = new HashMap<>();
			item.put("title", userSites.get(i).getTitle());
			item.put("sitename", userSites.get(i).getName());
			item.put("logo", userSites.get(i).getDisplay_logo());
			item.put("siteid", userSites.get(i).getSiteid());
			siteItems.add(item);
		}
		SiteAdapter simpleAdpt = new SiteAdapter(getActivity(), siteItems);
		sitesSpinner.setAdapter(simpleAdpt);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.launch_site_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Defaults to true so the launch item reports the event as consumed. The other branches
		// defer to the superclass.
		boolean retVal = true;
		switch (item.getItemId()) {
			case android.R.id.home: {
				retVal = super.onOptionsItemSelected(item);
				break;

			}
			case R.id.launch_site: {
				// Uses the same trimmed text as the Enter-key path, so both launches send
				// identical names.
				final String siteNameForLanuch = siteNameField.getText().toString().trim();
				new LaunchSiteAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, siteNameForLanuch);
				break;
			}
			default:
				retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	public class CheckAvailability extends AsyncTask<String, Void, Boolean> {

		/**
		 * Set only inside doInBackground and read in onPostExecute. An error leaves the label
		 * empty instead of showing "Not available".
		 */
		private boolean hasError = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, showing the "checking" text in black until
			// the result replaces it.
			availabilityText.setText(R.string.checking_site_name);
			availabilityText.setTextColor(getResources().getColor(R.color.black));
		}

		@Override
		protected Boolean doInBackground(String... params) {

			HttpClient client = null;
			try {
				final String siteName = params[0].trim();
				BasicHttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				// The default value is zero, that means the timeout is not used.
				int timeoutConnection = 10000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 10000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				client = new DefaultHttpClient(httpParameters);
				// The name is URL-encoded as UTF-8 and appended to the check URL. For example, "my
				// site" becomes "my+site".
				final HttpGet httpGet = FennoVelRequestUtils.configureApache(new HttpGet(Constants.checksitename + URLEncoder.encode(siteName, "UTF-8")));

				httpGet.setHeader("Accept", "application/json");
				httpGet.setHeader("Content-type", "application/json");
				httpGet.setHeader("X-Requested-With", "XMLHttpRequest");
				httpGet.setHeader("X-RMApp", "Android/1.0.7");
				// Builds a cookie store holding the current session id, scoped to the publisher
				// cookie domain and path "/", so the check runs as the signed-in user.
				CookieStore cookieStore = new BasicCookieStore();
				BasicClientCookie sessionCookie = new BasicClientCookie("sessionid", RebelUserInfo.getSessionId());
				sessionCookie.setDomain(Constants.publisher_cookie_domain);
				sessionCookie.setPath("/");
				sessionCookie.setVersion(0);
				cookieStore.addCookie(sessionCookie);
				((AbstractHttpClient) client).setCookieStore(cookieStore);
				HttpResponse response = client.execute(httpGet);

				String body = EntityUtils.toString(response.getEntity());
				JSONObject jSon = new JSONObject(body);

				// The JSON body decides the result. An "error" key means an error and false. A
				// "status" key supplies the boolean. With neither key, control falls through to
				// the final return false and the label reads "Not available".
				if (jSon.has("error")) {
					hasError = true;
					return false;
				} else if (jSon.has("status")) {
					return jSon.getBoolean("status");
				}
			} catch (JSONException jse) {
				Utils.printOrSendLog(jse.getMessage());
				hasError = true;
			} catch (IOException ie) {
				hasError = true;
				ie.printStackTrace();
			} catch (IllegalArgumentException ia) {
				hasError = false;
			} finally {
				// Runs on every exit path, including the early returns inside the try, so the
				// client's connections are always released.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// The error case only blanks the text. The colour stays as set in onPreExecute.
			if (hasError) {
				availabilityText.setText("");
			} else if (aBoolean) {
				availabilityText.setText("Site name is available. You can change it later");
				availabilityText.setTextColor(getResources().getColor(R.color.green));
			} else {
				availabilityText.setText("Not available");
				availabilityText.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}

	public class LaunchSiteAsync extends AsyncTask<String, Void, Boolean> {
		private final boolean unused = false;
		/**
		 * doInBackground sets at most one of these three flags. onPostExecute checks them in the
		 * order network, parse, server.
		 */
		private boolean networkError = false;
		private boolean parseError = false;
		private boolean serverError = false;
		private String errorMessage = "";
		/**
		 * Filled only when the response has both "id" and "name". These values are passed to the
		 * NewSiteCreated event.
		 */
		public int siteid;
		public String sitename;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			RMStyle.RMSnackBar(activity.findViewById(android.R.id.content),
					"Launching Site", RMStyle.RMSnackbarStyle.INFO).show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				JSONObject object = new JSONObject();
				object.put("name", params[0]);
				// Sends "clone" only for a real selection, never for the placeholder's 0.
				if (selectedSiteId > 0) {
					object.put("clone", selectedSiteId);
				}

				final HttpResponse response = SimpleRequest.POST(Constants.launch_site, object);

				String body = EntityUtils.toString(response.getEntity());
				JSONObject jSon = new JSONObject(body);
				if (jSon.has("error")) {
					// The server's error text is kept verbatim and later shown in the alert
					// snackbar.
					errorMessage = jSon.getString("error");
					serverError = true;
					return false;
				} else if ((jSon.has("id")) && (jSon.has("name"))) {
					siteid = jSon.getInt("id");
					sitename = jSon.getString("name");
					return true;
				}
			} catch (JSONException | UnsupportedEncodingException jse) {
				parseError = true;
				Utils.printOrSendException(jse);
			} catch (IOException e) {
				networkError = true;
				Utils.printOrSendException(e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The event is posted and a site refresh is requested before onBackPressed leaves this
			// screen.
			if (result) {
				Toast.makeText(activity, R.string.site_launched_successfully, Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new NewSiteCreated(siteid, sitename));
				RebelUserInfo.refreshUserSites(LaunchSiteFragment.this.getActivity());
				LaunchSiteFragment.this.getActivity().onBackPressed();
			} else {
				// Only the first matching flag is shown, so each failed launch produces at most
				// one snackbar.
				if (networkError) {
					RMStyle.RMSnackBar(activity.findViewById(android.R.id.content),
							R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
				} else if (parseError) {
					RMStyle.RMSnackBar(activity.findViewById(android.R.id.content),
							R.string.unexpected_error_please_try_again_later, RMStyle.RMSnackbarStyle.ALERT).show();
				} else if (serverError) {
					RMStyle.RMSnackBar(activity.findViewById(android.R.id.content),
							errorMessage, RMStyle.RMSnackbarStyle.ALERT).show();
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i maps straight to siteItems index i. For example, position 0 gives the
		// placeholder's 0, which clears any clone choice.
		selectedSiteId = (Integer) siteItems.get(i).get("siteid");
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public String getFragmentTrackerName() {
		return "Launch Site";
	}

}
