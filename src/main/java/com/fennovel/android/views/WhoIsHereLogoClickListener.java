package com.fennovel.android.views;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.RebelSite;

/// Logo is clicked, need to match the textfield functionality. 
final class WhoIsHereLogoClickListener implements View.OnClickListener {
      final WhoIsHereItem owner;
      WhoIsHereLogoClickListener(final WhoIsHereItem item){
    	  super();
    	  owner = item;
      }

      // Switch to the site to which this is connected to
      @Override
      public final void onClick(View v) {
    	  
    	  // Untagged views do nothing. The tag is the site id set by update().
    	  if ( v.getTag()!= null){
    		  int selectedSiteId = (int) Integer.parseInt( v.getTag().toString());

    		  // We need to call is the same as if we did a click on the name text, to match the user story.
    		  ActionBar actionBar = ((AppCompatActivity) owner.context).getSupportActionBar();
    		  actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    		  Intent intent = new Intent(owner.context, RebelSite.class);		            	
    		  // Same action and "site_id" extra as the name listener, so both open the site the
    		  // same way.
    		  intent.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");		
    		  intent.putExtra("site_id", selectedSiteId);
    		  owner.context.startActivity(intent);
    	  }    
      }
}
