/*
 * Lists the user's sites from RebelUserInfo.getUserSites and keeps the list in step with EventBus
 * events. The fragment is on the bus from onCreate to onDestroy. RebelUserSitesUpdated and
 * NewSiteCreated do their work on the UI thread, or set refreshPending when no activity is
 * attached so that onResume reloads the list instead. Tapping a site hands it to the hosting
 * activity's OnOptionSelected and posts ToggleMySites, and a long press opens
 * DeleteSiteDialogFragment. DeleteSiteAsync takes the row out of the list at once, sends an HTTP
 * DELETE, and puts the row back if the request fails.
 */
package com.fennovel.android.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.activities.LaunchSite;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.events.NewSiteCreated;
import com.fennovel.android.events.RebelUserSitesUpdated;
import com.fennovel.android.events.ToggleMySites;
import com.fennovel.android.site;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Handles the display of the list of sites on the rebel user account
 * Also handles the launch site button
 *
 */
public class MySitesFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Assigned in onCreateView; onClick uses it for the launch-site event.
	 */
	private RMTracker tracker;
	MySitesAdapter mysitesAdapter;
	
	/**
	 * The hosting activity, cast in onAttach; onItemClick reports the chosen site through it.
	 */
	private OnOptionSelected listener;

	ListView lvw;
	public GeneralSwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set when an event arrives while no activity is attached; onResume checks it and reloads the
	 * whole site list.
	 */
	boolean refreshPending = false;
	
    @Override
    public String getFragmentTrackerName() {
        return null;
    }
	
	// for events model
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Events are delivered for the whole time between onCreate and onDestroy, even when no
		// view or activity exists, so the handlers below check for a missing activity or layout.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
    public static MySitesFragment newInstance() {
        return new MySitesFragment();
    }
    
    /**
     * Handlers run on the thread that posted the event, so the list refresh is sent to the UI
     * thread; the spinner is stopped only once the layout exists.
     */
    public void onEvent(final RebelUserSitesUpdated  e) {
		if (mSwipeRefreshLayout != null)
			mSwipeRefreshLayout.setRefreshing(false);

    	if (getActivity() == null)
    		refreshPending = true;
    	else
    		getActivity().runOnUiThread(new SitesRefreshRunnable(this));
	}
    
    /**
     * This fragment also receives the ToggleMySites that it posts itself from onItemClick.
     */
    public void onEvent(final ToggleMySites  e) {
		mSwipeRefreshLayout.setRefreshing(false);
	}

    /**
     * When detached, only the flag is set, so onResume reloads the full list rather than adding
     * just the one new site.
     */
    public void onEvent(final NewSiteCreated  e) {
    	if (getActivity() == null)
    		refreshPending = true;
    	else
    		getActivity().runOnUiThread(new AddNewSiteRunnable(this, e));
    }

    
	/**
	 * onCreateView has already created mysitesAdapter by the time onResume runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// in case the RebelUserSitesUpdated event happened while not in this fragment
    	if (refreshPending) 
    		mysitesAdapter.refreshSites();
	}

	// called when the fragment is attached to its activity
	// assure that the hosting activity has implemented OnOptionSelected interface
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails early with a message naming the activity if it does not implement
		// OnOptionSelected, instead of failing later on the first site tap.
		try {
			listener = (OnOptionSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnOptionSelected");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_mysites, container, false);
		// define the tracker for this fragment
		tracker = RMTracker.getInstance();

        // The adapter takes its snapshot of the user's sites here; later changes appear only
        // through refreshSites, add or remove.
        mysitesAdapter = new MySitesAdapter(getActivity());

		mSwipeRefreshLayout = ButterKnife.findById(v, R.id.swipe_to_refresh);
		mSwipeRefreshLayout.setOnRefreshListener(new SitesSwipeRefreshListener(this));
		
        lvw = ButterKnife.findById(v, R.id.listView);
        lvw.setDivider(null);
        lvw.setAdapter(mysitesAdapter);
        lvw.setOnItemClickListener(this);
        lvw.setOnItemLongClickListener(this);
        mSwipeRefreshLayout.setOnChildScrollUpListener(new ChildScrollUpChecker(this));

        // removing progress bar and loading txt
        v.findViewById(R.id.progressBar).setVisibility(View.GONE);
        v.findViewById(R.id.textViewLoading).setVisibility(View.GONE);
        
		return v;
	}

	// called when the user clicks on a site
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// managing clicks on the ListView itens
		if (mysitesAdapter.getItem(position) != null) {
		    // callback to the hosting activity
			listener.onSiteSelected((site) mysitesAdapter.getItem(position));
			EventBus.getDefault().post(new ToggleMySites());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // Returns true to consume the long press when a site exists; the dialog is given the site
        // id, row position and title it needs to delete and restore the row.
        if (mysitesAdapter.getItem(position) == null)
            return false;
        else {
            DeleteSiteDialogFragment dialog = new DeleteSiteDialogFragment(this, mysitesAdapter.getItem(position).getSiteid(),
                    position, mysitesAdapter.getItem(position).getTitle());
            dialog.show(getFragmentManager(), "");
            return true;
        }
	}


	/**
	 * On Jelly Bean and later, the activity opens with a scale-up animation from the clicked
	 * view's full bounds; older versions start it without options.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// managing launch site clicks
		case R.id.imageViewLaunchSite:
		case R.id.textViewLaunchSite:
			tracker.sendEvent("right_side", "Click", "Launch site", null);
			Intent intent = new Intent(getActivity(), LaunchSite.class);
			
			if (Utils.hasJellyBean()) {
				ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
				getActivity().startActivity(intent, options.toBundle());
			} else
				startActivity(intent);
			
			break;
		}
	}
	
	/**
	 * Adapter for the MySites ListView, backed by the sites of the rebel user
	 */
	public class MySitesAdapter extends BaseAdapter {
		private final Context context;
		private ArrayList<site> sites = (ArrayList<site>) RebelUserInfo.getUserSites();

		public MySitesAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Swaps in a fresh list from RebelUserInfo and redraws the rows.
		 */
		public void refreshSites() {
			sites = (ArrayList<site>) RebelUserInfo.getUserSites();
			notifyDataSetChanged();
		}

		/**
		 * Both calls shift the rows after position; an out-of-range position throws
		 * IndexOutOfBoundsException, which DeleteSiteAsync catches.
		 */
		public void remove(int position) {
			this.sites.remove(position);
			notifyDataSetChanged();
		}

        public void add(int position, site site) {
            this.sites.add(position, site);
            notifyDataSetChanged();
        }

		/**
		 * Appends only if the site's id differs from the second-to-last site's id and its title
		 * differs from the last site's title. For example, with [A id 1, B id 2], a site C with id
		 * 3 is added because 3 differs from 1 and "C" differs from "B". At least two sites must be
		 * present, or get(size - 2) throws.
		 */
		public void addExtraSite(site site) {
			boolean injected;
			if (site.getSiteid() != this.sites.get(this.sites.size() - 2).getSiteid() && !site.getTitle().equals(this.sites.get(this.sites.size() - 1).getTitle())) {
				this.sites.add(site);
				injected = true;
			} else
				injected = false;

			if (injected)
				notifyDataSetChanged();
			else
				notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sites != null ? sites.size() : 0;
		}

		@Override
		public site getItem(int position) {
			// A position of -1, which AdapterView uses for no selection, and a missing list both
			// give null.
			return position == -1 || sites == null ? null : sites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position == -1 || sites == null ? 0 : (sites.get(position).getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// convertView null if view hasn't been inflated yet
            SiteListViewHolder viewHolder;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.mysites_item, parent, false);
                // configure view holder
                viewHolder = new SiteListViewHolder();
                viewHolder.title = (TextView) ButterKnife.findById(rowView, R.id.sitetitle);
                viewHolder.logo = (SimpleDraweeView) ButterKnife.findById(rowView, R.id.sitelogo);
                rowView.setTag(viewHolder);
			} else
				viewHolder = (SiteListViewHolder) rowView.getTag();

			// fill data
			site site = sites.get(position);
            viewHolder.title.setText(site.getName());
            if (!Utils.isEmpty(site.getDisplay_logo())) {
                Uri imageUrl = Uri.parse(site.getDisplay_logo());
                viewHolder.logo.setImageURI(imageUrl);
            } else {
                viewHolder.logo.setImageURI((Uri) null);
            }
            // The title view carries the site id as its plain tag.
            viewHolder.title.setTag(site.getSiteid());

			return rowView;
		}
	}

	/**
	 * View holder for a row of the sites list: the site title and logo
	 */
	static final class SiteListViewHolder {
        public TextView title;
        public SimpleDraweeView logo;
	}

	/**
	 * Interface that will be implemented by the hosting activity
	 */
	public interface OnOptionSelected {
		public void onSiteSelected(site s);
	}

    /**
     * A framework-recreated dialog comes through the empty constructor with parentFragment null,
     * and onCreateDialog then restores its state from the arguments and the target fragment.
     */
    @SuppressLint("ValidFragment")
    public static class DeleteSiteDialogFragment extends BaseDialogFragment {

        int position;
        long siteId;
        private String siteTitle;
        MySitesFragment parentFragment;

        public DeleteSiteDialogFragment() {
        }

        /**
         * The site and row travel in the arguments and the list is kept as the target fragment, so
         * a recreated dialog finds them again.
         */
        public DeleteSiteDialogFragment(MySitesFragment parent, long id, int pos, String title) {
            super();
            siteId = id;
            position = pos;
            siteTitle = title;
            parentFragment = parent;
            Bundle args = new Bundle();
            args.putLong("site_id", id);
            args.putInt("position", pos);
            args.putString("title", title);
            setArguments(args);
            setTargetFragment(parent, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A tap outside the dialog dismisses it.
            getDialog().setCanceledOnTouchOutside(true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public @NonNull
        Dialog onCreateDialog(Bundle savedInstanceState) {
            // The fields are null only after recreation, so they are read back from the Bundle and
            // target fragment that the four-argument constructor saved.
            if (parentFragment == null) {
                parentFragment = (MySitesFragment) getTargetFragment();
                siteId = getArguments().getLong("site_id");
                position = getArguments().getInt("position");
                siteTitle = getArguments().getString("title");
            }
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Do you really want to remove '" + siteTitle + "' site ?")
                    .setPositiveButton("Yes, Remove Site", new DeleteSiteConfirmListener(this))
                    .setNegativeButton("No, Cancel", new DeleteSiteCancelListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }

    }


    /**
     * Takes the row out before the request and puts it back only if the request fails, so the list
     * changes at once.
     */
    public class DeleteSiteAsync extends AsyncTask<Long, Void, Boolean> {

        private final int position;
        private site removedSite;

        public DeleteSiteAsync(int pos) {
            super();
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs before the background step; a position outside the list cancels the task.
            try {
                removedSite = mysitesAdapter.getItem(position);
                mysitesAdapter.remove(position);
            } catch (IndexOutOfBoundsException e) {
                cancel(true);
            }
        }

        @Override
        protected Boolean doInBackground(Long... params) {

            // The site id replaces the "<site_id>" placeholder in Constants.site_commmands; an id
            // of 42 puts "42" in its place.
            Long id = params[0];
            String requestURL = Constants.site_commmands.replace("<site_id>", Long.toString(id));

            // configure the http url connection
            FennoVelRequestUtils.configureHttpUrlConnection();

            // A null response counts as a failure, as does any status other than 200 or 201.
            HttpResponse httpResponse = SimpleRequest.DELETE(requestURL);
            boolean result = false;
            if (httpResponse != null) {
                // Deleted with success
                if (httpResponse.getStatusLine().getStatusCode() == 200 || httpResponse.getStatusLine().getStatusCode() == 201) {
                    result = true;
                }
                // The unread reply would keep its pooled connection.
                EntityUtils.consumeQuietly(httpResponse.getEntity());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // On success the user's sites are reloaded from the server; on failure the saved site
            // goes back at its old position, restoring the list order. Snackbars are shown only
            // while an activity is attached.
            if (result) {
                if (getActivity() != null) {
                    RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), "Site Deleted", RMStyle.RMSnackbarStyle.CONFIRM).show();
                    // refresh sites on user
                    RebelUserInfo.refreshUserSites(getActivity());
                }
            } else {
                mysitesAdapter.add(position, removedSite);
                if (getActivity() != null) {
                    RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), "Error deleting Site", RMStyle.RMSnackbarStyle.ALERT).show();
                }
            }

        }
    }
}
