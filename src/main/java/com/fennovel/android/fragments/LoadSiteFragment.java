/*
 * Searches sites by name through a SearchView that is placed in the action bar and expanded at
 * once. Each query change cancels the previous UpdateAdapterAsync and starts another. That task
 * fetches the autocomplete JSON, turns it into ModelHolder rows and, on the UI thread, stores the
 * raw array in suggestionsArray and hands the rows to MyAdapter. Tapping a row combines the row's
 * name and title with the logo and id read from suggestionsArray at the same position, then opens
 * RebelSite. Collapsing the search or pressing home finishes the activity.
 */
package com.fennovel.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSiteFragment extends BaseFragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

	private MyAdapter adapter;
	/**
	 * The latest search task, cancelled when a new query arrives or a row is tapped.
	 */
	private AsyncTask<String, Void, ModelHolder[]> previousTask;
	/**
	 * The raw JSON behind the adapter's rows. It is replaced together with the adapter data, so
	 * position i refers to the same suggestion in both.
	 */
	private JSONArray suggestionsArray;

	public static LoadSiteFragment newInstance() {
		LoadSiteFragment fragment = new LoadSiteFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.loadsite, container, false);
		final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		adapter = new MyAdapter();
		// Starts with an empty array so getCount has an array to measure before the first query
		// completes.
		adapter.setData(new ModelHolder[]{});
		ListView suggestionsListView = ButterKnife.findById(rootView, R.id.suggestionsListView);
		suggestionsListView.setAdapter(adapter);
		suggestionsListView.setOnItemClickListener(this);
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		previousTask.cancel(true);
		try {

			final ModelHolder item = adapter.getItem(position);
			// The logo and id come from the raw JSON at the tapped position. The name comes from
			// the ModelHolder, so its spaces are already replaced by "%20".
			JSONObject suggestion = suggestionsArray.getJSONObject(position);
			Intent intent = new Intent(getActivity(), RebelSite.class);
			intent.putExtra("sitename", item.suggestedSiteName);
			intent.putExtra("sitetitle", item.suggestedSiteTitle);
			intent.putExtra("sitelogo", suggestion.getString("logo"));
			intent.putExtra("siteid", suggestion.getInt("id"));
			startActivity(intent);
		} catch (JSONException jse) {
			Utils.printOrSendLog(jse.getMessage());
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Finishes the activity and then still passes the item on to the superclass.
				getActivity().finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		SearchView searchView = new SearchView(((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
		searchView.setQueryHint("Search sites\u2026");
		searchView.setOnQueryTextListener(this);

		MenuItem searchItem = menu.add("Search").setIcon(android.R.drawable.ic_menu_search);
		MenuItemCompat.setActionView(searchItem, searchView);
		// Combined with expandActionView below, the search box opens as soon as the menu is built.
		MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		MenuItemCompat.expandActionView(searchItem);

		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Closing the search field closes the whole screen.
				getActivity().finish();
				return true;
			}
		});
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling. Results here come
		// only from text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		if (previousTask != null) {
			previousTask.cancel(true);
		}
		// Runs on the thread pool so a new query does not wait behind a slower earlier request.
		previousTask = new UpdateAdapterAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
		return true;
	}

	@Override
	public String getFragmentTrackerName() {
		return "Search Site";
	}

	public class ModelHolder {
		public String suggestedSiteTitle;
		public String siteLogo;
		public String suggestedSiteName;
	}


	static final class SuggestionRowHolder {
		public TextView title;
		public TextView siteName;
		public SimpleDraweeView logo;
	}


	public class MyAdapter extends BaseAdapter {

		ModelHolder[] items;

		public void setData(ModelHolder[] items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public ModelHolder getItem(int i) {
			return items[i];
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0. Click handling uses the position instead.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			SuggestionRowHolder holder;
			// Inflates a row only when there is no recycled view, and keeps its child views in a
			// tagged holder for reuse.
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.suggestion_row, viewGroup, false);
				holder = new SuggestionRowHolder();
				holder.title = ButterKnife.findById(view, R.id.suggestedSiteTitle);
				holder.siteName = ButterKnife.findById(view, R.id.suggestedSiteName);
				holder.logo = ButterKnife.findById(view, R.id.sitelogo);
				view.setTag(holder);
			} else {
				holder = (SuggestionRowHolder) view.getTag();
			}
			ModelHolder suggestion = items[i];

			holder.title.setText(suggestion.suggestedSiteTitle);
			holder.siteName.setText(suggestion.suggestedSiteName);
			if (!Utils.isEmpty(suggestion.siteLogo)) {
				holder.logo.setImageURI(Uri.parse(suggestion.siteLogo));
			} else {
				// Clears the image explicitly so a recycled row does not keep the previous row's
				// logo.
				holder.logo.setImageURI((Uri) null);
			}
			return view;
		}
	}


	public class UpdateAdapterAsync extends AsyncTask<String, Void, ModelHolder[]> {

		JSONArray tmpJsonArray;

		@Override
		protected ModelHolder[] doInBackground(String... params) {
			ModelHolder[] ret = new ModelHolder[]{};
			try {
				String body = CachedStringDownload.getStringFromUrl(Constants.autocomplete_sitename + Uri.encode(params[0]) + "#" + RebelUserInfo.getSessionId(),
						"jsoncaches", 3600 * 1000, false, RebelUserInfo.getSessionId(), true);
				tmpJsonArray = new JSONArray(body);
				final int numSuggestions = tmpJsonArray.length();
				ret = new ModelHolder[numSuggestions];
				// Builds one ModelHolder per JSON object, in array order, keeping positions
				// aligned with tmpJsonArray.
				for (int i = 0; i < numSuggestions; i++) {
					final JSONObject object = tmpJsonArray.getJSONObject(i);
					ModelHolder holder = new ModelHolder();
					holder.suggestedSiteTitle = object.getString("title");
					// Trims the name and replaces spaces, so " my site " becomes "my%20site". This
					// form is both displayed and sent as the "sitename" extra.
					holder.suggestedSiteName = object.getString("name").trim().replace(" ", "%20");
					holder.siteLogo = object.getString("logo");
					ret[i] = holder;
				}
			} catch (CachedStringDownload.AuthException | CachedStringDownload.ConnectionException | JSONException ae) {
				// Any download, auth or JSON failure yields an empty list, which clears the
				// displayed suggestions.
				ret = new ModelHolder[]{};
				Utils.printOrSendLog(ae.getMessage());
			}
			return ret;
		}

		@Override
		protected void onPostExecute(ModelHolder[] modelHolders) {
			super.onPostExecute(modelHolders);

			// Runs on the UI thread and sets both fields together, keeping the positions used in
			// onItemClick in step with the visible rows.
			suggestionsArray = tmpJsonArray;
			adapter.setData(modelHolders);

		}
	}
}
