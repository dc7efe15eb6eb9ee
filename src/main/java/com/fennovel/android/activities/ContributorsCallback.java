/*
 * Retrofit callback for ContributorsActivity's contributors request. On success it hands the
 * returned list to groupContributorsByRating and then to every registered
 * UpdateContributorsListener. On failure it logs the message, shows an alert snackbar over the
 * view pager and tells the same listeners the update failed. Both paths clear the activity's
 * loading flag as their last step.
 */
package com.fennovel.android.activities;

import com.fennovel.android.R;
import com.fennovel.android.fragments.interfaces.UpdateContributorsListener;

import java.util.Iterator;
import java.util.List;

import retrofit.Callback;

final class ContributorsCallback implements Callback {
    final ContributorsActivity activity;

    ContributorsCallback(ContributorsActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        com.fennovel.android.util.Utils.printOrSendLog(new StringBuffer().append("Error while loading submissions ").append(error.getMessage()).toString());
        com.fennovel.android.util.frontend.RMStyle.RMSnackBar(this.activity.viewPager, this.activity.getString(R.string.connection_problem), com.fennovel.android.util.frontend.RMStyle.RMSnackbarStyle.ALERT).show();
        Iterator iterator = this.activity.updateListeners.iterator();
        while (iterator.hasNext()) {
            ((UpdateContributorsListener) iterator.next()).onContributorsUpdateFailed();
        }
        this.activity.loading = false;
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        // The callback is raw, so this cast is unchecked and the element type depends on the
        // request it is attached to.
        List contributors = (List) result;
        // Grouping is done before any listener is called with the list.
        this.activity.groupContributorsByRating(contributors);
        Iterator iterator = this.activity.updateListeners.iterator();
        while (iterator.hasNext()) {
            ((UpdateContributorsListener) iterator.next()).onContributorsUpdated(contributors);
        }
        this.activity.loading = false;
        return;
    }
}
