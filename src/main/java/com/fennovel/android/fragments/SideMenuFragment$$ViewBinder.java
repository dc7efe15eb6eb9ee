/*
 * Fills the view fields of a SideMenuFragment from its inflated layout and clears them again. bind
 * looks up each id in source through the ButterKnife Finder and casts the result to the field's
 * declared type. unbind nulls the same fields so the fragment stops referencing that view tree.
 * bind has to run before the fragment reads any of these fields, which
 * SideMenuFragment.onCreateView does by calling ButterKnife.bind right after inflating.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

/**
 * The type bound on T lets one binder serve SideMenuFragment and any subclass, because it writes
 * the fragment's package-visible fields directly from this same package.
 */
public class SideMenuFragment$$ViewBinder<T extends SideMenuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a lookup followed by a cast, and the string passed to both names the
   * field. A missing or wrongly typed view therefore fails with a message pointing at that field.
   * A required lookup throws when its id is absent from source, so the inflated layout must
   * contain every id that is not looked up as optional.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lateralHome, "field 'home'");
    target.home = finder.castView(view, R.id.lateralHome, "field 'home'");
    // An optional lookup passes no description and returns null when the id is absent. The field
    // is then left null, which is why the fragment marks these fields @Nullable and null-checks
    // some of them before use.
    view = finder.findOptionalView(source, R.id.lateralBookmarks, null);
    target.bookmarks = finder.castView(view, R.id.lateralBookmarks, "field 'bookmarks'");
    view = finder.findRequiredView(source, R.id.lateralRiver, "field 'river'");
    target.river = finder.castView(view, R.id.lateralRiver, "field 'river'");
    view = finder.findOptionalView(source, R.id.lateralAddPost, null);
    target.lateralAddPost = finder.castView(view, R.id.lateralAddPost, "field 'lateralAddPost'");
    view = finder.findRequiredView(source, R.id.lateralDrafts, "field 'drafts'");
    target.drafts = finder.castView(view, R.id.lateralDrafts, "field 'drafts'");
    view = finder.findRequiredView(source, R.id.lateralSiteSettings, "field 'siteSettings'");
    target.siteSettings = finder.castView(view, R.id.lateralSiteSettings, "field 'siteSettings'");
    view = finder.findRequiredView(source, R.id.lateralContentFeeds, "field 'feeds'");
    target.feeds = finder.castView(view, R.id.lateralContentFeeds, "field 'feeds'");
    view = finder.findOptionalView(source, R.id.lateralNotifications, null);
    target.notifications = finder.castView(view, R.id.lateralNotifications, "field 'notifications'");
    view = finder.findRequiredView(source, R.id.lateralLaunchSite, "field 'lateralLaunchSite'");
    target.lateralLaunchSite = finder.castView(view, R.id.lateralLaunchSite, "field 'lateralLaunchSite'");
    view = finder.findRequiredView(source, R.id.lateralInsights, "field 'lateralInsights'");
    target.lateralInsights = finder.castView(view, R.id.lateralInsights, "field 'lateralInsights'");
    view = finder.findRequiredView(source, R.id.lateralSubmissions, "field 'lateralSubmissions'");
    target.lateralSubmissions = finder.castView(view, R.id.lateralSubmissions, "field 'lateralSubmissions'");
    view = finder.findRequiredView(source, R.id.lateralScheduledPosts, "field 'lateralScheduledPosts'");
    target.lateralScheduledPosts = finder.castView(view, R.id.lateralScheduledPosts, "field 'lateralScheduledPosts'");
    view = finder.findRequiredView(source, R.id.lateralAssetsLibrary, "field 'lateralAssetsLibrary'");
    target.lateralAssetsLibrary = finder.castView(view, R.id.lateralAssetsLibrary, "field 'lateralAssetsLibrary'");
    view = finder.findRequiredView(source, R.id.lateralInvite, "field 'inviteItem'");
    target.inviteItem = finder.castView(view, R.id.lateralInvite, "field 'inviteItem'");
    view = finder.findRequiredView(source, R.id.lateralWhoIsHere, "field 'lateralWhoIsHere'");
    target.lateralWhoIsHere = finder.castView(view, R.id.lateralWhoIsHere, "field 'lateralWhoIsHere'");
    view = finder.findOptionalView(source, R.id.lateralSettings, null);
    target.lateralSettings = finder.castView(view, R.id.lateralSettings, "field 'lateralSettings'");
    // castView takes its result type from the field it is assigned to, so this lookup yields a
    // SimpleDraweeView where most others yield a TextView. A view of an incompatible class under
    // this id fails the cast, and the message names headerSettings.
    view = finder.findOptionalView(source, R.id.drawer_header_settings, null);
    target.headerSettings = finder.castView(view, R.id.drawer_header_settings, "field 'headerSettings'");
    view = finder.findRequiredView(source, R.id.lateralLogin, "field 'layoutLogin'");
    target.layoutLogin = finder.castView(view, R.id.lateralLogin, "field 'layoutLogin'");
    view = finder.findRequiredView(source, R.id.lateralLogout, "field 'layoutLogout'");
    target.layoutLogout = finder.castView(view, R.id.lateralLogout, "field 'layoutLogout'");
    view = finder.findOptionalView(source, R.id.lateralFeedback, null);
    target.layoutFeedback = finder.castView(view, R.id.lateralFeedback, "field 'layoutFeedback'");
    view = finder.findRequiredView(source, R.id.layoutCurrentSite, "field 'layoutCurrentSite'");
    target.layoutCurrentSite = finder.castView(view, R.id.layoutCurrentSite, "field 'layoutCurrentSite'");
    view = finder.findRequiredView(source, R.id.lateralCurrentSiteName, "field 'lateralCurrentSiteName'");
    target.lateralCurrentSiteName = finder.castView(view, R.id.lateralCurrentSiteName, "field 'lateralCurrentSiteName'");
    view = finder.findOptionalView(source, R.id.background_image, null);
    target.mBackgroundImage = finder.castView(view, R.id.background_image, "field 'mBackgroundImage'");
    view = finder.findRequiredView(source, R.id.lateralCurrentSiteImg, "field 'lateralCurrentSiteImg'");
    target.lateralCurrentSiteImg = finder.castView(view, R.id.lateralCurrentSiteImg, "field 'lateralCurrentSiteImg'");
    view = finder.findRequiredView(source, R.id.fragmentExpandable1, "field 'mFragmentExpandable1'");
    target.mFragmentExpandable1 = finder.castView(view, R.id.fragmentExpandable1, "field 'mFragmentExpandable1'");
    view = finder.findRequiredView(source, R.id.scrollViewDashboard, "field 'scrollViewDashboard'");
    target.scrollViewDashboard = finder.castView(view, R.id.scrollViewDashboard, "field 'scrollViewDashboard'");
    view = finder.findRequiredView(source, R.id.loadMoreSite, "field 'loadMoreSite'");
    target.loadMoreSite = finder.castView(view, R.id.loadMoreSite, "field 'loadMoreSite'");
    view = finder.findRequiredView(source, R.id.subpagesParent, "field 'subpagesLayout'");
    target.subpagesLayout = finder.castView(view, R.id.subpagesParent, "field 'subpagesLayout'");
    view = finder.findRequiredView(source, R.id.drawer_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.drawer_header, "field 'mHeader'");
    view = finder.findOptionalView(source, R.id.drawer_header_title, null);
    target.mHeaderTextView = finder.castView(view, R.id.drawer_header_title, "field 'mHeaderTextView'");
    view = finder.findRequiredView(source, R.id.drawer_header_image, "field 'mHeaderImageView'");
    target.mHeaderImageView = finder.castView(view, R.id.drawer_header_image, "field 'mHeaderImageView'");
    // mDrawerLayout is required because the fragment calls findViewById on it to reach the
    // lateralRebelNav row and recolours it and its children on background changes.
    view = finder.findRequiredView(source, R.id.navigation_drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.navigation_drawer_layout, "field 'mDrawerLayout'");
    view = finder.findOptionalView(source, R.id.drawer_view_profile, null);
    target.drawerViewProfile = finder.castView(view, R.id.drawer_view_profile, "field 'drawerViewProfile'");
    view = finder.findOptionalView(source, R.id.lateralCountry, null);
    target.lateralCountry = finder.castView(view, R.id.lateralCountry, "field 'lateralCountry'");
  }

  /**
   * Resets each of the fields that bind assigned back to null, in the same order, so the fragment
   * no longer holds the old view hierarchy. After this, updateCurrentSite returns early through
   * its null check. Any fragment code that uses these fields without a check would throw
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.home = null;
    target.bookmarks = null;
    target.river = null;
    target.lateralAddPost = null;
    target.drafts = null;
    target.siteSettings = null;
    target.feeds = null;
    target.notifications = null;
    target.lateralLaunchSite = null;
    target.lateralInsights = null;
    target.lateralSubmissions = null;
    target.lateralScheduledPosts = null;
    target.lateralAssetsLibrary = null;
    target.inviteItem = null;
    target.lateralWhoIsHere = null;
    target.lateralSettings = null;
    target.headerSettings = null;
    target.layoutLogin = null;
    target.layoutLogout = null;
    target.layoutFeedback = null;
    target.layoutCurrentSite = null;
    target.lateralCurrentSiteName = null;
    target.mBackgroundImage = null;
    target.lateralCurrentSiteImg = null;
    target.mFragmentExpandable1 = null;
    target.scrollViewDashboard = null;
    target.loadMoreSite = null;
    target.subpagesLayout = null;
    target.mHeader = null;
    target.mHeaderTextView = null;
    target.mHeaderImageView = null;
    target.mDrawerLayout = null;
    target.drawerViewProfile = null;
    target.lateralCountry = null;
  }
}
