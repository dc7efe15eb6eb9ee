/*
 * Negative-button handler for the date range dialog. It cancels the fragment's dialog and leaves
 * the listener and the saved preferences unchanged.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class DateRangeCancelListener implements DialogInterface.OnClickListener {

        final DateRangePickerFragment fragment;

        DateRangeCancelListener(DateRangePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.getDialog().cancel();
        }
    }
