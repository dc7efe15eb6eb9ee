/*
 * Binds the community health report's four count text views and its active-users chart by id, and
 * clears all five fields on unbind. findRequiredView fails at bind time with an error quoting the
 * field description if any id is absent from the layout.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class CommunityHealthFragment$$ViewBinder<T extends CommunityHealthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.active_users, "field 'activeUsers'");
    target.activeUsers = finder.castView(view, R.id.active_users, "field 'activeUsers'");
    view = finder.findRequiredView(source, R.id.comments, "field 'comments'");
    target.comments = finder.castView(view, R.id.comments, "field 'comments'");
    view = finder.findRequiredView(source, R.id.likes, "field 'likes'");
    target.likes = finder.castView(view, R.id.likes, "field 'likes'");
    view = finder.findRequiredView(source, R.id.community_posts, "field 'communityPosts'");
    target.communityPosts = finder.castView(view, R.id.community_posts, "field 'communityPosts'");
    view = finder.findRequiredView(source, R.id.chart_active_users, "field 'chartActiveUsers'");
    target.chartActiveUsers = finder.castView(view, R.id.chart_active_users, "field 'chartActiveUsers'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the fragment's hold on the destroyed views; bind must run again
    // before they are used.
    target.activeUsers = null;
    target.comments = null;
    target.likes = null;
    target.communityPosts = null;
    target.chartActiveUsers = null;
  }
}
