/*
 * Runnable that moves the referrals fragment from its loading state to its content: it shows the
 * list and hides the progress bar and loading text.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

final class FacebookReferralsUiUpdater implements Runnable {
    final FacebookReferralsFragment fragment;

    FacebookReferralsUiUpdater(FacebookReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.textViewLoading.setVisibility(View.GONE);
    }
}
