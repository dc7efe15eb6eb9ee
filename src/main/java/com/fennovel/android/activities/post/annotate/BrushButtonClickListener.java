/*
 * Handles clicks through DebouncingOnClickListener, which drops rapid repeat clicks, and hands the
 * clicked view to AnnotateToolActivity.onBrushBtnClick.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BrushButtonClickListener extends DebouncingOnClickListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    BrushButtonClickListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // doClick runs only for clicks that the debouncing base class lets through.
        activity.onBrushBtnClick(view);
    }
}
