package com.fennovel.android.views;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.Login;
import com.fennovel.android.data.RebelUserInfo;

// Follow button clicked
final class InlineLikesClickListener implements View.OnClickListener { 

	/** 
	 *	User takes action with Follow Button

		-	If user is logged in and follows site – can unfollow
		
		-	If user is logged in and does not follow site – can follow
		
		-	If user is not logged in – clicking the button opens login screen. 
	*/
	@Override
	final public void onClick(final View v) {
		
		// Check if the current user is logged in or not
		if (!RebelUserInfo.isUserLogged()) {
			// Change page to the login form
			Intent intent = new Intent(likesView.context, Login.class);
			likesView.context.startActivity(intent);			
			
		} else {		
			// Find out the site id 
			int siteId = (Integer) v.getTag(); 
			
			// user logged in, send request to add site. 
			InlineLikesView.SiteInfo site = (InlineLikesView.SiteInfo) likesView.sitesById.get(siteId);
			likesView.siteClicked(site);
        }		
	}
	
	final InlineLikesView likesView;
	
	InlineLikesClickListener(final InlineLikesView likesView) {
		super();
		this.likesView = likesView;
	}
}
