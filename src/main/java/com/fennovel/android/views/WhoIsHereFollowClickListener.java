/*
 * Toggles following of the site shown in a WhoIsHereItem. Without a connection it only shows a
 * snackbar; otherwise it reads the site id from the button's FollowInfo tag, updates the button
 * first, then sends an unfollow or follow request for the user's own site.
 */
package com.fennovel.android.views;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.frontend.RMStyle;

// Somebody clicked follow/unfollow button
	final class WhoIsHereFollowClickListener implements View.OnClickListener {
		
	    @Override final public void onClick(View view0) {
	    	
	    	// handle network error
			if (!MyApp.isConnected()) {
				View rootView = ((Activity)owner.context).findViewById(android.R.id.content);

				RMStyle.RMSnackBar(rootView, R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
				return;
			}
	    	
	    	// The clicked view must be the follow button, whose tag WhoIsHereItem sets to a
	    	// FollowInfo.
	    	Button button = (Button)view0;
	        int id = ((WhoIsHereItem.FollowInfo)view0.getTag()).id;
	        
	        // We use the setSelected to distinguish state and call the url based on the state.
	        if (button.isSelected()){
	        	// A selected button means the site is followed, so this click unfollows.
	        	owner.updateFollowButton(false);
	        	owner.siteServices.unfollowSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.unfollowInstance(id), new UnfollowSiteCallback(owner));
	        } else {
	        	owner.updateFollowButton(true);
	        	owner.siteServices.followSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.followInstance(id), new FollowSiteCallback(owner));
	        }
	    }

		final WhoIsHereItem owner;
		
		WhoIsHereFollowClickListener(WhoIsHereItem owner) {
			super();
			this.owner = owner;
		}
	}
