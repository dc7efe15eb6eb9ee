/*
 * Lets the user create a new content feed or edit an existing one for one of several source types,
 * then sends it to the server and returns the outcome to the calling activity. The intent supplies
 * the feed type, an id and, when editing, the feed's current JSON. onCreate sets the icon, hint,
 * publish-access choices, rating and filter area for the type, and loadFeed fills them from that
 * JSON. Filters live in a list shared by addFilter, onClick and the upload task. Tapping save
 * starts AddFeedAsync, which normalizes the typed value, builds the payload, POSTs or PUTs it and
 * finishes the activity with a result code.
 */
package com.fennovel.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.ContentandFeedsFragment;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.PredicateView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFeed extends AppCompatActivity implements View.OnClickListener {
	
	private EditText feedInput, filterInput;
	private ImageView feedIcon;
	private Spinner publishAccessSpinner;
	private RatingBar ratingBar;
	private LinearLayout ratingLayout, filtersLayout;
	/**
	 * Id of the feed being edited, or -1 when the intent carries none; any value of 0 or less
	 * makes the upload a POST instead of a PUT.
	 */
	private int feedId;
	private String feedType;
	/**
	 * Existing feed JSON from the intent, non-empty only when editing; it is reused as the base of
	 * the upload payload, so keys this screen does not set are sent back unchanged.
	 */
	private String feedJson;
	/**
	 * Every filter added so far, in the order their tags were created; a removed filter is
	 * overwritten in place with a marker string rather than deleted, so each tag's stored index
	 * keeps pointing at its own entry.
	 */
	private ArrayList<String> filters;
	private Context context;
	/**
	 * Index given to the next filter tag; it grows in step with filters, so a tag's index equals
	 * its position in that list.
	 */
	private int tagCount = 0;
	private boolean editMode = false;
	
	/**
	 * Same value as Activity.RESULT_OK, so callers can compare against either.
	 */
	public static final int RESULT_OK = -1;
	public static final int RESULT_DO_NOTHING = 3;
	public static final int RESULT_ERROR = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getResources().getBoolean(R.bool.portrait_only))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		setContentView(R.layout.add_feed);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		feedId = getIntent().getIntExtra("id", -1);
		feedType = getIntent().getStringExtra("type");
		feedJson = getIntent().getStringExtra("json");
	    feedInput = ButterKnife.findById(this, R.id.editText);
		feedIcon = ButterKnife.findById(this, R.id.feedIcon);
		publishAccessSpinner = ButterKnife.findById(this, R.id.publishAccess);
		ratingBar = ButterKnife.findById(this, R.id.rating);
		ratingLayout = ButterKnife.findById(this, R.id.layoutRating);
		filtersLayout = ButterKnife.findById(this, R.id.layoutFilters);

		
		// Edit mode depends only on whether existing JSON was passed, not on the id.
		editMode = !Utils.isEmpty(feedJson);
		
		String type = feedType;
		feedInput.setEnabled(true);
		
		// Each spinner entry pairs a visible label with the publish_access code sent to the
		// server; the code, not the list position, is what gets saved and later matched by
		// selectPublishAccess.
		if (type.equals("twitter")) {
			feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.twitter_blue));
			feedInput.setHint(R.string.add_username_or_hashtag);
			ArrayList<SpinnerOption> spinnerArray = new ArrayList<SpinnerOption>();
			spinnerArray.add(new SpinnerOption(R.string.post_tweets_and_retweets, 2));
			spinnerArray.add(new SpinnerOption(R.string.post_only_tweets_not_retweets, 1));
			spinnerArray.add(new SpinnerOption(R.string.save_tweets_and_retweets_to_draft, 3));
			spinnerArray.add(new SpinnerOption(R.string.save_tweets_to_drafts_ignore_retweets, 4));
			spinnerArray.add(new SpinnerOption(R.string.just_show_timeline, 5));
			ArrayAdapter<SpinnerOption> adapter = new  ArrayAdapter<SpinnerOption>(context, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
			publishAccessSpinner.setAdapter(adapter);
			
			// Twitter and Instagram feeds start at a rating of 3 with the rating control shown;
			// the filter area appears only when editing an existing feed.
			ratingBar.setRating(3);
			ratingLayout.setVisibility(View.VISIBLE);
			if(editMode) {
				filtersLayout.setVisibility(View.VISIBLE);
			}
		}
		else if (type.equals("instagram")) {
			feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.instagram_color));
			feedInput.setHint(R.string.add_instagram_username_or_hashtag);
			ArrayList<SpinnerOption> spinnerArray = new ArrayList<SpinnerOption>();
			spinnerArray.add(new SpinnerOption(R.string._post, 1));
			spinnerArray.add(new SpinnerOption(R.string.save_to_drafts, 3));
			ArrayAdapter<SpinnerOption> adapter = new  ArrayAdapter<SpinnerOption>(context, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
			publishAccessSpinner.setAdapter(adapter);
			
			ratingBar.setRating(3);
			ratingLayout.setVisibility(View.VISIBLE);
			if(editMode) {
				filtersLayout.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (type.equals("pinterest")) {
				feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.pinterest_color));
				feedInput.setHint(R.string.enter_pinterest_feed);
			}
			else if (type.equals("stocktwits")) {
				feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.stock_twits));
				feedInput.setHint(R.string.enter_stocktwits_feed);
			}
			else if (type.equals("tumblr")) {
				feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_icon));
				feedInput.setHint(R.string.enter_tumblr_feed);
			}

			// This if chain is separate from the one above; for the remaining types, whichever
			// branch matches sets the icon and hint, and all of them share the post-or-draft
			// choices below.
			if (type.equals("rss")) {
				feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.rss_color));
				feedInput.setHint(R.string.enter_rss_feed);
			}
			else if (type.equals("youtube")) {
				feedIcon.setImageDrawable(getResources().getDrawable(R.drawable.youtube_color));
				feedInput.setHint(R.string.add_youtube_username_or_search_query);
			}
			
			ArrayList<SpinnerOption> spinnerArray = new ArrayList<SpinnerOption>();
			spinnerArray.add(new SpinnerOption(R.string._post, 1));
			spinnerArray.add(new SpinnerOption(R.string.save_to_drafts, 3));
			ArrayAdapter<SpinnerOption> adapter = new  ArrayAdapter<SpinnerOption>(context, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
			publishAccessSpinner.setAdapter(adapter);
			
			// With the rating layout hidden, the save handler turns a bar reading of 0 into -1,
			// which lets AddFeedAsync pick a default rating.
			ratingLayout.setVisibility(View.GONE);
			ratingBar.setRating(-1);
			filtersLayout.setVisibility(View.GONE);
		}
		// The filter key listener is attached only when editing a Twitter or Instagram feed;
		// addFilter reads filterInput when passed null and clears it after each add, which relies
		// on this lookup.
		if(!Utils.isEmpty(feedJson) && (type.equals("twitter") || type.equals("instagram"))) {
			filterInput = ButterKnife.findById(this, R.id.addFilter);
			filterInput.setOnKeyListener(new FilterKeyListener(this));
		}
		
		// Created before loadFeed runs, because loadFeed adds saved filters through addFilter,
		// which appends to this list.
		filters = new ArrayList<String>();
		
		if(editMode) {
			try {
				loadFeed(feedType, feedJson);
			} catch (JSONException e) {
				// Malformed JSON is only logged; the screen stays open with whatever fields were
				// set before the failure.
				Utils.printOrSendLog(e.getMessage());
			}
		}
    }
    
    /**
     * Switches the screen into edit mode and fills it from the stored feed JSON. publish_access is
     * required: if it is missing, JSONException is thrown before the input is locked, and onCreate
     * only logs it. The value shown is read from the key the type stores it under: screen_name for
     * Twitter, query for YouTube, url or else name for RSS and Tumblr, name for the rest.
     */
    @SuppressLint("NewApi")
	private void loadFeed(String type, String sJson) throws JSONException {
    	getSupportActionBar().setTitle(getString(R.string.edit_feed));
		int rating;
		int publishAccess;
		JSONObject feedJson = new JSONObject(sJson);
		publishAccess = feedJson.getInt("publish_access");
		
		//disable input
		feedInput.setEnabled(false);
		// No input type keeps the keyboard from opening. The feed's identity cannot be changed
		// while editing.
		feedInput.setInputType(InputType.TYPE_NULL);
		feedInput.setTextColor(getResources().getColor(R.color.fennovel_black_clearer));
		
		// setBackground exists only from API 16 (Jelly Bean); older devices use the deprecated
		// setBackgroundDrawable, which is why the method carries the NewApi suppression.
		if (Utils.hasJellyBean()) {
			feedInput.setBackground(getResources().getDrawable(R.drawable.disable_post_edittext_border));
		}
		else {
			feedInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.disable_post_edittext_border));
		}
		
		if(type.equals("twitter")) {
			feedInput.setText(feedJson.getString("screen_name"));
		}
		else if(type.equals("youtube")) {
			feedInput.setText(feedJson.getString("query"));
		}
		else if (type.equals("rss") || type.equals("tumblr")) {
			if(feedJson.has("url")) {
				feedInput.setText(feedJson.getString("url"));
			}
			else {
				feedInput.setText(feedJson.getString("name"));
			}
		}
		else {
			feedInput.setText(feedJson.getString("name"));
		}
		
		selectPublishAccess(publishAccessSpinner, publishAccess);
		
		if(feedJson.has("rating") && ratingBar.getVisibility() == View.VISIBLE) {
			rating = feedJson.getInt("rating");
			ratingBar.setRating(rating);
		}
		// Filters may be stored as a JSON array or as one comma-separated string; getJSONArray
		// throws on the string form, and the catch retries by splitting it, so "#a,@b" adds two
		// tags.
		if(feedJson.has("filters") && (type.equals("twitter") || type.equals("instagram"))) {
			try {
				JSONArray jsonArrayFilter = feedJson.getJSONArray("filters");
				for (int i = 0; i < jsonArrayFilter.length(); i++) {
					addFilter(jsonArrayFilter.getString(i));
				}
			}catch(JSONException e){
				try {
					String[] myFilters = feedJson.getString("filters").split(",");
					for(int i = 0; i < myFilters.length; i++){
						addFilter(myFilters[i]);
					}
				}catch(JSONException e2){
					Utils.printOrSendLog(e.getMessage());
				}
			}
		}
	}
    
    /**
     * Select the {@link Spinner}'s item to match an specific
     * {@link SpinnerOption#publishAccess} value.
     */
    private static void selectPublishAccess(Spinner spinner, long publishAccess) {
    	ArrayAdapter<?> adapter = (ArrayAdapter<?>) spinner.getAdapter();
        SpinnerOption item;
        // Linear scan for the first option whose code matches; if none matches, the spinner keeps
        // its current selection, which is the first option after setAdapter.
        for(int i = 0; i < adapter.getCount(); i++) {
        	item = (SpinnerOption) adapter.getItem(i);
        	if (item.publishAccess==publishAccess) {
        		spinner.setSelection(i);
                break;
            }
        }
    }
    
    /**
     * 
     * @param filterValue If not null, that value is used as the filter to add;
     *                    otherwise the text of the filter input is used.
     */
    final void addFilter(String filterValue) {
    	if (filterValue==null) {
    		filterValue = filterInput.getText().toString();
    	}
    	// Empty values and exact duplicates are ignored, so submitting the same text twice adds
    	// one tag.
    	if (!filterValue.equals("") && !filters.contains(filterValue)) {
        	PredicateView filterLayout = ButterKnife.findById(this, R.id.predicate_filter_layout);
			TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.template_tag_textview, null);
			// Long values are displayed trimmed and cut to 30 characters plus an ellipsis, but the
			// full untrimmed text is what goes into filters and the upload.
			if(filterValue.trim().length() > 30) {
				tagView.setText(filterValue.trim().subSequence(0, 30) + "...");
			}
			else {
				tagView.setText(filterValue);
			}
    		tagView.setOnClickListener(this);
			// The layout id serves only as a unique tag key; onClick uses the tag's presence to
			// recognise filter tags and its value as the index into filters.
			tagView.setTag(R.layout.template_tag_textview, tagCount);
			
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(1000);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(anim);
			tagView.setAnimation(set);
			
			tagView.setVisibility(View.VISIBLE);
			tagCount++;
			filterLayout.addView(tagView, new PredicateView.LayoutParams(10, 10));
			filters.add(filterValue);
			// The input is cleared only after a successful add; rejected text stays in the box.
			filterInput.setText("");
    	}
    }
    
	@Override
	public void onClick(View v) {
		v.getId();
		
		// Only views carrying the filter tag key react. The tag fades out over one second and is
		// made unclickable so a second tap cannot start another fade; the animation listener is
		// given this activity and the view.
		if (v.getTag(R.layout.template_tag_textview)!=null) {
			v.setClickable(false);
			
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setDuration(1000);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(anim);
			set.setAnimationListener(new TagAnimationListener(this, v));
			v.startAnimation(set);
			int tagPosition = Integer.parseInt(v.getTag(R.layout.template_tag_textview).toString());
			// The entry is overwritten with the marker literal that doInBackground skips, instead
			// of being removed, so later tags' indices stay valid; with filters [#a, @b], tapping
			// the tag with index 1 leaves only #a in the upload.
			filters.set(tagPosition, "??!¡¡!!¡¡!¿¿");

		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_edit_feeds_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case android.R.id.home: {
    		// Result code 3 equals RESULT_DO_NOTHING: leaving by the up button reports that
    		// nothing was saved.
    		setResult(3, new Intent());
    		finish();
    		return super.onOptionsItemSelected(item);
    	}
    	case R.id.ic_action_save: {
    		// The rating sent is -1 when the rating area is hidden and the bar reads 0, so
    		// AddFeedAsync picks a default; otherwise it is the bar's value truncated to an int.
    		// The task runs on the thread pool and finishes the activity when done.
    		new AddFeedAsync(feedId, feedType, feedInput.getText().toString(), ((SpinnerOption)publishAccessSpinner.getSelectedItem()).publishAccess, (ratingLayout.getVisibility() != View.VISIBLE && ratingBar.getRating() == 0) ? -1 : (int)ratingBar.getRating(), feedJson).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return true;
    	}
    	default:
    		return super.onOptionsItemSelected(item);
    	}
	}
    
    /**
     * Spinner entry whose toString supplies the text ArrayAdapter displays; it is an inner class
     * so toString can reach the activity's resources.
     */
    private final class SpinnerOption {
    	public final int labelResId;
		public final int publishAccess;
		
		public SpinnerOption(int labelResId, int publishAccess) {
			this.labelResId = labelResId;
			this.publishAccess = publishAccess;
		}
		
		@Override
		public final String toString() {
			return getResources().getString(labelResId);
		}
	}
    
    /**
     * Uploads one feed off the main thread. The constructor normalizes the typed value and fills
     * in defaults on the calling thread, doInBackground builds and sends the request, and
     * onPostExecute sets the activity result and closes it. While running it reads the activity's
     * filters list and intent.
     */
    public class AddFeedAsync extends AsyncTask<Void, Void, JSONObject> {
		final int feedId;
		final int rating;
		final int publishAccess;
		private final String feedType;
		private final String feedJson;
		private final String feedValue;
		
		/**
		 * 
		 * @param feedId The feed id to be edited (-1 for new feed).
		 * @param feedValue Must be not null
		 * @param rating Rating of this feed. If -1, a default is chosen from the feed type and value
		 * @param feedJson The existing feed JSON to update, or null
		 * @param publishAccess Publish Access. If -1, a default is chosen from the feed type and value
		 */
		public AddFeedAsync(int feedId, String feedType, String feedValue, int publishAccess, int rating, String feedJson) {
			this.feedId = feedId;
			this.feedType = feedType;
			this.feedJson = feedJson;
			
			String trimmedFeed = feedValue;
			// A value containing a space is rejected by emptying it, and an empty value makes
			// doInBackground return null, which ends in RESULT_ERROR.
			if (trimmedFeed==null || trimmedFeed.compareTo("")==0) {
				trimmedFeed = "";
			}
			else if (trimmedFeed.contains(" ")) {
				trimmedFeed = "";
			}
			else if (feedType.equals("rss") || feedType.equals("pinterest") || feedType.equals("youtube")) {
				/* Do nothing. Trust the user */
			}
			else if (feedType.equals("tumblr")) {
				if (!trimmedFeed.matches("^https?://.*")) {
					trimmedFeed = "http://%tumblrname%.tumblr.com/rss";
					trimmedFeed = trimmedFeed.replace("%tumblrname%", feedValue);
				}
			}
			else {
				// Remaining types, including Twitter, Instagram and StockTwits, get a # prefix
				// unless they start with @ or #. After that, foo becomes #foo and passes, @ab and
				// @ab/list pass as mentions, and @a or #foo-bar fail and become empty.
				if(!trimmedFeed.matches("^(@|#).*")) {
					//Prefix the hashtag if there isn't a hashtag or a mention already
					trimmedFeed = "#"+trimmedFeed;
				}
				// Accept only a mention, a mention with a list, or a hashtag
				if (!trimmedFeed.matches("^@[A-Za-z0-9_]{2,}$")
						&& !trimmedFeed.matches("^@[A-Za-z0-9_]{2,}\\/.+$")
						&& !trimmedFeed.matches("^#?\\w+$")) {
					trimmedFeed = "";
				}
			}
			
			this.feedValue = trimmedFeed;
			
			int ratingToPost = rating;
			// Default rating when -1 is passed: for Twitter and Instagram, 2 if the value was
			// typed with a leading # and 3 otherwise; YouTube gets 2; other types keep -1. The
			// check uses the value as typed, before the # prefix is added, so foo gives 3.
			if (ratingToPost == -1) {
				if (feedType.equals("twitter") || feedType.equals("instagram")) {
                    boolean startsWithHashtag = feedValue.startsWith("#");
					ratingToPost = (startsWithHashtag ? 2 : 3);
				}
				else if (feedType.equals("youtube")) {
					ratingToPost = 2;
				}
			}
			this.rating = ratingToPost;
			
			int accessToPost = publishAccess;
			// Default publish access when -1 is passed: Twitter #tag gives 4 and other Twitter
			// values 2; Instagram #tag gives 3, otherwise 1; every other type gets 1. The save
			// button always passes a spinner code, so it never triggers these defaults.
			if (accessToPost == -1) {
				if (feedType.equals("twitter")) {
                    boolean startsWithHashtag = feedValue.startsWith("#");
					accessToPost = (startsWithHashtag ? 4 : 2);
				}
				else if (feedType.equals("instagram")) {
                    boolean startsWithHashtag = feedValue.startsWith("#");
					accessToPost = (startsWithHashtag ? 3 : 1);
				}
				else {
					accessToPost = 1;
				}
			}
			this.publishAccess = accessToPost;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			if (feedValue.compareTo("") == 0) {
				return null;
			}
			
			HttpResponse response;
			String responseMessage;
			JSONObject to_return = null;
			
			try {
				String sFeedType = feedType;
				// The site whose feeds are listed, when the caller names it.
				int sSiteId = getIntent().getIntExtra("site_id", RebelUserInfo.getLastOwnSiteId());
				String sFeedValue = feedValue;
				int sRating = rating;
				int sPublishAccess = publishAccess;
				JSONObject jsonPayload;
								
				// When editing, the stored JSON is the base, so all its keys are sent back except
				// those overwritten below.
				if(feedJson != null) {
					jsonPayload = new JSONObject(feedJson);
				}
				else {
					jsonPayload = new JSONObject();
				}
				
				jsonPayload.put("site_id", sSiteId);
				jsonPayload.put("publish_access", sPublishAccess);
				
				// The typed value goes under the key its type uses: screen_name, query, name,
				// stocktwits_id, or url for every other type, such as RSS, Pinterest and Tumblr.
				if(sFeedType.equals("twitter")) {
					jsonPayload.put("screen_name", sFeedValue);
				}
				else if(sFeedType.equals("youtube")) {
					jsonPayload.put("query", sFeedValue);
				}
				else if(sFeedType.equals("instagram")) {
					jsonPayload.put("name", sFeedValue);
				}
				else if(sFeedType.equals("stocktwits")) {
					jsonPayload.put("stocktwits_id", sFeedValue);
				}
				else {
					jsonPayload.put("url", sFeedValue);
				}
				
				if(sFeedType.equals("twitter") || 
						sFeedType.equals("instagram") || 
						sFeedType.equals("youtube")) {
					jsonPayload.put("rating", sRating);
				}
				
				// Filters removed in onClick are skipped, and the key is written only when at
				// least one filter remains.
				if(sFeedType.equals("twitter") || sFeedType.equals("instagram")) {
					JSONArray jsonArray = new JSONArray();
					for(String filterString : filters) {
						if(!filterString.equals("??!¡¡!!¡¡!¿¿")) {
							jsonArray.put(filterString);
						}
					}
					if(jsonArray.length() > 0) {
						jsonPayload.put("filters", jsonArray);	
					}
				}
				
				String sUrl = ContentandFeedsFragment.getContentAndFeedEndpoint(feedType, feedId);
				// An id above 0 updates the existing feed with PUT, while -1 or 0 creates one with
				// POST; both go to the endpoint built from the type and id.
				if (feedId > 0) {
					response = SimpleRequest.PUT(sUrl, jsonPayload);
				}
				else {
					response = SimpleRequest.POST(sUrl, jsonPayload);
				}

				// Only a 200 response whose body parses as a JSON object yields a result; a null
				// response, another status, an unreadable body or invalid JSON all leave null.
				if (response != null) {
					if(response.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = response.getEntity();
						try {
							responseMessage = EntityUtils.toString(httpEntity);
						} catch (ParseException pe) {
							responseMessage = null;
							Utils.printOrSendLog(pe.getMessage());
						} catch (IOException ioe) {
							responseMessage = null;
							Utils.printOrSendLog(ioe.getMessage());
						}
						
						if (responseMessage != null) {
							to_return = new JSONObject(responseMessage);
						}
					}
				}
			} catch (JSONException je) {
				Utils.printOrSendLog(je.getMessage());
			}
			
			return to_return;
		}
		
		@Override
		protected void onPostExecute(JSONObject resultJson) {
			super.onPostExecute(resultJson);
			
			// Report the saved feed, or the error, back to the caller
			if (resultJson != null) {
				Intent data = new Intent();
				// The server's reply goes back as a string under result, with the feed type under
				// type.
				data.putExtra("result", resultJson.toString());
				data.putExtra("type", feedType);
				setResult(RESULT_OK, data);
			}
			else {
				Intent data = new Intent();
				setResult(RESULT_ERROR, data);
			}
			
			// The activity closes whether or not the save worked.
			finish();
		}
    }
}
