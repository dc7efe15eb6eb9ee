/*
 * Hosts LaunchSiteFragment in a single-fragment layout with an up button and reports activity
 * start and stop to RMTracker. The fragment is added with a fade-in and fade-out animation.
 */
package com.fennovel.android.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fennovel.android.R;
import com.fennovel.android.fragments.LaunchSiteFragment;
import com.fennovel.android.util.RMTracker;

public class LaunchSite extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// portrait_only is a boolean resource, so the portrait lock can differ by device
		// configuration.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.onefragment_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Adding only on first creation keeps a second copy from stacking on the fragment the
		// manager restores after recreation.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			fragmentTransaction.replace(R.id.fragment1, LaunchSiteFragment.newInstance());
			fragmentTransaction.commit();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		RMTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RMTracker.getInstance().activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// Up closes the activity; both branches still return the superclass result.
				finish();
				return(super.onOptionsItemSelected(item));
			default:
				return(super.onOptionsItemSelected(item));
		}
	}
}
