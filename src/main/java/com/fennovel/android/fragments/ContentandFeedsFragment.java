/*
 * Shows one site's social and RSS feeds in a separate list per provider, and lets the user add,
 * edit and delete them. onCreateView reads the site id, binds the views and greys out three add
 * buttons that updateAddButtons can later enable. It then asks for provider info and starts
 * LoadFeedsTask, which downloads every provider's feed list and turns each feed into a row through
 * createFeedRow. The add buttons launch AddFeed, and onActivityResult either appends a new row
 * (request 1) or rebinds an edited row's edit button (request 3). DeleteFeedTask sends an HTTP
 * DELETE and then removes the feed from the matching list. The per-provider lists and feedCount
 * are first filled in LoadFeedsTask.onPostExecute, so adding and deleting rely on that load having
 * finished.
 */
package com.fennovel.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.AddFeed;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.api.provider_info.ProviderInfoServices;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that displays the Content & Feeds UI, which allows users to browse / add / edit / delete feeds.
 */
public class ContentandFeedsFragment extends BaseFragment implements View.OnClickListener {
    public static final int CONTENT_REMOVE = 2;
    /**
     * Created and shown by ProgressDialog.show in onCreateView, shown again in onPreExecute when
     * online, and cancelled either in onPreExecute (offline) or at the end of onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Captured in onCreateView and used as the Context for every row view and as the root lookup
     * for snackbars.
     */
    private Activity hostActivity;
	private TextView numberOfFeedsText;
	private TextView totalFeedsText;
	private ProgressBar totalFeedProgressBar;
	private LinearLayout twitterFeedsList;
	private LinearLayout instagramFeedsList;
    private LinearLayout tumblrFeedsList;
	private LinearLayout rssFeedsList;
    private LinearLayout pinterestFeedsList;
    private LinearLayout stockTwitsFeedsList;
    private LinearLayout youtubeFeedsList;
	/**
	 * These lists stay null until LoadFeedsTask.onPostExecute assigns them; onActivityResult
	 * appends to them and DeleteFeedTask removes from them.
	 */
	private ArrayList<TwitterFeed> twitterFeeds;
	private ArrayList<InstagramFeed> instagramFeeds;
    private ArrayList<TumblrFeed> tumblrFeeds;
	private ArrayList<RssFeed> rssFeeds;
    private ArrayList<PinterestFeed> pinterestFeeds;
    private ArrayList<StockTwitsFeed> stockTwitsFeeds;
    private ArrayList<YoutubeFeed> youtubeFeeds;
	/**
	 * Read from the "siteid" argument (default -1) and sent as the site_id query parameter and the
	 * AddFeed extra.
	 */
	private int siteId;
    /**
     * Package-private rather than private so the static updateAddButtons can reach them through
     * the fragment it is given.
     */
    Button addTwitterButton;
    Button addInstagramButton;
    Button addStockTwitsButton;
	/**
	 * Running total of rows across all providers: set from the loaded list sizes, raised by one
	 * per added feed and lowered by one per deleted feed, and always shown through
	 * updateFeedCount.
	 */
	private int feedCount = 0;
	private ImageView placeholderImage;
	/**
	 * Kept after the load finishes because createFeedRow and updateFeedCount are methods of this
	 * task and are reused for later adds and deletes.
	 */
	private LoadFeedsTask loadFeedsTask;
	/**
	 * Only set when siteId is positive; otherwise it stays null and no action bar logo is loaded.
	 */
	private String logoUrl;

    /**
     * Passes -1 so that no id is appended, which gives the collection endpoint for the type.
     */
    public static String getContentAndFeedEndpoint(String feedType) {
        return getContentAndFeedEndpoint(feedType, -1);
    }

    /**
     * Maps a provider type to its endpoint constant. An unrecognised type leaves the empty string,
     * which DeleteFeedTask takes as nothing to delete. A positive id is appended directly with no
     * separator, e.g. ("rss", 42) gives Constants.feeds_rss followed by "42", while an id of 0 or
     * -1 returns the bare endpoint. A null feedType throws NullPointerException at the first
     * equals.
     */
    public static String getContentAndFeedEndpoint(String feedType, int feedId) {
        String endpoint = "";

        if (feedType.equals("twitter")) {
            endpoint = Constants.feeds_twitter;
        } else if (feedType.equals("instagram")) {
            endpoint = Constants.feeds_instagram;
        } else if (feedType.equals("rss")) {
            endpoint = Constants.feeds_rss;
        } else if (feedType.equals("pinterest")) {
            endpoint = Constants.feeds_pinterest;
        } else if (feedType.equals("tumblr")) {
            endpoint = Constants.feeds_tumblr;
        } else if (feedType.equals("stocktwits")) {
            endpoint = Constants.feeds_stocktwits;
        } else if (feedType.equals("youtube")) {
            endpoint = Constants.feeds_youtube;
        }

        if (feedId > 0) {
            endpoint = endpoint.concat(String.valueOf(feedId));
        }

        return endpoint;
    }

    /**
     * Enables the add buttons of the providers that already have a feed or are connected in the settings.
     */
    static void updateAddButtons(ContentandFeedsFragment fragment, GetProviderInfoResponse response, Settings settings) {
        // Does nothing unless both arguments are present, so the buttons stay in the disabled
        // state set in onCreateView. This method only ever enables buttons and never disables
        // them.
        if (settings != null && response != null) {
            int enabledColor = fragment.getResources().getColor(R.color.vpi__background_holo_light);
            HashMap<String, Settings.Provider> providers = settings.providers;
            // The ternary turns an absent feed, or a feed whose value is the literal string
            // "null", into "" before the emptiness check. Because && binds tighter than ||, the
            // button is enabled when there is a real feed value or when a "twitter" provider
            // exists in the settings with status true. For example, a feed value of "null" and a
            // provider with status false leave the button disabled.
            if (!Utils.isEmpty(response.hasTw_feed() && !response.getTw_feed().equals("null") ? response.getTw_feed() : "")
                    || providers.containsKey("twitter") && providers.get("twitter").status) {
                fragment.addTwitterButton.setEnabled(true);
                fragment.addTwitterButton.setTextColor(enabledColor);
            }
            // Same rule as for Twitter, using the Instagram feed value and the "instagram"
            // settings provider.
            if (!Utils.isEmpty(response.hasInstagramFeed() && !response.getInstagramFeed().equals("null") ? response.getInstagramFeed() : "")
                    || providers.containsKey("instagram") && providers.get("instagram").status) {
                fragment.addInstagramButton.setEnabled(true);
                fragment.addInstagramButton.setTextColor(enabledColor);
            }
            // Same rule again, using the StockTwits feed value and the "stocktwits" settings
            // provider.
            if (!Utils.isEmpty(response.hasStocktwitsFeed() && !response.getStocktwitsFeed().equals("null") ? response.getStocktwitsFeed() : "")
                    || providers.containsKey("stocktwits") && providers.get("stocktwits").status) {
                fragment.addStockTwitsButton.setEnabled(true);
                fragment.addStockTwitsButton.setTextColor(enabledColor);
            }
        }
    }

	/**
	 * Downloads all provider lists in doInBackground and builds the row views in onPostExecute. It
	 * also holds the row-building and counter helpers that the fragment keeps using after the
	 * load.
	 */
	final class LoadFeedsTask extends AsyncTask<Void, Void, Void> {
		final ContentandFeedsFragment contentFragment = ContentandFeedsFragment.this;

        /**
         * The downloaded feeds are collected in these task-local lists and handed to the
         * fragment's fields only in onPostExecute.
         */
        private ArrayList<TwitterFeed> loadedTwitterFeeds;
		private ArrayList<InstagramFeed> loadedInstagramFeeds;
        private ArrayList<TumblrFeed> loadedTumblrFeeds;
		private ArrayList<RssFeed> loadedRssFeeds;
        private ArrayList<PinterestFeed> loadedPinterestFeeds;
        private ArrayList<StockTwitsFeed> loadedStockTwitsFeeds;
        private ArrayList<YoutubeFeed> loadedYoutubeFeeds;
        /**
         * Set when any provider request fails to connect or hits a NullPointerException. It is
         * reported once, as a single snackbar, rather than once per provider.
         */
        private boolean connectionFailed = false;

		@Override
		protected final Void doInBackground( Void... params ) {
			return loadFeeds();
		}

		@Override
		protected final void onPostExecute( Void result ) {
			super.onPostExecute(result);
            if (connectionFailed) {
                RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT ).show();
            }
			twitterFeeds = loadedTwitterFeeds;
			instagramFeeds = loadedInstagramFeeds;
            tumblrFeeds = loadedTumblrFeeds;
			rssFeeds = loadedRssFeeds;
            stockTwitsFeeds = loadedStockTwitsFeeds;
            pinterestFeeds = loadedPinterestFeeds;
            youtubeFeeds = loadedYoutubeFeeds;
            // Relies on loadFeeds having created all seven lists, even the empty ones, so that
            // every size() call succeeds.
            feedCount = loadedTwitterFeeds.size() + loadedInstagramFeeds.size() + loadedTumblrFeeds.size() + loadedRssFeeds.size() + loadedStockTwitsFeeds.size() + loadedPinterestFeeds.size() + loadedYoutubeFeeds.size();
			updateFeedCount(feedCount);
			totalFeedsText.setVisibility(View.VISIBLE);
			numberOfFeedsText.setVisibility(View.VISIBLE);
			totalFeedProgressBar.setVisibility(View.VISIBLE);
			// Each row's edit listener is built from this task, the feed id and its raw JSON, and
			// its delete listener from the task and the id. Rows are appended to whatever the
			// container already holds.
			for (int i = 0; i < twitterFeeds.size(); i++) {
				TwitterFeed t = (TwitterFeed) twitterFeeds.get(i);
				final int id = t.id;
				final String rawJson = t.rawJson;
				RelativeLayout item = createFeedRow(t, new AddTwitterFeedClickListener(this, id, rawJson), new DeleteTwitterFeedClickListener(this, id));
				twitterFeedsList.addView(item);
			}
			for (int i = 0; i < instagramFeeds.size(); i++) {
				InstagramFeed t = (InstagramFeed) instagramFeeds.get(i);

				final int id = t.id;
				final String rawJson = t.rawJson;
                RelativeLayout item = createFeedRow(t, new AddInstagramFeedClickListener(this, id, rawJson), new DeleteInstagramFeedClickListener(this, id));

				instagramFeedsList.addView(item);
			}

            for (int i = 0; i < youtubeFeeds.size(); i++) {
                YoutubeFeed t = (YoutubeFeed) youtubeFeeds.get(i);

                final int id = t.id;
                final String rawJson = t.rawJson;
                RelativeLayout item = createFeedRow(t, new AddYoutubeFeedClickListener(this, id, rawJson), new DeleteYoutubeFeedClickListener(this, id));

                youtubeFeedsList.addView(item);
            }

            for (int i = 0; i < tumblrFeeds.size(); i++) {
                TumblrFeed t = (TumblrFeed) tumblrFeeds.get(i);

                final int id = t.id;
                final String rawJson = t.rawJson;
                RelativeLayout item = createFeedRow(t, new AddTumblrFeedClickListener(this, id, rawJson), new DeleteTumblrFeedClickListener(this, id));

                tumblrFeedsList.addView(item);
            }

			for (int i = 0; i < rssFeeds.size(); i++) {
				RssFeed r = (RssFeed) rssFeeds.get(i);

				final int id = r.id;
				final String rawJson = r.rawJson;
                RelativeLayout item = createFeedRow(r, new AddRssFeedClickListener(this, id, rawJson), new DeleteRssFeedClickListener(this, id));

				rssFeedsList.addView(item);
			}

            for (int i = 0; i < pinterestFeeds.size(); i++) {
                PinterestFeed p = (PinterestFeed) pinterestFeeds.get(i);

                final int id = p.id;
                final String rawJson = p.rawJson;
                RelativeLayout item = createFeedRow(p, new AddPinterestFeedClickListener(this, id, rawJson), new DeletePinterestFeedClickListener(this, id));

                pinterestFeedsList.addView(item);
            }

            for (int i = 0; i < stockTwitsFeeds.size(); i++) {
                StockTwitsFeed t = (StockTwitsFeed) stockTwitsFeeds.get(i);

                final int id = t.id;
                final String rawJson = t.rawJson;
                RelativeLayout item = createFeedRow(t, new AddStocktwitsFeedClickListener(this, id, rawJson), new DeleteStocktwitsFeedClickListener(this, id));

                stockTwitsFeedsList.addView(item);
            }

			// The dialog is dismissed only after every provider's rows have been added.
			progressDialog.cancel();
		}

		@Override
		protected final void onPreExecute( ) {
			super.onPreExecute();
            if (!MyApp.isConnected()) {
                RMStyle.RMSnackBar(hostActivity.findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
                progressDialog.cancel();
                this.cancel(true);
            } else {
                progressDialog.show();
            }
		}

        @SuppressWarnings("ConstantConditions")
        private Void loadFeeds() {
            loadedTwitterFeeds = new ArrayList<>();
            loadedInstagramFeeds = new ArrayList<>();
            loadedTumblrFeeds = new ArrayList<>();
            loadedRssFeeds = new ArrayList<>();
            loadedPinterestFeeds = new ArrayList<>();
            loadedStockTwitsFeeds = new ArrayList<>();
            loadedYoutubeFeeds = new ArrayList<>();
            try {
                // The URL is the provider endpoint plus "?site_id=" and the site id, e.g. site 12
                // gives "...?site_id=12". The cache name, duration and flag are the same for every
                // provider, and the session id is passed along. Keys read here are screen_name,
                // id, rating and profile_image_url, and any missing key throws JSONException.
                String jsonResponse = CachedStringDownload.getStringFromUrl(Constants.feeds_twitter.concat("?site_id=").concat(Integer.toString(siteId)), "jsoncaches", 3600000L, true, RebelUserInfo.getSessionId());
                JSONArray arr = new JSONArray(jsonResponse);
                for (int i = 0; i < arr.length(); i++) {
                    TwitterFeed f = new TwitterFeed();
                    JSONObject o = arr.getJSONObject(i);
                    f.title = o.getString("screen_name");
                    f.rawJson = o.toString();
                    f.id = o.getInt("id");
                    f.rating = o.getInt("rating");
                    f.profileImageUrl = o.getString("profile_image_url");
                    loadedTwitterFeeds.add(f);
                }
            } catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException e) {
                Utils.printOrSendException(e);
                if (e instanceof CachedStringDownload.ConnectionException) connectionFailed = true;
            } catch (NullPointerException e) {
                connectionFailed = true;
            }

            try {
                // Instagram entries need name, id, rating and instagram_id. Each entry's raw JSON
                // is saved before any field is read.
                String jsonResponse = CachedStringDownload.getStringFromUrl(Constants.feeds_instagram.concat("?site_id=").concat(Integer.toString(siteId)), "jsoncaches", 3600000L, true, RebelUserInfo.getSessionId());
                JSONArray arr = new JSONArray(jsonResponse);
                for (int i = 0; i < arr.length(); i++) {
                    InstagramFeed f = new InstagramFeed();
                    JSONObject o = arr.getJSONObject(i);
                    f.rawJson = o.toString();
                    f.title = o.getString("name");
                    f.id = o.getInt("id");
                    f.rating = o.getInt("rating");
                    f.instagramId = o.getInt("instagram_id");

                    loadedInstagramFeeds.add(f);
                }
            } catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException e) {
                Utils.printOrSendException(e);
                if (e instanceof CachedStringDownload.ConnectionException) connectionFailed = true;
            } catch (NullPointerException e) {
                connectionFailed = true;
            }

            try {
                // YouTube entries take their title from "query". No rating is read, so it stays 0.
                String jsonResponse = CachedStringDownload.getStringFromUrl(Constants.feeds_youtube.concat("?site_id=").concat(Integer.toString(siteId)), "jsoncaches", 3600000L, true, RebelUserInfo.getSessionId());
                JSONArray arr = new JSONArray(jsonResponse);
                for (int i = 0; i < arr.length(); i++) {
                    YoutubeFeed f = new YoutubeFeed();
                    JSONObject o = arr.getJSONObject(i);
                    f.rawJson = o.toString();
                    f.title = o.getString("query");
                    f.id = o.getInt("id");

                    loadedYoutubeFeeds.add(f);
                }
            } catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException e) {
                Utils.printOrSendException(e);
                if (e instanceof CachedStringDownload.ConnectionException) connectionFailed = true;
            } catch (NullPointerException e) {
                connectionFailed = true;
            }

            try {
                // Tumblr feeds are not fetched from their own endpoint. They arrive through the
                // RSS endpoint and are split off by URL below, so both lists depend on this one
                // request.
                String jsonResponse = CachedStringDownload.getStringFromUrl(Constants.feeds_rss.concat("?site_id=").concat(Integer.toString(siteId)), "jsoncaches", 3600000L, true, RebelUserInfo.getSessionId());
                JSONArray arr = new JSONArray(jsonResponse);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);

                    // For example, a URL containing "tumblr.com/rss" makes a TumblrFeed, and any
                    // other URL makes an RssFeed. Both use the URL as the title.
                    if (o.getString("url").contains("tumblr.com/rss")) { // we need to separate the rss results into the 'proper' rss category and tumblr category
                        TumblrFeed f = new TumblrFeed();
                        f.rawJson = o.toString();
                        f.title = o.getString("url");
                        f.id = o.getInt("id");

                        loadedTumblrFeeds.add(f);
                    } else {
                        RssFeed f = new RssFeed();
                        f.rawJson = o.toString();
                        f.title = o.getString("url");
                        f.id = o.getInt("id");

                        loadedRssFeeds.add(f);
                    }
                }
            } catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException e) {
                Utils.printOrSendException(e);
                if (e instanceof CachedStringDownload.ConnectionException) connectionFailed = true;
            } catch (NullPointerException e) {
                connectionFailed = true;
            }

            try {
                // Pinterest entries use "name" for the title and read only the id besides.
                String jsonResponse = CachedStringDownload.getStringFromUrl(Constants.feeds_pinterest.concat("?site_id=").concat(Integer.toString(siteId)), "jsoncaches", 3600000L, true, RebelUserInfo.getSessionId());
                JSONArray arr = new JSONArray(jsonResponse);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    PinterestFeed f = new PinterestFeed();
                    f.rawJson = o.toString();
                    f.title = o.getString("name");
                    f.id = o.getInt("id");

                    loadedPinterestFeeds.add(f);
                }
            } catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException e) {
                Utils.printOrSendException(e);
                if (e instanceof CachedStringDownload.ConnectionException) connectionFailed = true;
            } catch (NullPointerException e) {
                connectionFailed = true;
            }

            try {
                // StockTwits entries use "name" for the title, like Pinterest.
                String jsonResponse = CachedStringDownload.getStringFromUrl(Constants.feeds_stocktwits.concat("?site_id=").concat(Integer.toString(siteId)), "jsoncaches", 3600000L, true, RebelUserInfo.getSessionId());
                JSONArray arr = new JSONArray(jsonResponse);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    StockTwitsFeed f = new StockTwitsFeed();
                    f.rawJson = o.toString();
                    f.title = o.getString("name");
                    f.id = o.getInt("id");

                    loadedStockTwitsFeeds.add(f);
                }
            }  catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException e) {
                Utils.printOrSendException(e);
                if (e instanceof CachedStringDownload.ConnectionException) connectionFailed = true;
            } catch (NullPointerException e) {
                connectionFailed = true;
            }

            return null;
        }

		final void updateFeedCount(int count) {
			// Fills the "__number_feeds__" placeholder in the localised string with the count.
			numberOfFeedsText.setText( getResources().getString(R.string.numberOfFeeds).replace("__number_feeds__", Integer.toString( count )));
			// Integer arithmetic: 7 feeds give 700/25 = 28, 25 feeds give 100, and more than 25
			// feeds give values above 100.
			totalFeedProgressBar.setProgress(( count * 100 )/25 );
		}

        @SuppressWarnings("ConstantConditions")
        private RelativeLayout createFeedRow(Feed feed, View.OnClickListener editAction, View.OnClickListener deleteAction) {
			Resources r = getResources();
			// Sizes are converted from dp to pixels: 5, 10, 30 and 140 dp become 10, 20, 60 and
			// 280 px at density 2.0.
			int margin = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
			int pad = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
			int imgWidth = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
			int txtWidth = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 140, r.getDisplayMetrics());

			RelativeLayout item = new RelativeLayout(hostActivity);
			// The feed id stored as a string under this tag key is how onActivityResult finds the
			// row for an edited feed.
			item.setTag( R.string.viewtag_layout_feed, String.valueOf(feed.id));
			item.setPadding(0, margin, 0, margin);

			//Feed Icon
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
			lp.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
			ImageView icon = new ImageView(hostActivity);
			icon.setImageResource(feed.iconResId);
			// The icon's view id is set to the server feed id. DeleteFeedTask looks up that id to
			// reach the row through the icon's parent.
			icon.setId(feed.id);
			item.addView(icon, lp);

			//Feed title
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule( RelativeLayout.RIGHT_OF, icon.getId() );
			lp.addRule( RelativeLayout.CENTER_VERTICAL );
			lp.setMargins( pad, 0, 0, 0 );
			TextView text = new TextView(hostActivity);
			// The shortened title is written back into the Feed object, so the object kept in the
			// list also holds the shortened title.
			feed.title = feed.title.replaceAll("^http(s)?://(www\\.)?", ""); //remove http and https and optional www prefixes from the titles
			text.setSingleLine(true);
			text.setText(feed.title);
			text.setWidth(txtWidth);
			text.setHorizontalFadingEdgeEnabled(true);
			item.addView(text, lp);

			//Edit & Delete buttons
			ViewGroup.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imgWidth);
			ViewGroup.LayoutParams btnDelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imgWidth);
			((LinearLayout.LayoutParams) btnLp).setMargins(0, 0, margin, 0);
			((LinearLayout.LayoutParams) btnDelLp).setMargins(0, 0, 0, 0);
			LinearLayout btnLayout = new LinearLayout(hostActivity);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Both buttons are inflated from the same slim gray layout with no parent and are told
			// apart only by their text and the edit tag.
			Button btnEdit = (Button) getActivity().getLayoutInflater().inflate(R.layout.helper_btn_slim_gray, null);
			btnEdit.setText(getResources().getString(R.string.edit));
			// tag the edit button so it can be told apart from the delete button
			btnEdit.setTag( R.string.viewtag_layout_feed, "btn_edit" );
			btnLayout.addView(btnEdit, btnLp);
			Button btnDelete = (Button) getActivity().getLayoutInflater().inflate(R.layout.helper_btn_slim_gray, null);
			btnDelete.setText(getResources().getString(R.string.del));
			btnLayout.addView(btnDelete, btnDelLp);
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imgWidth);
			lp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
			item.addView(btnLayout, lp);

            //add listeners
            if (editAction != null) {
                btnEdit.setOnClickListener(editAction);
            }
            if (deleteAction != null) {
                btnDelete.setOnClickListener(deleteAction);
            }

            return item;
        }
	}

	/**
	 * Deletes one feed on the server and, on success, removes it from its list and from the
	 * screen.
	 */
	final class DeleteFeedTask extends AsyncTask<Void, Void, Boolean> {
		final String feedType;
		final int feedId;

		@Override
		protected final Boolean doInBackground( Void... arg0 ) {
			// An unknown feed type gives an empty URL, and the task returns false without sending
			// any request.
			String restUrl = getContentAndFeedEndpoint(feedType, feedId);
			if ((restUrl.compareTo( "" ) !=0)) {
				HttpResponse r = SimpleRequest.DELETE( restUrl );
				if (r != null) {
					// The unread reply would keep its pooled connection.
					EntityUtils.consumeQuietly(r.getEntity());
				}
				// Only status 200 counts as success; any other status, or a null response, reports
				// failure.
				if ((r != null) && (r.getStatusLine().getStatusCode() == 200))
					return true;
			}
			return false;

		}

		@Override
		protected final void onPostExecute( final Boolean success ) {
			super.onPostExecute(success);
			if (success) {
				// The empty fallback list means an unknown type removes nothing, yet the "Feed
				// deleted" snackbar is still shown.
				ArrayList<? extends Feed> list = new ArrayList<>();
				if (feedType.equals( "twitter" )) {
					list = twitterFeeds;
				} else if (feedType.equals( "instagram" )) {
					list = instagramFeeds;
				} else if (feedType.equals( "rss" )) {
					list = rssFeeds;
				} else if (feedType.equals("pinterest")) {
                    list = pinterestFeeds;
                } else if (feedType.equals("tumblr")) {
                    list = tumblrFeeds;
                } else if (feedType.equals("stocktwits")) {
                    list = stockTwitsFeeds;
                } else if (feedType.equals("youtube")) {
                    list = youtubeFeeds;
                }
				// Breaking right after list.remove keeps the for-each loop from advancing its
				// iterator over a list that has just changed.
				for (Feed t : list) {
					if (t.id == feedId) {
						list.remove( t );
						// The view found by the feed id is the row's icon (see createFeedRow). Its
						// parent is the row, and removing the row's children clears its icon,
						// title and buttons.
						View feedListItem = ButterKnife.findById(getActivity(), t.id);
						ViewGroup feedListContainer = (ViewGroup) feedListItem.getParent();
						feedListContainer.removeAllViews();
						// The counter is lowered only when a matching id is found.
						loadFeedsTask.updateFeedCount(--feedCount);
						break;
					}
				}
				RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), "Feed deleted", RMStyle.RMSnackbarStyle.CONFIRM ).show();
			} else {
				RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), "Error deleting feed", RMStyle.RMSnackbarStyle.ALERT ).show();
			}
		}

		public DeleteFeedTask(final String feedType, final int feedId) {
			this.feedType = feedType;
			this.feedId = feedId;
		}
	}

	@SuppressWarnings("unused,deprecation")
    public static ContentandFeedsFragment newInstance(int siteId) {
		ContentandFeedsFragment f = new ContentandFeedsFragment();
		Bundle args = new Bundle();
		args.putInt( "siteid", siteId );
		f.setArguments( args );
		return f;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView(inflater, container, savedInstanceState);
		View send_view = inflater.inflate(R.layout.content_and_feeds, container, false);
		hostActivity = getActivity();
		placeholderImage = new ImageView(getActivity());

		// With no argument, -1 is used, and then no logo is looked up.
		siteId = getArguments().getInt("siteid", -1);
		if (siteId > 0) {
			logoUrl = RebelUserInfo.getSite(siteId).getDisplay_logo();
		}

		// The dialog is already visible from here, before the task's onPreExecute runs.
		progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.loading_content_and_feeds));
		totalFeedsText = (TextView) ButterKnife.findById( send_view, R.id.totalFeedsTv );
		numberOfFeedsText = (TextView) ButterKnife.findById( send_view, R.id.numberOfFeeds );
		totalFeedProgressBar = (ProgressBar) ButterKnife.findById( send_view, R.id.totalFeedProgressBar );
		twitterFeedsList = (LinearLayout) ButterKnife.findById( send_view, R.id.twitterFeedsList );
		instagramFeedsList = (LinearLayout) ButterKnife.findById( send_view, R.id.instagramFeedsList );
        tumblrFeedsList = (LinearLayout) ButterKnife.findById(send_view, R.id.tumblrFeedsList);
		rssFeedsList = (LinearLayout) ButterKnife.findById( send_view, R.id.rssFeedsList );
        pinterestFeedsList = (LinearLayout) ButterKnife.findById(send_view, R.id.pinterestFeedsList);
        stockTwitsFeedsList = (LinearLayout) ButterKnife.findById(send_view, R.id.stockTwitesFeedsList);
        youtubeFeedsList = (LinearLayout) ButterKnife.findById(send_view, R.id.youtubeFeedsList);
		addTwitterButton = (Button) ButterKnife.findById( send_view, R.id.addTwitter );
		addInstagramButton = (Button) ButterKnife.findById( send_view, R.id.addInstagram );
        addStockTwitsButton = (Button) ButterKnife.findById(send_view, R.id.addStockTwits);

        // these stay disabled until the provider info enables them
        addTwitterButton.setEnabled(false);
        addTwitterButton.setTextColor(getResources().getColor(R.color.fennovel_gray_dim));
        addInstagramButton.setEnabled(false);
        addInstagramButton.setTextColor(getResources().getColor(R.color.fennovel_gray_dim));
        addStockTwitsButton.setEnabled(false);
        addStockTwitsButton.setTextColor(getResources().getColor(R.color.fennovel_gray_dim));

		// The host must be an AppCompatActivity with a support action bar, or this cast or the
		// calls after it fail.
		AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
		actionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		actionBarActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
		actionBarActivity.getSupportActionBar().setTitle(R.string.content_and_feeds);

        if (!Utils.isEmpty(logoUrl)) {
            int newSize = (int) getResources().getDimension(R.dimen.actionbar_loaded_logo_size);
            boolean isCircle = getResources().getBoolean(R.bool.actionbar_logo_circle);
            FrescoUtils.loadActionBarIcon(logoUrl, newSize, isCircle, actionBarActivity);
        }

		addTwitterButton.setOnClickListener( this );
		addInstagramButton.setOnClickListener( this );
        addStockTwitsButton.setOnClickListener(this);
		ButterKnife.findById( send_view, R.id.addPinterest ).setOnClickListener( this );
        ButterKnife.findById(send_view, R.id.addTumblr).setOnClickListener(this);
		ButterKnife.findById( send_view, R.id.addRss ).setOnClickListener( this );
        ButterKnife.findById(send_view, R.id.addYoutube).setOnClickListener(this);

        boolean isWhiteLabel = WhiteLabelHelper.isWhiteLabel();

        // if white label build, get RestAdapter from white label adapter class
        // else, get base RestAdapter from Rebelfit class
        ProviderInfoServices.ProviderInfoService providerInfoService = (isWhiteLabel ? BootstrapWhitelabelAdapter.getRestAdapter() : RebelfitAdapter.getRestAdapter()).create(ProviderInfoServices.ProviderInfoService.class);
        // The white-label check picks which REST adapter builds the provider-info service. The
        // callback gets this fragment, and its answer can arrive before or after the feed load,
        // since the two run independently.
        providerInfoService.getInfo(siteId, new ProviderInfoCallback(ContentandFeedsFragment.this));

		loadFeedsTask = new LoadFeedsTask();

		// The task is started last, once every field it uses has been set.
		loadFeedsTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );

		return send_view;
	}

	/*
	 * ActionBar menu
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick( final View v ) {
		String feedType = "";
		switch (v.getId()) {
		case R.id.addTwitter:
			feedType = "twitter";
			break;
		case R.id.addInstagram:
			feedType = "instagram";
			break;
        case R.id.addYoutube:
            feedType = "youtube";
            break;
        case R.id.addTumblr:
            feedType = "tumblr";
            break;
		case R.id.addRss:
			feedType = "rss";
			break;
        case R.id.addPinterest:
            feedType = "pinterest";
            break;
        case R.id.addStockTwits:
            feedType = "stocktwits";
            break;
		}

		if (!feedType.equals( "" )) {
			Intent addFeed = new Intent( getActivity(), AddFeed.class );
			addFeed.putExtra( "type", feedType );
			addFeed.putExtra("site_id", siteId);
			// Request code 1 marks an add, which onActivityResult matches. The type and site id
			// extras tell AddFeed what to create.
			startActivityForResult( addFeed, 1 );
		}
	}

	@Override
    @SuppressWarnings("deprecation")
	public void onActivityResult( int requestCode, int resultCode, final Intent data ) {
		// Result code 3 is ignored for every request code, before any request code is checked.
		if (resultCode == 3) {
			return;
		}
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the Intent must carry the "type" and "result" extras; a missing
				// type throws at the first equals.
				String type = data.getStringExtra("type");
				String jsonResponseData = data.getStringExtra("result");
				try {
					JSONObject obj = new JSONObject(jsonResponseData);
					final Feed f;
					if (type.equals( "twitter" )) {
						f = new TwitterFeed();
					} else if (type.equals( "instagram" )) {
						f = new InstagramFeed();
					} else if (type.equals( "rss" )) {
						f = new RssFeed();
					} else if (type.equals( "pinterest" )) {
                        f = new PinterestFeed();
                    } else if (type.equals( "tumblr" )) {
                        f = new TumblrFeed();
                    } else if (type.equals( "stocktwits" )) {
                        f = new StockTwitsFeed();
                    } else if (type.equals( "youtube" )) {
                        f = new YoutubeFeed();
                    } else f = null;

					// An unrecognised type leaves f null, so no row is added, but the "Feed added"
					// snackbar below is still shown.
					if (f != null) {
						f.id = obj.getInt("id");

						// The JSON key used for the title depends on the provider: screen_name for
						// Twitter, query for YouTube, url for RSS and Tumblr, and name for every
						// other type.
						switch (type) {
							case "twitter":
								f.title = obj.getString("screen_name");
								break;
							case "youtube":
								f.title = obj.getString("query");
								break;
							case "rss":
							case "tumblr":
								f.title = obj.getString("url");
								break;
							default:
								f.title = obj.getString("name");
								break;
						}

						// Here the raw JSON is the full returned string, while loadFeeds stores
						// each array element's toString().
						f.rawJson = jsonResponseData;
						final int id = f.id;
						final String rawJsonData = f.rawJson;
						// New rows get the generic listeners, which take the type as an argument,
						// instead of the per-provider listeners used by LoadFeedsTask.
						AddFeedClickListener addClick = new AddFeedClickListener(this, id, type, rawJsonData);
						DeleteFeedClickListener delClick = new DeleteFeedClickListener(this, type, id);
						RelativeLayout feedItem = loadFeedsTask.createFeedRow(f, addClick, delClick);
						// This needs loadFeedsTask and the fragment lists to exist, which is true
						// only after the initial load has finished.
						loadFeedsTask.updateFeedCount(++feedCount);

						if (type.equals( "twitter" )){
							twitterFeeds.add(( TwitterFeed ) f);
							twitterFeedsList.addView(feedItem);
						} else if (type.equals( "instagram" )) {
							instagramFeeds.add((InstagramFeed) f);
							instagramFeedsList.addView(feedItem);
						} else if (type.equals( "rss" )) {
							rssFeeds.add((RssFeed) f);
							rssFeedsList.addView(feedItem);
						} else if (type.equals("pinterest")) {
                            pinterestFeeds.add((PinterestFeed) f);
                            pinterestFeedsList.addView(feedItem);
                        } else if (type.equals("tumblr")) {
                            tumblrFeeds.add((TumblrFeed) f);
                            tumblrFeedsList.addView(feedItem);
                        } else if (type.equals("stocktwits")) {
                            stockTwitsFeeds.add((StockTwitsFeed) f);
                            stockTwitsFeedsList.addView(feedItem);
                        } else if (type.equals("youtube")) {
                            youtubeFeeds.add((YoutubeFeed) f);
                            youtubeFeedsList.addView(feedItem);
                        }
					}
					RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), "Feed added", RMStyle.RMSnackbarStyle.CONFIRM ).show();
				} catch (JSONException e) {
                    Utils.printOrSendLog(e.getMessage());
				}
			} else if (resultCode == 4) {
                RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), "Error adding the feed, remember whitespace is not allowed.", RMStyle.RMSnackbarStyle.ALERT ).show();
            }

		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {

				// The confirmation is shown before the JSON is parsed, so it appears even if
				// parsing then fails.
				RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), "Feed edited", RMStyle.RMSnackbarStyle.CONFIRM ).show();
				String type = data.getStringExtra("type");
				String jsonResponseData = data.getStringExtra("result");
                int id;
				try {
					JSONObject obj = new JSONObject(jsonResponseData);
                    id = obj.getInt("id");
					LinearLayout feedList = null;
					if (type.equals( "twitter" )) {
						feedList = twitterFeedsList;
					} else if (type.equals( "instagram" )) {
						feedList = instagramFeedsList;
					} else if (type.equals( "rss" )) {
						feedList = rssFeedsList;
					} else if (type.equals( "pinterest" )) {
                        feedList = pinterestFeedsList;
                    } else if (type.equals( "tumblr" )) {
                        feedList = tumblrFeedsList;
                    } else if (type.equals( "stocktwits" )) {
                        feedList = stockTwitsFeedsList;
                    } else if (type.equals( "youtube" )) {
                        feedList = youtubeFeedsList;
                    }

					// The edited feed's type picks which provider container is searched for the
					// matching row.
					int listCount = feedList.getChildCount();
					Resources r = getResources();
					String edit = r.getString(R.string.edit);

					for ( int i = 0 ; i < listCount ; i ++ ) {
	                    RelativeLayout feedLayout = (RelativeLayout) feedList.getChildAt( i );
	                    // Rows are matched by the string tag that createFeedRow set from the feed
	                    // id, e.g. id 42 matches the tag "42".
	                    if (feedLayout.getTag( R.string.viewtag_layout_feed ).equals( String.valueOf(id))) {
                            int count = feedLayout.getChildCount();
                            for (int j = 0; j < count; j++) {
                                View v = feedLayout.getChildAt(j);
                                if (LinearLayout.class.isAssignableFrom(v.getClass())) {
                                    LinearLayout llButtons = (LinearLayout) v;
                                    int buttonCount = llButtons.getChildCount();
                                    for (int k = 0; k < buttonCount; k++) {
                                        v = llButtons.getChildAt(k);
                                        if (Button.class.isAssignableFrom(v.getClass())) {
                                            Button editButton = (Button) v;
                                            // The edit button is recognised by its text matching
                                            // the localised "edit" string, not by its tag.
                                            if (editButton.getText().equals(edit)) {
                                                id = obj.getInt("id");
                                                // Swapping the listener makes the next edit start
                                                // from the JSON that has just been returned, instead
                                                // of the data captured when the row was built.
                                                editButton.setOnClickListener(new AddFeedForResultClickListener(this, id, type, jsonResponseData));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
	                    }
                    }

				} catch (JSONException e) {
                    Utils.printOrSendLog(e.getMessage());
				}
			} else if (resultCode == 4) {
                RMStyle.RMSnackBar( hostActivity.findViewById( android.R.id.content ), "Error editing the feed.", RMStyle.RMSnackbarStyle.ALERT ).show();
            }
		}


	}

	@SuppressLint("ValidFragment")
	public class DeleteFeedDialogFragment extends BaseDialogFragment {
		final ContentandFeedsFragment contentFragment = ContentandFeedsFragment.this;
		final String feedType;
		final int feedId;

		public DeleteFeedDialogFragment( final String feedType, final int feedId ) {
			super();
			this.feedType = feedType;
			this.feedId = feedId;
		}

		@Override
		public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
			// Lets a tap outside the dialog dismiss it, which has the same effect as choosing
			// Cancel.
			getDialog().setCanceledOnTouchOutside(true);
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public Dialog onCreateDialog( final Bundle savedInstanceState ) {
			// The Delete button's listener and the Cancel button's listener each receive this
			// dialog, so they can read feedType and feedId.
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Delete feed?")
				.setPositiveButton( "Delete", new DeleteFeedConfirmListener(this) )
				.setNegativeButton( "Cancel", new DeleteFeedCancelListener(this) );
			return builder.create();
		}
	}

	/**
	 * Shared shape of a feed row's data. The title is shortened in place by createFeedRow; the id
	 * is the server id and also serves as the row tag and the icon view id; rating is filled only
	 * for Twitter and Instagram; each subclass constructor sets the icon resource.
	 */
	private abstract class Feed {
		public String title;
		public int id;
		public int rating;
		public int iconResId;
		public String rawJson;
	}

	private final class TwitterFeed extends Feed {
		public String profileImageUrl;

		public TwitterFeed() {
			super();
			this.iconResId = R.drawable.twitter_blue;
		}
	}

	private final class InstagramFeed extends Feed {
		public int instagramId;

		public InstagramFeed() {
			super();
			this.iconResId = R.drawable.instagram_color;
		}
	}

    /**
     * Extends RssFeed, so the RssFeed constructor first sets the RSS icon and this constructor
     * then replaces it with the Tumblr icon.
     */
    private final class TumblrFeed extends RssFeed {
        public TumblrFeed() {
            super();
            this.iconResId = R.drawable.tumblr_icon;
        }
    }

	private class RssFeed extends Feed {
		public RssFeed() {
			super();
			this.iconResId = R.drawable.rss_color;
		}
	}

    private final class PinterestFeed extends Feed {
        public PinterestFeed() {
            super();
            this.iconResId = R.drawable.pinterest_color;
        }
    }

    private final class StockTwitsFeed extends Feed {
        public StockTwitsFeed() {
            super();
            this.iconResId = R.drawable.stock_twits;
        }
    }

    private final class YoutubeFeed extends Feed {
        public YoutubeFeed() {
            super();
            this.iconResId = R.drawable.youtube_color;
        }
    }

	@Override
	public String getFragmentTrackerName() {
		return "Content And Feeds";
	}

}
