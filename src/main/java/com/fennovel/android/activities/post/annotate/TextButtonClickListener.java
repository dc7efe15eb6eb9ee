/*
 * Forwards each debounced click to AnnotateToolActivity.onTextBtnClick with the clicked view;
 * DebouncingOnClickListener filters out rapid repeat clicks first.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TextButtonClickListener extends DebouncingOnClickListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    TextButtonClickListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Runs only for clicks that the base class let through.
        activity.onTextBtnClick(view);
    }
}
