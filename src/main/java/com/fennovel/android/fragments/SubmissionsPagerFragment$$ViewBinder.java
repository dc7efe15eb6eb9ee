package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class SubmissionsPagerFragment$$ViewBinder<T extends SubmissionsPagerFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.openContributors, "method 'openContributors'");
        // The debouncing listener drops rapid repeated taps, so contributors open once.
        view.setOnClickListener(new ContributorsClickListener(this, target));
    }

    /**
     * Only the view fields are cleared. The click listener on the contributors button stays set.
     */
    @Override public void unbind(T target) {
        target.tabLayout = null;
        target.viewPager = null;
    }
}
