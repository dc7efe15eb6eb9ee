/*
 * Chart value formatter for PostStatsActivity that shows values as suffixed numbers.
 */
package com.fennovel.android.activities;

import com.github.mikephil.charting.utils.ValueFormatter;

final class EngagementValueFormatter implements ValueFormatter {
    final PostStatsActivity activity;

    EngagementValueFormatter(PostStatsActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public String getFormattedValue(float value)
    {
        // The cast truncates toward zero, so 1234.9f is formatted as 1234.
        return com.fennovel.android.util.Utils.formatNumberSuffix(((int) value));
    }
}
