/*
 * Binds the settings screen. bind does this for the seven notification checkboxes and the offline
 * front-page checkbox: it stores each required view in the target's field and adds a click
 * listener. The listener casts the clicked view to CheckBox and passes it to the target's handler.
 * The search-engine label is stored without a listener, and the search-engine row gets a listener
 * but no field. Every lookup is required, so a layout missing any of these ids throws during bind.
 * unbind nulls the nine fields.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

// Generated code from Butter Knife. Do not modify!
public class SettingsFragment$$ViewBinder<T extends com.fennovel.android.fragments.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing id lists
    // everything that depended on that view.
    view = finder.findRequiredView(source, R.id.checkBox_alerts, "field 'checkBoxAlerts' and method 'onCheckBoxClick'");
    target.checkBoxAlerts = finder.castView(view, R.id.checkBox_alerts, "field 'checkBoxAlerts'");
    // All seven notification checkboxes forward to the same onCheckBoxClick, which tells them
    // apart by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam converts the clicked view to the handler's CheckBox parameter and throws,
          // naming doClick and onCheckBoxClick, if the view is some other type.
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    // The same pattern repeats for each remaining notification checkbox, differing only in id and
    // field.
    view = finder.findRequiredView(source, R.id.checkBox_follows, "field 'checkBoxFollows' and method 'onCheckBoxClick'");
    target.checkBoxFollows = finder.castView(view, R.id.checkBox_follows, "field 'checkBoxFollows'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_featuredposts, "field 'checkBoxFeaturedposts' and method 'onCheckBoxClick'");
    target.checkBoxFeaturedposts = finder.castView(view, R.id.checkBox_featuredposts, "field 'checkBoxFeaturedposts'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_likes, "field 'checkBoxLikes' and method 'onCheckBoxClick'");
    target.checkBoxLikes = finder.castView(view, R.id.checkBox_likes, "field 'checkBoxLikes'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_newposts, "field 'checkBoxNewposts' and method 'onCheckBoxClick'");
    target.checkBoxNewposts = finder.castView(view, R.id.checkBox_newposts, "field 'checkBoxNewposts'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_comments, "field 'checkBoxComments' and method 'onCheckBoxClick'");
    target.checkBoxComments = finder.castView(view, R.id.checkBox_comments, "field 'checkBoxComments'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_follows_another_user, "field 'checkBoxFollowsAnotherUser' and method 'onCheckBoxClick'");
    target.checkBoxFollowsAnotherUser = finder.castView(view, R.id.checkBox_follows_another_user, "field 'checkBoxFollowsAnotherUser'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onCheckBoxClick", 0)
          );
        }
      });
    // This checkbox goes to toggleFrontpageOffline instead, which writes a preference rather than
    // a notification setting.
    view = finder.findRequiredView(source, R.id.checkbox_enable_frontpage_offline, "field 'offlineFrontpage' and method 'toggleFrontpageOffline'");
    target.offlineFrontpage = finder.castView(view, R.id.checkbox_enable_frontpage_offline, "field 'offlineFrontpage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The handler reads isChecked from the cast parameter, so it sees the state after the
          // click has toggled the box.
          target.toggleFrontpageOffline(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "toggleFrontpageOffline", 0)
          );
        }
      });
    // Only a field and no listener; the search-engine dialog reads this label's text to choose its
    // preselected option.
    view = finder.findRequiredView(source, R.id.search_engine_label, "field 'searchEngineLabel'");
    target.searchEngineLabel = finder.castView(view, R.id.search_engine_label, "field 'searchEngineLabel'");
    // This row is bound only for its click, and no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.search_engine_layout, "method 'showSearchEngineDialog'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The view is passed without a cast because showSearchEngineDialog takes a plain View.
          target.showSearchEngineDialog(p0);
        }
      });
  }

  /**
   * Only the nine fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.checkBoxAlerts = null;
    target.checkBoxFollows = null;
    target.checkBoxFeaturedposts = null;
    target.checkBoxLikes = null;
    target.checkBoxNewposts = null;
    target.checkBoxComments = null;
    target.checkBoxFollowsAnotherUser = null;
    target.offlineFrontpage = null;
    target.searchEngineLabel = null;
  }
}
