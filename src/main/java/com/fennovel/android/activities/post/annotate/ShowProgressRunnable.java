/*
 * Shows a progress dialog with an empty title and the given message over the activity, and stores
 * it in task.progressDialog so DismissAndFinishRunnable can later dismiss it.
 */
package com.fennovel.android.activities.post.annotate;

import android.app.Activity;
import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
    final AnnotateToolActivity.SaveImageTask task;
    final Activity activity;
    final String message;

    ShowProgressRunnable(AnnotateToolActivity.SaveImageTask task, Activity activity, String message) {
        this.task = task;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        task.progressDialog = ProgressDialog.show(activity, "", message);
    }
}
