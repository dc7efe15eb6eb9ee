/*
 * Turns a debounced click into a call to AnnotateToolActivity.onCancelBtn;
 * DebouncingOnClickListener drops rapid repeat clicks before doClick is reached.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CancelButtonClickListener extends DebouncingOnClickListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    CancelButtonClickListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not forwarded, since onCancelBtn takes no arguments.
        activity.onCancelBtn();
    }
}
