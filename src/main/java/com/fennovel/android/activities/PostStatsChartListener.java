/*
 * Chart selection listener for PostStatsActivity. When a point is selected, it shows that period's
 * page views, viral and click counts in three text views, each formatted as a suffixed number.
 */
package com.fennovel.android.activities;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.fennovel.android.api.stats.SinglePostStatsResponse;

final class PostStatsChartListener implements OnChartValueSelectedListener {
    final PostStatsActivity activity;

    PostStatsChartListener(PostStatsActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void onNothingSelected()
    {
        // Clearing the selection is only logged, so the last values shown stay on screen.
        com.fennovel.android.util.Utils.Log("Nothing Selected");
        return;
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.Highlight highlight)
    {
        // Each entry's data payload is expected to be a PeriodStatsRecord; an entry with no
        // payload leaves the three text views unchanged.
        SinglePostStatsResponse.PeriodStatsRecord record = ((SinglePostStatsResponse.PeriodStatsRecord) entry.getData());
        if (record != null) {
            this.activity.pageViews.setText(com.fennovel.android.util.Utils.formatNumberSuffix(record.pageViewsCount));
            this.activity.pageViral.setText(com.fennovel.android.util.Utils.formatNumberSuffix(record.viral));
            this.activity.pageClicks.setText(com.fennovel.android.util.Utils.formatNumberSuffix(record.clicksCount));
        }
        return;
    }
}
