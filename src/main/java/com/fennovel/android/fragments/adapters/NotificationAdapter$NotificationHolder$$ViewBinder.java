/*
 * Wires a notification row holder to its views: bind looks up the switch, label and separator by
 * id and stores them in the holder's fields, and unbind clears those fields so the holder keeps no
 * views.
 */
package com.fennovel.android.fragments.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class NotificationAdapter$NotificationHolder$$ViewBinder<T extends NotificationAdapter.NotificationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the row
    // layout.
    view = (View) finder.findRequiredView(source, R.id.notification_switch, "field 'mNotification'");
    target.mNotification = (SwitchCompat) finder.castView(view, R.id.notification_switch, "field 'mNotification'");
    view = (View) finder.findRequiredView(source, R.id.notification_text, "field 'mNotificationText'");
    target.mNotificationText = (TextView) finder.castView(view, R.id.notification_text, "field 'mNotificationText'");
    view = (View) finder.findRequiredView(source, R.id.line_separator, "field 'mLine'");
    target.mLine = (View) view;
  }

  @Override public void unbind(T target) {
    target.mNotification = null;
    target.mNotificationText = null;
    target.mLine = null;
  }
}
