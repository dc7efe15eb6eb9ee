/*
 * Dismisses the save task's progress dialog, then finishes AnnotateToolActivity;
 * task.progressDialog must already be set, as ShowProgressRunnable does, or the dismiss call
 * fails.
 */
package com.fennovel.android.activities.post.annotate;

final class DismissAndFinishRunnable implements Runnable {
    final AnnotateToolActivity.SaveImageTask task;
    final AnnotateToolActivity activity;

    DismissAndFinishRunnable(AnnotateToolActivity.SaveImageTask task, AnnotateToolActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        task.progressDialog.dismiss();
        activity.finish();
    }
}
