/*
 * Turns a debounced click into a call to AnnotateToolActivity.onDoneBtn; DebouncingOnClickListener
 * drops rapid repeat clicks before doClick is reached.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DoneButtonClickListener extends DebouncingOnClickListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    DoneButtonClickListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The view argument is discarded because onDoneBtn takes none.
        activity.onDoneBtn();
    }
}
