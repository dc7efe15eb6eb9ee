/*
 * Handles the date chosen in the schedule date picker. It writes year, month and day into the post
 * activity's scheduledCalendar and, if that date passes checkScheduleDate, refreshes the schedule
 * icon and goes on to the time dialog.
 */
package com.fennovel.android.activities.post;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final EditPostActivity editPostActivity;

    DatePickedListener(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The date is ignored unless the picker is shown on screen.
        if (datePicker.isShown()) {
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month is zero-based
            // in both DatePicker and Calendar, so it is stored as given, and the time of day is
            // left as it was.
            editPostActivity.scheduledCalendar.set(1, year);
            editPostActivity.scheduledCalendar.set(2, month);
            editPostActivity.scheduledCalendar.set(5, dayOfMonth);
            // The icon is refreshed, and the time asked for, only when checkScheduleDate accepts
            // the new date.
            if (editPostActivity.checkScheduleDate(true)) {
                editPostActivity.updateScheduleIcon();
                editPostActivity.showTimeDialog();
            }
        }
    }
}
