/*
 * Base for stats screens sharing a date range menu item, which opens StatsDateDialogFragment with
 * this fragment as listener. A named period comes back through onPeriodChanged and calls
 * refreshData at once. "custom" instead opens a DateRangePickerFragment; its dates return through
 * the six-int onPeriodChanged, become second timestamps in mStartTs and mEndTs, and then call
 * refreshData. Subclasses supply refreshData.
 */
package com.fennovel.android.fragments.stats;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fennovel.android.R;
import com.fennovel.android.fragments.BaseFragment;
import com.fennovel.android.fragments.DateRangePickerFragment;
import com.fennovel.android.util.Utils;

import java.util.Calendar;

public abstract class StatsFragments extends BaseFragment implements DateRangePickerFragment.OnPeriodChangedListener {

	/**
	 * Null until the first onPeriodChanged; updateCalendars calls equals on it, which the string
	 * callback's earlier "custom" call satisfies.
	 */
	protected String mPeriod;
	protected long mStartTs;
	protected long mEndTs;

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// hide add options
		MenuItem item;
		// Stats screens have no add action, so the item is hidden and disabled if the menu holds
		// it.
		item = menu.findItem(R.id.topbar_addPost);
		if (item != null) {
			item.setVisible(false).setEnabled(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.stats_menu, menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
			case android.R.id.home:
				consumed = super.onOptionsItemSelected(item);
				break;
			case R.id.date_range:
				StatsDateDialogFragment statsDateDialogFragment = StatsDateDialogFragment.newInstance(this);
				statsDateDialogFragment.show(getFragmentManager(), "");
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}

	protected void updateCalendars(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
		// Only the date fields are set, so the time of day stays the current one. Months are
		// zero-based as in Calendar, with 0 for January. Dividing by 1000 turns milliseconds into
		// seconds.
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(Calendar.YEAR, startYear);
		startCalendar.set(Calendar.MONTH, startMonth);
		startCalendar.set(Calendar.DAY_OF_MONTH, startDay);
		mStartTs = startCalendar.getTimeInMillis() / 1000;

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.set(Calendar.YEAR, endYear);
		endCalendar.set(Calendar.MONTH, endMonth);
		endCalendar.set(Calendar.DAY_OF_MONTH, endDay);
		mEndTs = endCalendar.getTimeInMillis() / 1000;

		// Replaces "custom" with a label for the chosen dates, so mPeriod no longer equals
		// "custom" afterwards.
		if (mPeriod.equals("custom")) {
			mPeriod = Utils.getCustomPeriod(getActivity(), startCalendar, endCalendar);
		}
	}

	@Override
	public void onPeriodChanged(String period) {
		mPeriod = period;
		if ( mPeriod.equals("custom") ) {
			DateRangePickerFragment fragment = DateRangePickerFragment.newInstance(this);
			fragment.show(getFragmentManager(), "");
		} else {
			refreshData();
		}
	}

	@Override
	public void onPeriodChanged(int yearFrom, int monthFrom, int dayFrom, int yearTo, int monthTo, int dayTo) {
		updateCalendars(yearFrom, monthFrom, dayFrom, yearTo, monthTo, dayTo);
		refreshData();
	}

	protected abstract void refreshData();
}
