/*
 * Callback for a single-post stats request in PostStatsActivity. Success passes the response and
 * the RebelBlocObject it was requested for to showPostStats. Failure shows an alert snackbar at
 * the content root and logs the error. Both paths hide the progress indicator last.
 */
package com.fennovel.android.activities;

import com.fennovel.android.R;
import com.fennovel.android.api.stats.SinglePostStatsResponse;

import retrofit.Callback;

final class SinglePostStatsCallback implements Callback {
    final PostStatsActivity activity;
    final com.fennovel.android.data.RebelBlocObject object;

    SinglePostStatsCallback(PostStatsActivity activity, com.fennovel.android.data.RebelBlocObject object)
    {
        super();
        this.activity = activity;
        this.object = object;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        com.fennovel.android.util.frontend.RMStyle.RMSnackBar(this.activity.findViewById(android.R.id.content), this.activity.getString(R.string.connection_problem), com.fennovel.android.util.frontend.RMStyle.RMSnackbarStyle.ALERT).show();
        com.fennovel.android.util.Utils.printOrSendLog(new StringBuffer().append("Single post stats loading failed: ").append(error.getMessage()).toString());
        PostStatsActivity.hideProgress(this.activity);
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        SinglePostStatsResponse stats = ((SinglePostStatsResponse) result);
        // The stats are shown before the progress indicator is hidden.
        PostStatsActivity.showPostStats(this.activity, stats, this.object);
        PostStatsActivity.hideProgress(this.activity);
        return;
    }
}
