/*
 * Connects the notification screen's views to its fields: bind finds the all-sections switch and
 * the list by id and stores them on the activity, and unbind clears both fields so the activity
 * stops holding the views.
 */
package com.fennovel.android.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so if the layout lacks this id the finder throws, naming the field,
    // instead of leaving it null.
    view = finder.findRequiredView(source, R.id.notification_switch, "field 'mNotification'");
    target.mNotification = finder.castView(view, R.id.notification_switch, "field 'mNotification'");
    view = finder.findRequiredView(source, R.id.notification_list, "field 'mNotificationList'");
    target.mNotificationList = finder.castView(view, R.id.notification_list, "field 'mNotificationList'");
  }

  @Override public void unbind(T target) {
    target.mNotification = null;
    target.mNotificationList = null;
  }
}
