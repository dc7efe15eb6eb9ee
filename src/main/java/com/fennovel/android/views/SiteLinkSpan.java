/*
 * Clickable text span for a site name in the inline likes view: tapping opens RebelSite for the
 * stored site id, and the text draws bold, not underlined, in the inline comment colour.
 */
package com.fennovel.android.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;

final class SiteLinkSpan extends ClickableSpan{

	final int siteId;
	final InlineLikesView likesView;

	SiteLinkSpan(final InlineLikesView likesView, final int siteId) {
		super();
		this.likesView = likesView;
		this.siteId = siteId;
	}

	@Override
	final public void onClick(final View view) {
		Intent intent = new Intent(likesView.context, RebelSite.class);		
		intent.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");				
		intent.putExtra("site_id", siteId);			
		likesView.context.startActivity(intent);
	}
	
	@Override
	final public void updateDrawState(final TextPaint ds) {
		ds.setUnderlineText(false);
		ds.setColor(likesView.getResources().getColor(R.color.inline_comment_text));
		Typeface tf = ds.getTypeface();
		// Deriving from the paint's current typeface keeps its family and only adds bold.
		ds.setTypeface(Typeface.create(tf,  Typeface.BOLD));
	}
}
