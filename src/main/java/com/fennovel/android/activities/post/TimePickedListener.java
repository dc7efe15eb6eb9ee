package com.fennovel.android.activities.post;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Completes the schedule with the picked time. A time in the past clears the schedule instead.
 */
final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    final EditPostActivity editPostActivity;

    TimePickedListener(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    /**
     * A scheduled post is saved as a draft with its date, so publishing is hidden until the
     * schedule is cleared.
     */
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        editPostActivity.scheduledCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        editPostActivity.scheduledCalendar.set(Calendar.MINUTE, minute);
        editPostActivity.scheduledCalendar.set(Calendar.SECOND, 0);
        if (editPostActivity.checkScheduleDate(false) && editPostActivity.markScheduled()) {
            editPostActivity.updateScheduleIcon();
            editPostActivity.publishMenuItem.setVisible(false);
        }
    }
}
