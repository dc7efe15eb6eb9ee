/*
 * Callback requesting a stats report for a site between two times.
 */
package com.fennovel.android.fragments.interfaces;

public interface StatsReportListener {
    void openStatsReport(int siteId, String siteUrl, long startTime, long endTime);
}
