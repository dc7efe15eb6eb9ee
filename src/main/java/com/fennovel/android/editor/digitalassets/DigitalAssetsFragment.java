/*
 * Shows one page-loaded grid of image assets, either admin, community or trash, chosen by the
 * "type" argument, with pull-to-refresh, search and an add button. loadAssets asks the upload
 * service for a page of up to 30 items. handleResponse then passes the response to a background
 * thread, and showAssets applies the result on the UI thread, which ends in dataRefreshed. The
 * nested adapter binds each asset to a card and opens a per-item popup to post, edit, trash or
 * restore it. An item tap either starts a post or returns the asset to the calling activity,
 * depending on "from". The fragment and adapter share the edit request code, so edits launched
 * from the list come back through onActivityResult and trigger a forced reload.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.images.AssetResponse.Asset;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.fragments.BaseFragment;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.OffsetRecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DigitalAssetsFragment extends BaseFragment {
	/**
	 * Page size for each request; it is also the step by which the offset grows when more items
	 * are appended.
	 */
	public static final int LIMIT_OF_IMAGES = 30;
	/**
	 * Used for every launch of EditAssetActivity, from both the add button and the adapter's edit
	 * item, so onActivityResult can match either launch.
	 */
	public static final int REQUEST_CODE_EDIT_ASSET = 1015;
	/**
	 * Same value as Activity.RESULT_OK, so it can be compared with resultCode and passed to
	 * setResult.
	 */
	public static final int RESULT_OK = -1;

	private RMUploadImageServices uploadService;

	/**
	 * Set only by setUserVisibleHint; it decides whether loadAssets shows the offline snackbar and
	 * the refresh spinner.
	 */
	private boolean visible;
	
	@Bind(R.id.progressBar)
	public ProgressBar mProgressBar;
	@Bind(R.id.swipe_to_refresh)
	public GeneralSwipeRefreshLayout mSwipeRefreshLayout;
	@Bind(R.id.draft_recycler_view)
	public OffsetRecyclerView mRecyclerView;
	@Bind(R.id.textViewLoading)
	public TextView mTextviewLoading;
	
	DigitalAssetsAdapter adapter;
	
	int assetType;
	
	/**
	 * Set at the end of onCreateView, after the first loadAssets call, so that first call runs
	 * with created still false.
	 */
	boolean created           = false;
	/**
	 * Starts true so the first load always fetches; dataRefreshed clears it and reload sets it to
	 * its argument.
	 */
	boolean refreshNeeded     = true;

	private String source;

	private Bundle searchData;

    private SearchView searchView;

	/**
	 * FACTORY
	 *
	 * @param mType The type of assets. 0: Admin Images, 1: Community images, 2: Trash
	 * @return The fragment instance.
	 */
	public static DigitalAssetsFragment newInstance(int mType, String from) {
		// The arguments survive re-creation of the fragment; onCreateView reads them back with
		// defaults of 0 and "".
		DigitalAssetsFragment fragment = new DigitalAssetsFragment();
		Bundle args = new Bundle();
		args.putInt("type", mType);
		args.putString("from", from);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One service instance per fragment, built in onCreate so it exists before onCreateView
		// calls loadAssets.
		uploadService = FennoVelRequestUtils.getRestAdapter().create(RMUploadImageServices.class);
        // Empty at this point; onCreateView fills in type and from, and onCreateOptionsMenu hands
        // the bundle to the SearchView as app search data.
        searchData = new Bundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu would not be invoked, so there
		// would be no search menu.
		setHasOptionsMenu(true);
		View root = inflater.inflate(R.layout.fragment_staggered_floatinpopup_listview, container, false);
		ButterKnife.bind(this, root);

		assetType = 0;		
		if (getArguments() != null) {
			assetType = getArguments().getInt("type", 0);
			source = getArguments().getString("from", "");
		}		
		// Two vertical columns; the staggered layout lets cards of different heights pack
		// together.
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		
		adapter = new DigitalAssetsAdapter(getActivity(), assetType, source);
		// Gives the adapter the fragment, so an edit started from a popup returns to this
		// fragment's onActivityResult.
		adapter.fragment = this;
		mRecyclerView.setAdapter(adapter);
		
		mSwipeRefreshLayout.setOnRefreshListener(new GeneralSwipeRefreshLayout.OnRefreshListener() {
			 @Override
		        public void onRefresh() {
		            reload(true);
		        }
		});
        searchData.putInt("type", assetType);
        searchData.putString("from", source);
        mSwipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Direction -1 means upward; the result tells the layout whether the list can
                // still scroll toward its top.
                return ViewCompat.canScrollVertically(mRecyclerView, -1);
            }
        });
		loadAssets();
		
		created = true;
		return root;
	}

    @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.search, menu);
            MenuItem menuItem_search = menu.findItem(R.id.search);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem_search);
            // The search intent is aimed at DigitalAssetsActivity, and it carries searchData so
            // the search keeps the current type and source.
            ComponentName name = new ComponentName(getActivity(), DigitalAssetsActivity.class);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(name));
            searchView.setAppSearchData(searchData);
        }

	/**
	 * Shows the loading state first and then decides whether to fetch. When offline, every spinner
	 * is stopped and no request is sent. Example: type 1, online, refreshNeeded true, created
	 * false gives getAssetLibrary(0, "community", 0, 30, callback). A type outside 0 to 2 sends no
	 * request, and the spinner set here keeps running.
	 */
	final void loadAssets() {
		// UI INIT
		if (MyApp.isConnected() == false){
			// The snackbar is shown only while the fragment is visible to the user; the spinners
			// are stopped either way.
			if ( visible ) {
				RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
			}
			
			mSwipeRefreshLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			mTextviewLoading.setVisibility(View.GONE);
		} else if ( visible != false && refreshNeeded ) {
			mSwipeRefreshLayout.setRefreshing(true);
		}
		
		// LOAD DATA (only if the view was created or refresh is needed)
		if ( MyApp.isConnected() && ( refreshNeeded || created ) ) {
			AssetListCallback callback = new AssetListCallback(this);
			// the 1st call after the view is created appends to the empty adapter; applying it clears
			// created, so a reload asks from 0 and replaces the data
			int offset = created == true && adapter.getItemCount() > 0 ? adapter.getItemCount() : 0;
			if (assetType == 0) {		
				uploadService.getAssetLibrary(0, "admin", offset, LIMIT_OF_IMAGES, callback);	
			} else if (assetType == 1) {		
				uploadService.getAssetLibrary(0, "community", offset, LIMIT_OF_IMAGES, callback);	
			} else if (assetType == 2) {		
				uploadService.getAssetLibrary(1, "", offset, LIMIT_OF_IMAGES, callback);	
			}
		}
	}

	/**
	 * Handles a loaded response on a background thread.
	 */
	void handleResponse(Object response) {
		// A new thread is started for each response, so the caching work never blocks the UI
		// thread.
		CacheAssetLibraryRunnable task = new CacheAssetLibraryRunnable(this, response);
		new Thread(task).start();
	}

	/**
	 * Hands the loaded assets to the list on the UI thread.
	 */
	void showAssets(List list) {
		ApplyAssetsRunnable task = new ApplyAssetsRunnable(this, list);
		// ApplyAssetsRunnable touches the adapter and views, so it must run on the UI thread.
		getActivity().runOnUiThread(task);
	}
	
	/**
	 * Ends a load. Clearing refreshNeeded means later loadAssets calls fetch only while created is
	 * true or after reload(true).
	 */
	public void dataRefreshed() {
		
		refreshNeeded = false;
		
		mProgressBar.setVisibility(View.GONE);
		mTextviewLoading.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
	
	// ------------------------------------------------------------------------
	//
	// LIFECYCLE
	//
	// ------------------------------------------------------------------------

	/**
	 * Detects when the visibility of this fragment changes.
	 */
	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Recorded without any reload; the flag only affects UI feedback in the next loadAssets
		// call.
		visible = isVisibleToUser;
	}

	@Override
	public String getFragmentTrackerName() {
		return "Digital Assets";
	}

	@OnClick(R.id.fab_add_asset)
	@SuppressWarnings("unused")
	public void addAsset() {
		startActivityForResult(new Intent(getActivity(), EditAssetActivity.class), REQUEST_CODE_EDIT_ASSET);
	}
	
	/**
	 * reload(true) always fetches when online. reload(false) fetches only if created is true, in
	 * which case it asks for the next page after the items already shown.
	 */
	public void reload(boolean forced) {
		refreshNeeded = forced;
		loadAssets();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit screen reloads the list; cancelled edits and
		// other request codes are ignored.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_ASSET) {
			reload(true);
			RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.image_updated, RMStyle.RMSnackbarStyle.CONFIRM).show();
		}
	}

    
	/**
	 * Owns the asset list and handles both card taps and popup choices. The list type decides the
	 * popup items: 0 and 1 get edit and remove, 2 gets restore. The source decides what a card tap
	 * does.
	 */
	public static class DigitalAssetsAdapter extends RecyclerView.Adapter<AssetViewHolder> implements View.OnClickListener, OnMenuItemClickListener {
		
		/**
		 * setData replaces this reference with the caller's list, while addItems and removeItem
		 * change whichever list is current.
		 */
		private List<Asset> assets = new ArrayList<Asset>();
		private final RMUploadImageServices uploadService;
		private int listType;
		private final String from;
		/**
		 * A weak reference, so a long-lived adapter does not keep a finished activity in memory.
		 */
		final WeakReference<Activity> activityRef;
		/**
		 * The list's fragment, which starts the edit so that its onActivityResult reloads the list;
		 * null where the adapter serves an activity alone.
		 */
		DigitalAssetsFragment fragment;
		
		// Popup management
		private final OnClickListener clickListener = this;
		private PopupMenu popupMenu;
		/**
		 * The position read from the popup button's tag, kept until a menu item is chosen.
		 */
		private int clickedPosition;
		
		public DigitalAssetsAdapter(Activity context, int type, String from) {
			listType = type;
			this.from = from;
			activityRef = new WeakReference<Activity>(context);
			uploadService = FennoVelRequestUtils.getRestAdapter().create(RMUploadImageServices.class);
		}
		
		@Override
		public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {	
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_asset, parent, false);
			RMFontUtils.setFont(activityRef.get(), v, FontVariants.CONTENT_FONT);
			return new AssetViewHolder(v, clickListener);
		}

		@Override
		public void onBindViewHolder(AssetViewHolder holder, int position) {
			Asset asset = assets.get(position);
			// The headline is hidden when the title is empty, so untitled cards show only the
			// image.
			if(!Utils.isEmpty(asset.imageTitle) ) {
				holder.headlineView.setText(asset.imageTitle);
				holder.headlineView.setVisibility(View.VISIBLE);
			} else {
				holder.headlineView.setVisibility(View.GONE);
			}
			// Positions are stored as tags because the shared click listener reads them back in
			// onClick. notifyDataSetChanged after any change rebinds the cards and keeps the tags
			// current.
			holder.rootLayout.setTag(position);
			holder.rootLayout.setTag(R.string.viewtag_assets_item, asset);
			holder.popupButton.setTag(position);

			// Each bind builds a new controller for the 300px thumbnail; auto-play animates
			// GIF-type images.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(Uri.parse(asset.thumbnails.t300x))
					.setAutoPlayAnimations(true)
					.build();
			holder.mainImageView.setController(controller);
		}
		
		public void setData(List<Asset> assets){
			this.assets = assets;
			notifyDataSetChanged();
		}
		
		public void addItems(List<Asset> newAssets){
			assets.addAll(newAssets);			 
			notifyDataSetChanged();
		}
		
		public void removeItem(int position){
			// Later items shift down by one, and the full rebind that follows refreshes their
			// position tags.
			assets.remove(position);
			notifyDataSetChanged();		
		}

		@Override
		public int getItemCount() {
			return assets.size();
		}

		public Asset getItem(int index){
			return assets.get(index);
		}
		
		// ------------------------------------------------------------------------
		//
		// LISTENERS
		//
		// ------------------------------------------------------------------------
		
		@Override
		public void onClick(final View view) {
			
			switch (view.getId()) {
				case R.id.popupButton: {
					
					// The tag was set to an Integer in onBindViewHolder; it is read back through
					// its string form.
					clickedPosition = Integer.parseInt(view.getTag().toString());
					popupMenu = new PopupMenu(activityRef.get(), view);
					
					try{
						// Uses reflection to find PopupMenu's internal helper field and call
						// setForceShowIcon(true), so icons appear beside the items. If any step
						// throws, the exception is reported and the menu is still built and shown.
						Field[] fields = popupMenu.getClass().getDeclaredFields();
						for (Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(popupMenu);
								Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
								Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (final Exception e) {
						Utils.printOrSendException(e);
					}
					
		            if (listType == 0 || listType == 1){
		            	if ( Utils.isEmpty(from) && !from.equals("editor")) {
		            		popupMenu.getMenu().add(Menu.NONE, R.string.edit, 0, R.string.post).setIcon(R.drawable.btn_popup_post);
		            	}
		            	popupMenu.getMenu().add(Menu.NONE, R.string.move, 0, R.string.edit).setIcon(R.drawable.btn_popup_edit);
		            	popupMenu.getMenu().add(Menu.NONE, R.string.trash, 0, R.string.remove).setIcon(R.drawable.btn_popup_trash);
		            }
		            else if (listType == 2){
		            	popupMenu.getMenu().add(Menu.NONE, R.string.trash, 0, R.string.restore).setIcon(R.drawable.btn_popup_restore);
		            }
		         
		            popupMenu.setOnMenuItemClickListener(this);
		            popupMenu.show();					
					break;
				}
				default: {					
					// Any other clicked view is a card root; the asset tag set in onBindViewHolder
					// identifies the item.
					Asset a = (Asset) view.getTag(R.string.viewtag_assets_item);
					if (a != null) {
						if (Utils.isEmpty(from)){
							startPost(a);
						} else {
							// The picker path hands the chosen asset back as the "result" extra
							// and closes the activity.
							Intent data = new Intent();
							data.putExtra("result", a);
							activityRef.get().setResult(RESULT_OK, data);
							activityRef.get().finish();
						}						
					}
				} 
			}
		}
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Items are matched by their title text, not by id. The item added with id
			// R.string.edit has the title "post", so it is handled by the post branch.
			popupMenu.dismiss();
			Asset a = getItem(clickedPosition);
			String selection = item.getTitle().toString();
			if (MyApp.getApp().getApplicationContext().getString(R.string.post).equals(selection)) {
				startPost(a);
			} else if ( MyApp.getApp().getApplicationContext().getString(R.string.edit).equals(selection)) {
				Intent intent = new Intent(activityRef.get(), EditAssetActivity.class);
				intent.putExtra("asset", a);
				if (fragment != null) {
					fragment.startActivityForResult(intent, REQUEST_CODE_EDIT_ASSET);
				} else {
					activityRef.get().startActivityForResult(intent, REQUEST_CODE_EDIT_ASSET);
				}
			} else if ( MyApp.getApp().getApplicationContext().getString(R.string.remove).equals(selection)) {
				// The position is copied before the async update, because clickedPosition changes
				// if another popup opens first.
				int position = clickedPosition;
				a.inTrash = true;
				updateAssetTrash(a, position);
			} else if ( MyApp.getApp().getApplicationContext().getString(R.string.restore).equals(selection)) {
				int position = clickedPosition;
				a.inTrash = false;
				updateAssetTrash(a, position);
			}
            // Returning false does not stop the item click; the popup was already dismissed above.
            return false;
		}
		private void startPost(Asset a) {
			Intent intent = new Intent(activityRef.get(), EditPostActivity.class);
			// The extra key is asset_id, but its value is the whole Asset object.
			intent.putExtra("asset_id", a);
			activityRef.get().startActivity(intent);
		}
		
		private void updateAssetTrash(Asset a, int index) {
			// The callback gets the adapter and the position, so it can act on the list once the
			// server replies.
			DeleteAssetCallback callback = new DeleteAssetCallback(this, index);
			uploadService.updateAsset(a.id, a, callback);
		}
	}
}
