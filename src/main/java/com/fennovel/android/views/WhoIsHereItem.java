package com.fennovel.android.views;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.community.WhoIsHere;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

/**
 * Row for one site, with logo, name, description and follow button. It starts hidden; update()
 * fills and shows it, and hide() hides it.
 */
public class WhoIsHereItem extends RelativeLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView descriptionView;
    private Button followButton;
    Context context;
    SiteServices siteServices;
    private RelativeLayout parentLayout;
    
	/**
	 * Must be called before the follow button is tapped; the follow listener uses siteServices
	 * with no null check.
	 */
	public void setSiteServices(SiteServices siteServices){
		this.siteServices = siteServices;
	}
	
	public WhoIsHereItem(Context view) {
		super(view);
		context = view;
		
		// inflate the layout
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's layout params are not applied; it is added to
		// this layout below.
		View views = layoutInflater.inflate(R.layout.whoishereitem, null);
		
		parentLayout = (RelativeLayout) ButterKnife.findById(views, R.id.parentLayout);
				
        parentLayout.setVisibility(View.GONE);

		logoView = (SimpleDraweeView) ButterKnife.findById(views, R.id.user_logo);
		logoView.setOnClickListener(new WhoIsHereLogoClickListener(this));
		
		nameView = (TextView) ButterKnife.findById(views, R.id.user_name);
		nameView.setOnClickListener(new WhoIsHereNameClickListener(this));

		RMFontUtils.setFont(context, nameView, FontVariants.CONTENT_FONT);

		descriptionView = (TextView) ButterKnife.findById(views, R.id.description);
		RMFontUtils.setFont(context, descriptionView, FontVariants.CONTENT_FONT);

		followButton = (Button) ButterKnife.findById(views, R.id.follow_button);
		followButton.setOnClickListener(new WhoIsHereFollowClickListener(this));

		RMFontUtils.setFont(context, followButton, FontVariants.CONTENT_FONT);

		// Add the view to this
		addView(views);
		
		// Every child stays hidden until update() supplies data.
		hide();
	}
	
	public void update(WhoIsHere item) {
		
		// Set the text for the textview.
		String htmlTxt;
		// A null name shows as a blank space instead of the text "null".
		if (item.name != null) {
			htmlTxt = "<b>" +item.name + "</b>";
		} else {
			htmlTxt = " ";
		}

		nameView.setText(Html.fromHtml(htmlTxt));
		nameView.setVisibility(View.VISIBLE);

        // Set the about description text
        if(item.about_html != null && item.about_html.length() > 0){            
            // The + turns the Spanned into a plain String, so only the text of the HTML is shown,
            // followed by a newline.
            descriptionView.setText(Html.fromHtml(item.about_html)+"\n");
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setText("");
            descriptionView.setVisibility(View.GONE);
        }
        
		// Set the image for the logo
		logoView.setVisibility(View.VISIBLE);        
        String imageUrl = item.logo;
        
        // Only load logos when we have a valid URL
        if (!Utils.isEmpty(imageUrl)) {
        	logoView.setImageURI(Uri.parse(imageUrl));
        } else {
        	logoView.setImageURI((Uri) null);
        }
		
        // Need to set the correct image for the Follow button and tags for the follow function. 
		followButton.setVisibility(View.VISIBLE);
		// The selected state set here is what the follow listener reads to choose between follow
		// and unfollow.
		// A visitor's list has no following status; it shows as not followed.
		updateFollowButton(Boolean.TRUE.equals(item.following_status));
		FollowInfo followInfo = new FollowInfo(item.id, item.name);
		followButton.setTag(followInfo);
		
		// Set the tag for the name and logo so that they can (in theory) be tapped.
		nameView.setTag(item.id);
		// The id is stored as the tag; the click listeners parse tag.toString() as an int.
		logoView.setTag(item.id);
		
		// The parent is shown last, after every child has been filled.
		parentLayout.setVisibility(View.VISIBLE);

	}
	
	public void hide(){
		nameView.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
		logoView.setVisibility(View.GONE);
		followButton.setVisibility(View.GONE);
        parentLayout.setVisibility(View.GONE);
	}
	
	/* A little structure to keep both the site id and site name on the same location.
	*/
	public class FollowInfo {
		
		public int id;
		public String name;
		
		/**
		 * The long site id is narrowed to int; values outside int range are truncated.
		 */
		public FollowInfo(final long siteId, final String name){
			id = (int)siteId;
			this.name = name;
		}
	}
	
	/// Update follow button 
	final void updateFollowButton(final boolean folowsSite) {
		int followResId, followBtnIconResId;

		followResId = folowsSite ? R.string.unfollow : R.string.follow;
		followButton.setText(followResId);
		followButton.setSelected(folowsSite);

		// Adding icons to follow button
		if ( MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.follow_btn_with_icon)) {
			followBtnIconResId = folowsSite ? 0 : R.drawable.ic_follow;
			followButton.setCompoundDrawablesWithIntrinsicBounds(followBtnIconResId, 0, 0, 0);
		}
	}
}
