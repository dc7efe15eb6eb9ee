/*
 * Passes each debounced click's view to AnnotateToolActivity.onColorBtnClick; rapid repeat clicks
 * are dropped by DebouncingOnClickListener before doClick.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ColorButtonClickListener extends DebouncingOnClickListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    ColorButtonClickListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Only clicks that survive debouncing get here, so a quick repeat tap does not run the
        // handler twice.
        activity.onColorBtnClick(view);
    }
}
