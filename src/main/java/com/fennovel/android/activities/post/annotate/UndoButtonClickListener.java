/*
 * Sends debounced clicks to AnnotateToolActivity.onUndoBtnClick with the clicked view; rapid
 * repeat clicks are dropped by DebouncingOnClickListener.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UndoButtonClickListener extends DebouncingOnClickListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    UndoButtonClickListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Only clicks that pass the debounce reach this call.
        activity.onUndoBtnClick(view);
    }
}
