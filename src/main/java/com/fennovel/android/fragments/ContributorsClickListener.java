/*
 * Click handler that the view binder attaches to the contributors view. Each accepted click calls
 * openContributors on the pager fragment, and the DebouncingOnClickListener base filters out rapid
 * repeated clicks.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ContributorsClickListener extends DebouncingOnClickListener {
    final SubmissionsPagerFragment$$ViewBinder binder;
    final SubmissionsPagerFragment fragment;

    ContributorsClickListener(SubmissionsPagerFragment$$ViewBinder binder, SubmissionsPagerFragment submissionsPagerFragment) {
        this.binder = binder;
        this.fragment = submissionsPagerFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public final void doClick(View view) {
        this.fragment.openContributors();
    }
}
