/*
 * Binds the fragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. Binding fails, with the given field description, when a required view is
 * absent. Only the ad view may be missing, in which case its field stays null.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.fennovel.android.R;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.views.OffsetRecyclerView;
import com.fennovel.android.views.PromoBannerView;

public class BootstrapTabFragment$$ViewBinder<T extends BootstrapTabFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast to the field's type. The description string names the field,
   * so a missing or mistyped view gives an error that says which field failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'");
    target.mTextviewLoading = finder.castView(view, R.id.textViewLoading, "field 'mTextviewLoading'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.bootstrap_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.bootstrap_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.promo_banner_front, "field 'mPromoBanner'");
    target.mPromoBanner = finder.castView(view, R.id.promo_banner_front, "field 'mPromoBanner'");
    // This is an optional lookup with a null description, so an absent ad view yields null instead
    // of an error. That matches the @Nullable field in the fragment.
    view = finder.findOptionalView(source, R.id.publisher_ad_view, null);
    target.mPublisherAdView = finder.castView(view, R.id.publisher_ad_view, "field 'mPublisherAdView'");
  }

  /**
   * Nulling every bound field lets the views be released with the destroyed view hierarchy while
   * the fragment instance itself lives on.
   */
  @Override public void unbind(final T target) {
    target.mProgressBar = null;
    target.mTextviewLoading = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mPromoBanner = null;
    target.mPublisherAdView = null;
  }
}
