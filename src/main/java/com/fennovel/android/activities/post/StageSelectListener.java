/*
 * A dialog item click arrives as a row index, and the listener uses it to pick the matching
 * sub-page from the dialog fragment's list.
 */
package com.fennovel.android.activities.post;

import android.content.DialogInterface;

/**
 * Makes the picked row's sub-page the post's stage.
 */
final class StageSelectListener implements DialogInterface.OnClickListener {
    final StageDialogFragment stageDialogFragment;
    final EditPostActivity editPostActivity;

    StageSelectListener(StageDialogFragment stageDialogFragment, EditPostActivity editPostActivity) {
        this.stageDialogFragment = stageDialogFragment;
        this.editPostActivity = editPostActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // which must index subPages directly, so the dialog's rows have to be listed in the same
        // order as that list.
        editPostActivity.setStage(stageDialogFragment.subPages.get(which));
    }
}
