package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.util.AsyncTask;

final class DeleteSiteConfirmListener implements DialogInterface.OnClickListener {
    final MySitesFragment.DeleteSiteDialogFragment this$1;

    DeleteSiteConfirmListener(MySitesFragment.DeleteSiteDialogFragment this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs the delete on the thread pool. The dialog's position goes to the task, and its
        // siteId is the only task parameter.
        this.this$1.parentFragment.new DeleteSiteAsync(this.this$1.position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[]{this.this$1.siteId});
    }
}
