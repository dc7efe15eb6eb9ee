/*
 * Fills the activity's tabLayout and viewPager fields from the views with the same ids, each
 * looked up as required and cast to the field type, and sets both fields back to null on unbind.
 */
package com.fennovel.android.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class ContributorsActivity$$ViewBinder<T extends ContributorsActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
		target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
		view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
	}

	@Override public void unbind(T target) {
		target.tabLayout = null;
		target.viewPager = null;
	}
}
