/*
 * Shows a dialog with start and end date pickers. The OK and Cancel buttons and start-date changes
 * are each handled by a listener object that receives this fragment. newInstance stores the
 * caller's OnPeriodChangedListener in a plain field rather than in the arguments bundle.
 * onCreateDialog inflates the layout, binds the pickers, sets the start picker to today's date and
 * builds the AlertDialog.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;

import java.util.Calendar;

public class DateRangePickerFragment extends BaseDialogFragment {

    OnPeriodChangedListener periodListener;
    @Bind(R.id.start_date_picker)
    public DatePicker startDatePicker;
    @Bind(R.id.end_date_picker)
    public DatePicker endDatePicker;

    public static DateRangePickerFragment newInstance(OnPeriodChangedListener listener) {
        DateRangePickerFragment instance = new DateRangePickerFragment();
        instance.periodListener = listener;
        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_date_range, null);
        builder.setView(layout)
               .setPositiveButton(R.string.ok, new DateRangeConfirmListener(this))
               .setNegativeButton(R.string.cancel, new DateRangeCancelListener(this));
        ButterKnife.bind(this, layout);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePicker.init expects, so no adjustment is needed
        // (January is 0).
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        startDatePicker.init(year, month, day, new DateRangeStartDateChangedListener(this));

        return builder.create();
    }

    /**
     * Listeners receive the chosen range either as a single period string or as the six start and
     * end date parts.
     */
    public interface OnPeriodChangedListener {
        public void onPeriodChanged(String period);
        public void onPeriodChanged(int startYear, int startMonth, int startDay,
                                    int endYear, int endMonth, int endDay);
    }
}
