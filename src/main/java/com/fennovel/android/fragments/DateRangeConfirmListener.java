/*
 * Positive-button handler for the date range dialog. It reads the start and end pickers and
 * reports the range to the fragment's period listener if one is set. It then stores the six values
 * in the default shared preferences under keys taken from string resources and dismisses the
 * dialog.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennovel.android.R;

final class DateRangeConfirmListener implements DialogInterface.OnClickListener {

        final DateRangePickerFragment fragment;

        DateRangeConfirmListener(DateRangePickerFragment fragment) {
            this.fragment = fragment;

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The range is saved even when no listener is set.
            if (fragment.periodListener != null) {
                fragment.periodListener.onPeriodChanged(
                        fragment.startDatePicker.getYear(),
                        fragment.startDatePicker.getMonth(),
                        fragment.startDatePicker.getDayOfMonth(),
                        fragment.endDatePicker.getYear(),
                        fragment.endDatePicker.getMonth(),
                        fragment.endDatePicker.getDayOfMonth());
            }

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(fragment.getString(R.string.pref_stats_start_day), fragment.startDatePicker.getDayOfMonth());
            // getMonth is zero-based, as Calendar is, so a March start is stored as 2; code that
            // reads these keys must use the same base.
            editor.putInt(fragment.getString(R.string.pref_stats_start_month), fragment.startDatePicker.getMonth());
            editor.putInt(fragment.getString(R.string.pref_stats_start_year), fragment.startDatePicker.getYear());

            editor.putInt(fragment.getString(R.string.pref_stats_end_day), fragment.endDatePicker.getDayOfMonth());
            editor.putInt(fragment.getString(R.string.pref_stats_end_month), fragment.endDatePicker.getMonth());
            editor.putInt(fragment.getString(R.string.pref_stats_end_year), fragment.endDatePicker.getYear());
            // apply doesn't block the click; the in-memory preferences hold the new values right
            // away and are written to disk in the background.
            editor.apply();

            fragment.dismiss();
        }
    }
