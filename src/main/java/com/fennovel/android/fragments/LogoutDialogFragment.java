package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovel.android.R;

/**
 * Yes/No confirmation shown before logging out.
 */
public class LogoutDialogFragment extends BaseDialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// DialogFragment builds the dialog in onCreateDialog before onCreateView runs, so
		// getDialog() is available here. Tapping outside dismisses it.
		getDialog().setCanceledOnTouchOutside(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The positive button logs out from whichever screen shows the dialog (the main screen or
		// the comments). Either button closes the dialog after its listener runs.
		builder.setMessage(getString(R.string.logout_confirmation))
				.setPositiveButton("Yes", new LogoutConfirmClickListener(this)).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dismiss();
					}
				});
		// Create the AlertDialog object and return it
		return builder.create();
	}

}
