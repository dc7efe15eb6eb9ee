/*
 * Keeps the end date picker from going before the start date: each change on the start picker
 * becomes the end picker's minimum date.
 */
package com.fennovel.android.fragments;

import android.widget.DatePicker;

import com.fennovel.android.R;

import java.util.Calendar;

final class DateRangeStartDateChangedListener implements DatePicker.OnDateChangedListener {

        final DateRangePickerFragment fragment;

        DateRangeStartDateChangedListener(DateRangePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Changes from any picker other than the start one are ignored.
            if (view.getId() == R.id.start_date_picker) {
                // Calendar.getInstance starts at the current time, so the minimum keeps today's
                // time of day; only year, month and day are replaced.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fragment.endDatePicker.setMinDate(calendar.getTimeInMillis());
            }
        }
    }
