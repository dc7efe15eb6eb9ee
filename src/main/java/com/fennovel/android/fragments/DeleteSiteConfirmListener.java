/*
 * Listener for the delete dialog's confirm button that starts the site deletion.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.util.AsyncTask;

final class DeleteSiteConfirmListener implements DialogInterface.OnClickListener {
    final MySitesFragment.DeleteSiteDialogFragment fragment;

    DeleteSiteConfirmListener(MySitesFragment.DeleteSiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts a DeleteSiteAsync on the parent MySitesFragment with the dialog's list position.
        // The site id is its single argument, and it runs on the thread pool executor.
        this.fragment.parentFragment.new DeleteSiteAsync(this.fragment.position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[]{this.fragment.siteId});
    }
}
