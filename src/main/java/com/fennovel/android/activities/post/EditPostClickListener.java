/*
 * Whichever dialog button this listener is set on, the click ignores which and calls clearSchedule
 * on the activity.
 */
package com.fennovel.android.activities.post;

import android.content.DialogInterface;

/**
 * The date picker's clear button: drops the schedule.
 */
final class EditPostClickListener implements DialogInterface.OnClickListener {
    final EditPostActivity editPostActivity;

    EditPostClickListener(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        editPostActivity.clearSchedule();
    }
}
