/*
 * Fills the insights overview lines from a performance overview network response. On success it
 * builds spannable comparison text for the last-hour, period and sign-up lines through the
 * fragment's buildOverviewText, and hides any line whose key field is empty. On failure it only
 * reports the error.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsPerformanceOverviewResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    final class PerformanceOverviewCallback implements Callback {
        final InsightsFragment fragment;

        PerformanceOverviewCallback(final InsightsFragment insightsFragment) {
            fragment = insightsFragment;
        }

        @Override
        public final void success(Object obj, Response response) {
            // The response can arrive after the fragment is detached. Returning here avoids
            // touching its views and calling getString, which needs an attached fragment.
            if (!fragment.isAdded()) {
                return;
            }
            StatsPerformanceOverviewResponse statsperformanceoverviewresponse = (StatsPerformanceOverviewResponse)obj;
            // The last-hour line depends on the comparison text, not on the view counts, and it
            // always uses the fixed last-hour label from resources.
            if (!Utils.isEmpty(statsperformanceoverviewresponse.comparisonHourText)) {
                fragment.viewLastHours.setText(fragment.buildOverviewText(statsperformanceoverviewresponse.lastHourViews, fragment.getString(R.string.last_hour), statsperformanceoverviewresponse.lastHourViewsPrevious, statsperformanceoverviewresponse.comparisonHourText), TextView.BufferType.SPANNABLE);
                fragment.viewLastHours.setVisibility(View.VISIBLE);
            } else
            {
                fragment.viewLastHours.setVisibility(View.GONE);
            }
            // Only the previous value decides whether the line shows; the current count and the
            // server-provided labels are passed to buildOverviewText as received.
            if (!Utils.isEmpty(statsperformanceoverviewresponse.viewsSiteAndPagesPrevious)) {
                fragment.viewLast24Hours.setText(fragment.buildOverviewText(statsperformanceoverviewresponse.viewsSiteAndPagesCurrent, statsperformanceoverviewresponse.lastPeriodText, statsperformanceoverviewresponse.viewsSiteAndPagesPrevious, statsperformanceoverviewresponse.comparisonPeriodText), TextView.BufferType.SPANNABLE);
                fragment.viewLast24Hours.setVisibility(View.VISIBLE);
            } else
            {
                fragment.viewLast24Hours.setVisibility(View.GONE);
            }
            // Like the period line, the sign-ups line shows only when its previous value is
            // non-empty.
            if (!Utils.isEmpty(statsperformanceoverviewresponse.signupsPrevious)) {
                fragment.signupLast24Hours.setText(fragment.buildOverviewText(statsperformanceoverviewresponse.signupsCurrent, "Sign ups", statsperformanceoverviewresponse.signupsPrevious, statsperformanceoverviewresponse.comparisonPeriodText), TextView.BufferType.SPANNABLE);
                fragment.signupLast24Hours.setVisibility(View.VISIBLE);
            } else
            {
                fragment.signupLast24Hours.setVisibility(View.GONE);
            }
        }

        @Override
        public final void failure(RetrofitError retrofiterror) {
            // A failure changes no view, so each line keeps the text and visibility it already
            // had.
            Utils.printOrSendException(retrofiterror);
        }
    }
