package com.fennovel.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Creates a Get Alert dialog that when displayed allows the user to enter an email address to subscribe to
 * email alerts.
 */
public class GetAlertDialogFragmet extends BaseDialogFragment {
	/**
	 * Kept from onCreateDialog so onPostExecute can reach the activity's content view for the
	 * snackbar after the dialog has closed.
	 */
	private Activity activity;
	int sourceId;
	EditText emailField;

	public GetAlertDialogFragmet() {
	}

	/**
	 * The source id travels in the arguments too, so a recreated dialog keeps it.
	 */
	public GetAlertDialogFragmet(int sourceId) {
		this.sourceId = sourceId;
		Bundle args = new Bundle();
		args.putInt("source_id", sourceId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getDialog() is already set here because DialogFragment calls onCreateDialog before
		// onCreateView. A tap outside the dialog dismisses it.
		getDialog().setCanceledOnTouchOutside(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_get_alerts, null);
		activity = getActivity();
		sourceId = getArguments().getInt("source_id");

		// Prefill the field with the signed-in user's email, if any
		emailField = (EditText) ButterKnife.findById(dialogView, R.id.edit_email);
		emailField.setText(RebelUserInfo.getUserInfo() != null ? RebelUserInfo.getUserInfo().getEmail() : "");
		// Clears the field when the stored email is the text "null" (any case, with or without
		// surrounding spaces), so that text is never offered as an address.
		if (emailField.getText().toString().toLowerCase().trim().equals("null")) {
			emailField.setText("");
		}

		builder.setTitle(getString(R.string.get_email_alerts))
				.setView(dialogView)
				.setPositiveButton(R.string.subscribe, new AlertSubscribeClickListener(this))
				.setNegativeButton(R.string.cancel, new AlertDialogCancelListener(this));

		return builder.create();
	}

	/**
	 * Sends the subscribe request off the UI thread. The Integer result chooses which snackbar
	 * onPostExecute shows.
	 */
	public class AlertSubscriptionAsync extends AsyncTask<Void, Void, Integer> {
		private String responseMessage;
		private final int siteId, userId;
		private final String email;
		/* status - {0 = success, 1 = failed, 2 = invalid format} 	*/

		// Constructor
		public AlertSubscriptionAsync(String email, int siteId, int userId) {
			this.email = email;
			this.siteId = siteId;
			this.userId = userId;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Starts as the failure code, so any path that doesn't get a 200 returns 1. That
			// includes a null response, a non-200 status and a runtime exception.
			int status = 1;
			// Validate email format
			if (!Utils.isValidEmail(email)) return 2;

			try {
				List<NameValuePair> requestParams = new ArrayList<>();
				requestParams.add(new BasicNameValuePair("site_id", String.valueOf(siteId)));
				requestParams.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
				requestParams.add(new BasicNameValuePair("email", String.valueOf(email)));

				HttpResponse response = SimpleRequest.POST(Constants.subscribe_url, requestParams);

				// Request and check for response from the sever
				// If 200 OK the request was successful
				if ( response!=null && response.getStatusLine().getStatusCode() == 200) {
					status = 0;
				} else {
					if(response != null) {

						HttpEntity entity = response.getEntity();
						// Stays null if the body can't be read, which leaves responseMessage empty
						// and sends case 1 to its fallback snackbar.
						String responseBody = null;

						try {
							responseBody = EntityUtils.toString(entity);
						} catch (ParseException e) {
							Utils.printOrSendLog(e.getMessage());
						} catch (IOException e) {

							Utils.printOrSendLog(e.getMessage());
						}

						// Keeps the server's error body so case 1 can show that text to the user.
						responseMessage = responseBody;
					}
				}
			} catch (RuntimeException e) {
				Utils.printOrSendLog(e.getMessage());
			}

			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			// Define for each status what message, if any, the user will see
			switch (status) {
				case 0: {
					RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), R.string.success_look_out_for_an_email_to_confirm_your_subscription, RMStyle.RMSnackbarStyle.CONFIRM).show();
					break;
				}

				case 1: {
					// The server's own error text is shown when there is any; otherwise the
					// connection problem.
					if (!Utils.isEmpty(responseMessage)) {
						RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), responseMessage, RMStyle.RMSnackbarStyle.ALERT).show();
					} else {
						RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
					}
					break;
				}

				case 2: {
					RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), R.string.please_enter_valid_email_address, RMStyle.RMSnackbarStyle.ALERT).show();
					break;
				}

			}
		}
	}
}
