/*
 * Reports a cover image upload's byte progress to its task as a whole number scaled so that a
 * complete transfer reads 90.
 */
package com.fennovel.android.activities.post;

import com.fennovel.android.util.ProgressListener;

final class UploadProgressListener implements ProgressListener {
    final EditPostActivity.UploadCoverImageTask task;
    final long totalBytes;

    UploadProgressListener(EditPostActivity.UploadCoverImageTask task, long totalBytes) {
        this.task = task;
        this.totalBytes = totalBytes;
    }

    public final void transferred(long transferredBytes) {
        // Float division avoids integer truncation: 50 of 200 bytes gives 0.25 * 90 = 22.5,
        // published as 22. A totalBytes of 0 gives Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        task.publishProgress(new Integer[]{(int) (transferredBytes / (float) totalBytes * 90.0F)});
    }
}
