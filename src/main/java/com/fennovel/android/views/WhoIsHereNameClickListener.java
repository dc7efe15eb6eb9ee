package com.fennovel.android.views;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.RebelSite;

/// Name is clicked, opens the same site as the logo. 
	final class WhoIsHereNameClickListener implements View.OnClickListener {
		
		final WhoIsHereItem owner;

		WhoIsHereNameClickListener(final WhoIsHereItem item) {
			super();
			owner = item;
		}

		// Switch to the site to which this is connected to
		@Override
		public final void onClick(View v) {
			
			// Untagged views are ignored. The tag must parse as an int, or NumberFormatException
			// is thrown.
			if ( v.getTag()!= null){
				int selectedSiteId = (int) Integer.parseInt( v.getTag().toString());

				// We need to call is the same as if we did a click on the name text, to match the user story.
				ActionBar actionBar = ((AppCompatActivity) owner.context).getSupportActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				
				Intent intent = new Intent(owner.context, RebelSite.class);		
				// Uses the same action and extra as the logo listener.
				intent.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");		
				intent.putExtra("site_id", selectedSiteId);
				owner.context.startActivity(intent);
			}
		}
	}
