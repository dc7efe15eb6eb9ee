/*
 * Turns a tap on an insights list row into opening a stats report in the hosting activity. It
 * passes along the fragment's current period and its start and end timestamps, so the report
 * covers the same range.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;
import android.widget.AdapterView;

import com.fennovel.android.activities.RebelSite;

    final class InsightsItemClickListener implements AdapterView.OnItemClickListener {
        final InsightsFragment fragment;

        InsightsItemClickListener(final InsightsFragment insightsFragment) {
            fragment = insightsFragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
            // Assumes the fragment is attached to the activity type that opens reports; any other
            // host makes this cast throw.
            RebelSite rebelsite = (RebelSite)fragment.getActivity();
            // List positions 3 to 5 open report types 4 to 6, and position 6 opens type 3
            switch (i) {
                // Positions 0 to 2 pass their own index as the report type.
                case 0:
                    // The period and timestamps are read from the fragment at click time, so a
                    // range chosen after the list was built is still used.
                    rebelsite.openStatsReport(0, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                case 1:
                    rebelsite.openStatsReport(1, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                case 2:
                    rebelsite.openStatsReport(2, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                case 3:
                    rebelsite.openStatsReport(4, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                case 4:
                    rebelsite.openStatsReport(5, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                case 5:
                    rebelsite.openStatsReport(6, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                case 6:
                    rebelsite.openStatsReport(3, fragment.mPeriod, fragment.mStartTs, fragment.mEndTs);
                    break;
                // Positions past 6 open nothing.
                default:
                    break;
            }
        }
    }
