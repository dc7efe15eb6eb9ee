/*
 * Shows a user's drafts for one site in a two-column staggered grid, either saved drafts or drafts
 * sent for review, chosen by the type argument. onCreateView reads the arguments, sets up the
 * adapter and calls loadDrafts, which starts a background thread when connected; displayDrafts and
 * cacheDrafts hand loaded lists to a UI-thread updater and a background writer. Each row's popup
 * button opens a menu whose choice edits a draft, publishes it, or removes it through the
 * white-label service once DeletePostDialog reports back through onDeletePost. A section spinner
 * picks the subpage that keys the cache and the follow toggle, whose state is kept per section in
 * followStates.
 */
package com.fennovel.android.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.site.FollowSectionBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.adapters.viewholders.PostViewHolder;
import com.fennovel.android.fragments.interfaces.OnDeleteActionListener;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.OffsetRecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Fragment for present the drafts saved by user, including drafts to be reviewed (publication requests)
 */
public class DraftsFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener, OnDeleteActionListener
{
	public static final String ARG_SITE_ID = "siteId";

	/**
	 * The type field is compared against these values; TYPE_DRAFT_FOR_REVIEW is also what
	 * onCreateView falls back to when arguments are missing.
	 */
	public final static int TYPE_SAVED_DRAFT 	  = 1;
	public final static int TYPE_DRAFT_FOR_REVIEW = 2;	// Default type
	public final static String ARG_TYPE = "type";

	public final static String ARG_FORCE_UPDATE = "force_update";

	/**
	 * Site the drafts belong to, taken from the arguments; it stays 0 when no arguments were
	 * given.
	 */
	int siteId;
	@Bind(R.id.swipe_to_refresh) public GeneralSwipeRefreshLayout mSwipeRefreshLayout;
	@Bind(R.id.progressBar) public ProgressBar mProgressBar;
	@Bind(R.id.textViewLoading) public TextView mTextviewLoading;
	@Bind(R.id.draft_recycler_view)	public OffsetRecyclerView mRecyclerView;
	@Nullable @Bind(R.id.follow_section_button) public Button mFollowSectionButton;
	@Nullable @Bind(R.id.stageFunctions) public LinearLayout mStageFunctions;
	@Nullable @Bind(R.id.stagesSpinner) public Spinner mStagesSpinner;
	/**
	 * Zero until onCreateView reads the arguments, which is how setMenuVisibility tells whether
	 * tracking must be deferred.
	 */
	int type;
	ArrayList<SubPageVO> subPages;
	SavedDraftListAdapter adapter;
	/**
	 * Flags read by loadDrafts: userVisible gates the offline snackbar and the refresh spinner,
	 * and a load thread starts only when connected and at least one of needsLoad, pendingRefresh
	 * or forceUpdate is true.
	 */
	boolean pendingRefresh;
	boolean userVisible;
	boolean needsLoad = true;
	boolean forceUpdate = false;

	/**
	 *  The mapping for follow/unfollow states
	 *  key: sectionId
	 *  value: boolean
     */
	HashMap<Integer, Boolean> followStates = new HashMap<>();

	/**
	 * Created in onCreate, so the popup actions, follow toggle and deletes can only call these
	 * services from then on.
	 */
	private SiteServices siteServices;

	private RMTracker tracker;
	//for whitelabel apis
	BootstrapWhitelabelServices.BootstrapWhitelabelService whitelabelService;

	@Override
	public String getFragmentTrackerName() {
		return null;
	}

	/**
	 * The values go into the argument Bundle so that a fragment recreated by the system reads the
	 * same site, type and force flag in onCreateView.
	 */
	public static DraftsFragment newInstance(int siteId, int type, boolean forceUpdate)
	{
		DraftsFragment fragment = new DraftsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SITE_ID, siteId);
		args.putInt(ARG_TYPE, type);
		args.putBoolean(ARG_FORCE_UPDATE, forceUpdate);
		fragment.setArguments(args);
		return fragment;
	}

	public DraftsFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Both service proxies come from one RestAdapter and are built before onCreateView, since
		// every later user of them runs after the view exists.
		tracker = RMTracker.getInstance();

		RestAdapter retrofit = FennoVelRequestUtils.getRestAdapter();

		whitelabelService = retrofit.create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
		siteServices = retrofit.create(SiteServices.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_draft_staggered_listview, container, false);
		ButterKnife.bind(this, view);

		// Defaults to review drafts; getInt also falls back to TYPE_DRAFT_FOR_REVIEW when the
		// bundle lacks the key, while a missing site id reads as 0.
		this.type = TYPE_DRAFT_FOR_REVIEW;
		if (getArguments() != null)
		{
			this.siteId = getArguments().getInt(ARG_SITE_ID);
			this.type = getArguments().getInt(ARG_TYPE, TYPE_DRAFT_FOR_REVIEW);
			forceUpdate = getArguments().getBoolean(ARG_FORCE_UPDATE, false);
		}

		mSwipeRefreshLayout.setOnRefreshListener(new DraftsRefreshListener(this));
		mSwipeRefreshLayout.setOnChildScrollUpListener(new DraftsChildScrollListener(this));

		// Two vertical staggered columns; the adapter receives the draft type and keeps it as
		// draftType.
		StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		adapter = new SavedDraftListAdapter(getActivity(), this, type);
		mRecyclerView.setAdapter(adapter);
		loadDrafts();

		// Both in-layout loading views are hidden right after loadDrafts, leaving the
		// swipe-refresh spinner as the only progress indicator.
		view.findViewById(R.id.progressBar).setVisibility(View.GONE);
		view.findViewById(R.id.textViewLoading).setVisibility(View.GONE);

		// Special case- there is a timing issue with events from the menu
		if (pendingTrack) {
			pendingTrack = false;
			if (type > 0) {
				RMTracker.getInstance().trackPageView(type == TYPE_DRAFT_FOR_REVIEW ? "Draft For Review" : "Saved Draft");
			}
		}


		return view;
	}

	/**
	 * Load drafts in the background.
	 * When offline, it hides the loaders / progress instead.
	 */
	final void loadDrafts()
	{
		// When offline, the snackbar appears only if the page is visible, but every progress
		// indicator is stopped either way.
		if (!MyApp.isConnected()) {
			if (userVisible) {
				RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content),
						getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
			}
			mSwipeRefreshLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			mTextviewLoading.setVisibility(View.GONE);
		} else if (userVisible && needsLoad) {
			mSwipeRefreshLayout.setRefreshing(true);
		}

		// Connectivity is checked again here. For example, connected with needsLoad and
		// pendingRefresh false but forceUpdate true still starts a load, just without the spinner,
		// which needs userVisible and needsLoad.
		if (MyApp.isConnected() && (needsLoad || pendingRefresh || forceUpdate)) {

			new Thread(new DraftsLoadRunnable(this)).start();

		}
	}

	// Shows the loaded drafts on the UI thread
	void displayDrafts(List list)
	{
		// getActivity() is null once the fragment is detached, so results arriving after that are
		// dropped.
		if (isAdded()) {
			getActivity().runOnUiThread(new DraftsUiUpdater(this, list));
		}
	}

	// Stops the loading views once a response has arrived
	void endLoading()
	{
		// Changes views directly, so callers must already be on the UI thread.
		mProgressBar.setVisibility(View.GONE);
		mTextviewLoading.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	// Stores the loaded drafts on a background thread
	void cacheDrafts(List list)
	{
		// Runs the write on a new thread so the UI thread is not blocked.
		new Thread(new DraftsCacheWriter(this, list)).start();
	}

	// Key of the stored drafts response for the current type, site and section
	String getCacheKey()
	{
		String key;
		// Example with siteId 42: saved drafts with subpage 7 selected give
		// saved_drafts_response_tag_7, and with none selected saved_drafts_response_initial_42.
		// Review drafts give drafts_response_initial_42 whatever section is chosen, and any other
		// type gets an empty key.
		switch (type) {
			case TYPE_SAVED_DRAFT:
				key = selectedSubPage != null ? "saved_drafts_response_tag_" + selectedSubPage.getId()
						: "saved_drafts_response_initial_" + Integer.toString(siteId);
				break;
			case TYPE_DRAFT_FOR_REVIEW:
				key = "drafts_response_initial_" + Integer.toString(siteId);
				break;
			default:
				key = "";
				break;
		}
		return key;
	}

	final void setFollowState(Boolean isSectionFollowed) {
		// Skips when detached because getActivity() would be null; the view update is posted to
		// the UI thread, so callers on other threads may use this.
		if (! this.isAdded()) return;

		getActivity().runOnUiThread(new FollowSectionStateRunnable(this, isSectionFollowed));
	}

	@OnClick(R.id.follow_section_button)
	public void toggleFollow() {
		// The button's selected state is taken as the current follow state; selectedSubPage must
		// already have been set by onItemSelected.
		if (mFollowSectionButton.isSelected()) {
			// we're currently viewing a followed section,
			// and we want to un-follow this section.
			int siteId = WhiteLabelHelper.getWhiteLabelSiteId();
			int subsiteId = (int) selectedSubPage.getId();
			FollowSectionBody body = FollowSectionBody.unfollowInstance(siteId, subsiteId);
			// The button flips before the request is sent, and the callback receives the subsite
			// id the request was made for.
			setFollowState(false); // optimistic UI
			siteServices.unfollowSection(RebelUserInfo.getUserSiteId(), body,
					new UnfollowSectionCallback(DraftsFragment.this, subsiteId));
		} else {
			// we're currently viewing a non-followed section,
			// and we want to follow this section.
			int siteId = WhiteLabelHelper.getWhiteLabelSiteId();
			int subsiteId = (int) selectedSubPage.getId();
			FollowSectionBody body = FollowSectionBody.followInstance(siteId, subsiteId);
			setFollowState(true);   // optimistic UI.
			siteServices.followSection(RebelUserInfo.getUserSiteId(), body,
					new FollowSectionCallback(DraftsFragment.this, subsiteId));
		}
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Kept so that loadDrafts can tell whether to show the snackbar and the spinner.
		this.userVisible = isVisibleToUser;
	}

	/**
	 * Set when a row's popup opens and read by onMenuItemClick, which resets clickedPosition to
	 * -1.
	 */
	private PopupMenu popupMenu;
	private int clickedPosition;

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.popupButton:
				// The row position comes from the tag that onBindViewHolder stores as an Integer,
				// read back through its string form.
				clickedPosition = Integer.parseInt(v.getTag().toString());
				popupMenu = new PopupMenu(getActivity(), v);
				// Force icons
				try
				{
					// Reflection reaches the menu's internal popup helper and calls
					// setForceShowIcon(true) so the item icons show; if any step fails, the error
					// is logged and the menu still opens without icons.
					for (Field field : popupMenu.getClass().getDeclaredFields())
					{
						if ("mPopup".equals(field.getName()))
						{
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popupMenu);
							Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
							Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				}
				catch (Exception e)
				{
					Utils.printOrSendLog(e.getMessage());
				}
				// Each item uses its string resource id as both its item id and its title.
				popupMenu.getMenu().add(0, R.string.edit, 0, R.string.edit).setIcon(R.drawable.btn_popup_edit);
				popupMenu.getMenu().add(0, R.string.post, 0, R.string.post).setIcon(R.drawable.btn_popup_post);
				popupMenu.getMenu().add(0, R.string.trash, 0, R.string.trash).setIcon(R.drawable.btn_popup_trash);
				popupMenu.setOnMenuItemClickListener(this);
				popupMenu.show();
				break;
		}
	}

	@Override public boolean onMenuItemClick(MenuItem item)
	{
		// The choice is matched by title text against the same strings, not by item id.
		popupMenu.dismiss();
		RebelBlocObject rebelbloc = adapter.getItem(clickedPosition);
		String title = item.getTitle().toString();
		if (getString(R.string.edit).equals(title))
		{
			Intent intent = new Intent(getActivity(), EditPostActivity.class);
			intent.putExtra("siteid", siteId);
			intent.putExtra("rebelbloc", (Parcelable) rebelbloc);
			intent.putExtra("isEditAndPost", true);
			// Both flags are derived from type, so they are never true together.
			intent.putExtra("isDraft", type == TYPE_DRAFT_FOR_REVIEW);
			intent.putExtra("isSavedDraft", type == TYPE_SAVED_DRAFT);
			startActivity(intent);
			tracker.sendEvent("popup_actions", "Click", "Edit", null);
		}
		else if (getString(R.string.post).equals(title))
		{
			// The index is captured before clickedPosition is reset to -1 below, so the callback
			// gets the real row position.
			final int index = clickedPosition;
			final RebelBlocObject post = adapter.getItem(index);
			// The adapter's own item is flagged for publishing before it is sent; saved drafts and
			// review drafts go to different endpoints.
			post.setPublishAfterEdit(true);
			if (type == TYPE_SAVED_DRAFT) {
				whitelabelService.postSavedDraft(post.getSite_id(), post.getId(), post,
						new DraftsRemoveSilentCallback(this, index));
			} else {
				whitelabelService.postSiteDraft(post.getSite_id(), post.getId(), post,
						new DraftsRemoveQuietCallback(this, index));
			}

			tracker.sendEvent("popup_actions", "Click", "Post", null);
		}
		else if (getString(R.string.trash).equals(title))
		{
			//delete post in dialog callback.
			DeletePostDialog deleteDialog = new DeletePostDialog(clickedPosition, this);
			// The dialog gets the position and this fragment, which serves as both listener and
			// target fragment.
			deleteDialog.show(getFragmentManager(), "");

			tracker.sendEvent("popup_actions", "Click", "Remove", null);
		}
		clickedPosition = -1;
		// Returning false reports the click as not consumed.
		return false;
	}

	/**
	 * Current section; it selects the cache key and the section that toggleFollow sends.
	 */
	SubPageVO selectedSubPage;

	@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// subPages must already hold an entry for this position.
		SubPageVO subPage = subPages.get(position);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (position == 0) {
			// no follow button for the first entry
			mFollowSectionButton.setVisibility(View.INVISIBLE);
		} else {
			mFollowSectionButton.setVisibility(View.VISIBLE);
		}

		// Only a change of section id triggers work, so reselecting the same section just updates
		// the button's visibility.
		if (selectedSubPage == null || selectedSubPage.getId() != subPage.getId())
		{
			selectedSubPage = subPage;
			needsLoad = true;

			int subsiteId = (int)selectedSubPage.getId();
			if (!Utils.isEmpty(subPages)) {
				// A cached follow state is applied at once; otherwise the server is asked, and
				// FollowSiteCallback receives the subsite id.
				if (followStates.containsKey(subsiteId)) {
					setFollowState(followStates.get(subsiteId));
				} else {
					FollowSiteCallback followSiteCallback
							= new FollowSiteCallback(DraftsFragment.this, subsiteId);
					siteServices.isSectionFollowed(RebelUserInfo.getUserSiteId(),
							subsiteId, followSiteCallback);
				}
			}

			// needsLoad was set above, so a connected device always starts a load for the new
			// section.
			loadDrafts();
		}
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {}

	private boolean pendingTrack = false;	// page view to track once the type is known

	/**
	 * onDeletePost, removes a saved draft or a draft for review.
	 *
	 * @param position position of the draft in the adapter
     */
	@Override
	public void onDeletePost(int position) {
		// Saved drafts and review drafts use different remove endpoints and callbacks; both
		// callbacks receive the adapter position.
		if (this.type == TYPE_SAVED_DRAFT) {
			RebelBlocObject rbo = adapter.getItem(position);
			whitelabelService.removeSavedDraft(rbo.getSite_id(), rbo.getId(),
					new DraftsRemoveReportingCallback(this, position));
		} else {
			RebelBlocObject rbo = adapter.getItem(position);
			whitelabelService.removeSiteDraft(rbo.getSite_id(), rbo.getId(),
					new DraftsRemoveCallback(this, position));
		}
	}

	/**
	 * Tracks the page view when the fragment becomes visible; if the type is not
	 * known yet, tracking is deferred to onCreateView.
	 *
	 * @param visible whether the menu is visible
     */
	@Override public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);

		if (visible) {
			// A positive type means onCreateView has already read the arguments.
			if (type > 0) {
				RMTracker.getInstance().trackPageView(type== TYPE_DRAFT_FOR_REVIEW ? "Draft For Review" : "Saved Draft");
			} else {
				pendingTrack = true;
			}
		}
	}



	@SuppressLint("ValidFragment")
	public final static class DeletePostDialog extends BaseDialogFragment
	{
		/**
		 * When the system recreates the dialog through the no-arg constructor, listener is null
		 * and pos is 0 until onCreateDialog restores them.
		 */
		OnDeleteActionListener listener;

		int pos;

		public DeletePostDialog() {
		}

		/**
		 * The position travels in the arguments, and a listener that is a fragment is kept as the
		 * target fragment too, so a recreated dialog finds both again.
		 */
		public DeletePostDialog(int pos, OnDeleteActionListener listener) {
			this.pos = pos;
			this.listener = listener;
			Bundle args = new Bundle();
			args.putInt("pos", pos);
			setArguments(args);
			if (listener instanceof Fragment) {
				setTargetFragment((Fragment) listener, 0);
			}
		}

		@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Touching outside the dialog cancels it.
			getDialog().setCanceledOnTouchOutside(true);
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@NonNull @Override public final Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// A null listener means the dialog was recreated, so both values come back from the
			// target fragment and the pos argument.
			if (listener == null) {
				listener = (OnDeleteActionListener) getTargetFragment();
				pos = getArguments().getInt("pos");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The message and the Cancel label are fixed text; only the delete label comes from
			// resources.
			builder.setMessage("Delete post?")
					.setPositiveButton(getResources().getString(R.string.delete), new PostDeleteConfirmListener(this))
					.setNegativeButton("Cancel", new PostDeleteCancelListener(this));
			// Create the AlertDialog object and return it
			return builder.create();
		}
	}

	/**
	 * Draft List Adapter
	 */
	public static class SavedDraftListAdapter extends RecyclerView.Adapter<PostViewHolder>
	{
		/**
		 * setData replaces this list and addItems appends to it; its indexes are the positions
		 * tagged on the popup buttons.
		 */
		private List<RebelBlocObject> items;
		private final View.OnClickListener clickListener;
		private Context context;

		private final int draftType;

		public SavedDraftListAdapter(Context context, View.OnClickListener listener, int type)
		{
			this.context = context;
			this.items = new ArrayList<>();
			this.clickListener = listener;
			this.draftType = type;
		}

		@Override
		public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View v = inflater.inflate(R.layout.whitelabel_row, parent, false);
			RMFontUtils.setFont(context, v, FontVariants.CONTENT_FONT);
			return new PostViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final PostViewHolder holder, int position) {
			RebelBlocObject post = items.get(position);

			// All rows share one listener, and the tag tells it which row was clicked.
			holder.popupButton.setOnClickListener(clickListener);
			holder.popupButton.setTag(position);

			String headline;
			//special headline for twitter bloc
			if (post.getProvider_id() == 2) {
				headline = post.getTwitterHeadlineClean();
				holder.twitterView.setText(context.getResources().getString(R.string.via_twitter_author, post.getAuthor_screen_name()));
				holder.twitterView.setVisibility(View.VISIBLE);
			} else {
				headline = post.getHeadline();
				holder.twitterView.setVisibility(View.GONE);
			}

			holder.headlineView.setText(headline);

			// linkView and mainImageView may be absent from the row layout, so both are
			// null-checked.
			if (holder.linkView != null) {
				String host = getExternalHost(post);
				// A null host means the link is on the white-label site's own host or could not be
				// parsed, and the link line is hidden.
				if (host != null) {
					holder.linkView.setText(host);
					holder.linkView.setVisibility(View.VISIBLE);
				} else {
					holder.linkView.setVisibility(View.GONE);
				}
			}

			// mainImageView
			if (holder.mainImageView != null) {
				AbstractDraweeController mDraweeController;
				// Posts with an empty getImage300x value show the empty_photo drawable instead;
				// both controllers autoplay animations.
				if (!Utils.isEmpty(post.getImage300x())) {
					mDraweeController = Fresco.newDraweeControllerBuilder()
							.setUri(Uri.parse(post.getImage300x()))
							.setAutoPlayAnimations(true)
							.build();
				} else {
					mDraweeController = Fresco.newDraweeControllerBuilder()
							.setUri(Utils.getUriRes(R.drawable.empty_photo))
							.setAutoPlayAnimations(true)
							.build();
				}

				holder.mainImageView.setController(mDraweeController);
				holder.mainImageView.setVisibility(View.VISIBLE);
			}

			holder.popupButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_popup_menu));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		// Replace all items
		public void setData(List<RebelBlocObject> data) {
			// The given list becomes the backing list itself, so later addItems and remove calls
			// change the caller's list too.
			this.items = data;
			notifyDataSetChanged();
		}

		public void addItems(List<RebelBlocObject> data) {
			this.items.addAll(data);
			notifyDataSetChanged();
		}

		public RebelBlocObject getItem(int pos) { return this.items.get(pos); }

		public List<RebelBlocObject> getItems() {
			return items;
		}

		/**
		 * Rows after pos shift down by one, and notifyDataSetChanged rebinds them so their popup
		 * tags match their new positions.
		 */
		public void remove(int pos) {
			this.items.remove(pos);
			this.notifyDataSetChanged();
		}

		// Host of the post's link, or null when it is the white label site's own host
		private static String getExternalHost(RebelBlocObject p)
		{
			// The original URL is used when present; otherwise the post URL is used.
			String link = (p.getOriginal_url() != null) ? p.getOriginal_url() : p.getPost_url();
			URL postUrl = null;
			URL baseUrl = null;

			try
			{
				postUrl = new URL(link);
				baseUrl = new URL(WhiteLabelHelper.getWhiteLabelApiBasehost());
			}
			catch (MalformedURLException e)
			{
				Utils.Log(e.getMessage());
			}

			// A URL that fails to parse is only logged. A null postUrl yields null, while a host
			// that differs from the API base host is returned for display.
			if (postUrl != null && !postUrl.getHost().equals(baseUrl.getHost()))
			{
				return postUrl.getHost();
			}
			else
			{
				return null;
			}
		}
	}
}
