/*
 * Handles a choice in the stats period dialog. It maps the chosen row index to a period code,
 * saves that code in the default shared preferences under the period key, then reports it to the
 * fragment's period listener.
 */
package com.fennovel.android.fragments.stats;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.fennovel.android.R;
import com.fennovel.android.fragments.DateRangePickerFragment;

    final class DateRangeDialogClickListener implements DialogInterface.OnClickListener {
        final StatsDateDialogFragment fragment;

        DateRangeDialogClickListener(final StatsDateDialogFragment dialogFragment) {
            fragment = dialogFragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            DateRangePickerFragment.OnPeriodChangedListener onperiodchangedlistener = fragment.listener;
            // An index outside 0 to 6 keeps this initial value, and that value is still saved and
            // reported.
            String s = "";
            switch (which) {
                case 0: s = "1h"; break;
                case 1: s = "6h"; break;
                case 2: s = "12h"; break;
                case 3: s = "24h"; break;
                case 4: s = "7d"; break;
                case 5: s = "1m"; break;
                case 6: s = "custom"; break;
                default: break;
            }
            // apply writes asynchronously, so the listener is called without waiting for the
            // write. For example, row 4 stores and reports "7d".
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString(fragment.getString(R.string.pref_stats_period), s).apply();
            onperiodchangedlistener.onPeriodChanged(s);
        }
    }
