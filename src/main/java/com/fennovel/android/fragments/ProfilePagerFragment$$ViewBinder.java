/*
 * Copies views from the inflated profile layout into the fragment's fields by resource id in bind,
 * then clears the same twelve fields in unbind. Required lookups fail and name the quoted field
 * when the layout lacks the id. Optional lookups leave the field null instead.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class ProfilePagerFragment$$ViewBinder<T extends com.fennovel.android.fragments.ProfilePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mSlidingHeader'");
    target.mSlidingHeader = finder.castView(view, R.id.header_layout, "field 'mSlidingHeader'");
    // The background image is optional: when the layout lacks it the field stays null, which
    // matches the null checks the fragment makes before each use.
    view = finder.findOptionalView(source, R.id.background_image, null);
    target.mBackgroundImage = finder.castView(view, R.id.background_image, "field 'mBackgroundImage'");
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar_image, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.author_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.author_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.author_about, "field 'mAboutTextView'");
    target.mAboutTextView = finder.castView(view, R.id.author_about, "field 'mAboutTextView'");
    // The follow button is looked up the same optional way, so some profile layouts can leave it
    // null.
    view = finder.findOptionalView(source, R.id.follow_button, null);
    target.mFollowButton = finder.castView(view, R.id.follow_button, "field 'mFollowButton'");
    view = finder.findRequiredView(source, R.id.fb_icon, "field 'mFacebookImageView'");
    target.mFacebookImageView = finder.castView(view, R.id.fb_icon, "field 'mFacebookImageView'");
    view = finder.findRequiredView(source, R.id.tw_icon, "field 'mTwitterImageView'");
    target.mTwitterImageView = finder.castView(view, R.id.tw_icon, "field 'mTwitterImageView'");
    view = finder.findRequiredView(source, R.id.gp_icon, "field 'mGPlusImageView'");
    target.mGPlusImageView = finder.castView(view, R.id.gp_icon, "field 'mGPlusImageView'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.profile_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.profile_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.profile_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.profile_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is set to null, so the fragment holds no views after its view hierarchy is
    // gone, while its plain state fields survive.
    target.mSlidingHeader = null;
    target.mBackgroundImage = null;
    target.mAvatarImageView = null;
    target.mTitleTextView = null;
    target.mAboutTextView = null;
    target.mFollowButton = null;
    target.mFacebookImageView = null;
    target.mTwitterImageView = null;
    target.mGPlusImageView = null;
    target.mSwipeRefreshLayout = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}
