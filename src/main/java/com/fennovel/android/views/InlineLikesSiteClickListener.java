/*
 * Opens the RebelSite activity for the site whose id is stored in the clicked view's tag, using
 * the back-stack view action and passing the id as the site_id extra.
 */
package com.fennovel.android.views;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.RebelSite;

// Like site clicked
final class InlineLikesSiteClickListener implements View.OnClickListener { 

	@Override
	final public void onClick(final View view) {			

		// Find the site id stored in the tag
		int selectedSiteId = Integer.parseInt( view.getTag().toString()) ;

		Intent intent = new Intent(likesView.context, RebelSite.class);		
		intent.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");				
		intent.putExtra("site_id", selectedSiteId);			
		likesView.context.startActivity(intent);    

	}

	final InlineLikesView likesView;

	InlineLikesSiteClickListener(final InlineLikesView likesView) {
		super();
		this.likesView = likesView;
	}
}
