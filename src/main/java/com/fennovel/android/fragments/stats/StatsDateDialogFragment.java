/*
 * Shows a list dialog of the date range names from a string array resource and hands the chosen
 * entry to an OnPeriodChangedListener through DateRangeDialogClickListener. When the system
 * re-creates the dialog, the listener field starts out null, so onCreateDialog reads it back from
 * the target fragment set in newInstance.
 */
package com.fennovel.android.fragments.stats;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.fennovel.android.R;
import com.fennovel.android.fragments.BaseDialogFragment;
import com.fennovel.android.fragments.DateRangePickerFragment;

public class StatsDateDialogFragment extends BaseDialogFragment {

	DateRangePickerFragment.OnPeriodChangedListener listener;

	/**
	 * A listener that is a fragment is kept as the target fragment too, so a recreated dialog finds it again.
	 */
	public static StatsDateDialogFragment newInstance(DateRangePickerFragment.OnPeriodChangedListener listener) {
		StatsDateDialogFragment fragment = new StatsDateDialogFragment();
		fragment.listener = listener;
		if (listener instanceof Fragment) {
			fragment.setTargetFragment((Fragment) listener, 0);
		}
		return fragment;
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only works when the target fragment implements the listener; otherwise the cast throws,
		// and with no target the listener stays null.
		if (listener == null) {
			listener = (DateRangePickerFragment.OnPeriodChangedListener) getTargetFragment();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
				R.layout.rm_select_dialog_item, getResources().getStringArray(R.array.stats_date_ranges));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setAdapter(adapter, new DateRangeDialogClickListener(this));

		return builder.create();
	}


}
