/*
 * Shows the site's scheduled posts in a pull-to-refresh list and lets the user open one for
 * editing or select several and remove them. Both services are built from a REST adapter in
 * onCreate. loadPosts requests data whenever the view is created or the fragment resumes, and the
 * show methods switch between the list, an info message and the progress bar. A GestureDetector
 * fed from the RecyclerView's touch stream turns taps and long presses into either opening the
 * editor or toggling selection. Selection lives in the adapter's SparseBooleanArray and is tied to
 * the contextual ActionMode: starting the mode disables refresh, and ending it clears the
 * selection.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.events.DrawerStateChanged;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Scheduled Posts Fragment.
 *
 */
public class ScheduledPostsFragment extends BaseFragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback {

    private BootstrapWhitelabelServices.BootstrapWhitelabelService bootstrapService;

    private PostServices postServices;
    private int siteId;

    /**
     * Non-null only while the contextual selection bar is showing. It is set in onCreateActionMode
     * and cleared in onDestroyActionMode, and both tap handlers branch on it.
     */
    private ActionMode actionMode;
    private GestureDetectorCompat gestureDetector;

    @Bind(R.id.refresh_layout)
    public GeneralSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.progress_bar)
    public ProgressBar mProgressBar;

    @Bind(R.id.info_view)
    public TextView mInfoView;

    @Bind(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    PostAdapter adapter;

    /**
     * @return A new instance of {@link ScheduledPostsFragment}.
     */
    public static ScheduledPostsFragment newInstance() {
        return new ScheduledPostsFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The site id comes from an integer resource and is passed to both service requests and to
        // the editor.
        siteId = getResources().getInteger(R.integer.whiteLabelSiteId);

        // Both service proxies come from one RestAdapter, and their methods that take a callback
        // return without waiting for the server.
        final RestAdapter restAdapter = FennoVelRequestUtils.getRestAdapter();
        postServices = restAdapter.create(PostServices.class);
        bootstrapService = restAdapter.create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);

        // Paired with unregister in onDestroy, so onEvent receives drawer changes for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_scheduled_posts, container, false);
        // Binding must come before the listener setup below, since it fills the view fields that
        // setup uses.
        ButterKnife.bind(this, rootView);

        mRefreshLayout.setOnRefreshListener(new ScheduledPostsRefreshListener(this));
        mRefreshLayout.setOnChildScrollUpListener(new ScheduledPostsScrollListener(this));

        adapter = new PostAdapter();

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The detector only sees the events passed in from onInterceptTouchEvent, and it must
        // exist before this fragment is added as the touch listener.
        gestureDetector = new GestureDetectorCompat(getActivity(), new SelectionGestureListener());
        mRecyclerView.addOnItemTouchListener(this);

        // Show progress view, before data is loaded
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);

        // onResume also calls loadPosts, so the list is fetched again each time the fragment
        // returns to the foreground.
        loadPosts();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPosts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Finishing the mode runs onDestroyActionMode, which clears the selection and re-enables
        // refresh, so the contextual bar does not stay on screen once this list's view is
        // destroyed.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getFragmentTrackerName() {
        return "Schedule Posts";
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(final DrawerStateChanged event) {
        // Opening the navigation drawer ends selection mode, and onDestroyActionMode then clears
        // the selection.
        if (event.isOpened && actionMode != null) {
            actionMode.finish();
        }
    }

    /*
     * Start OnItemTouchListener methods
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent event) {
        // Returning false never claims the gesture, so the RecyclerView still scrolls normally
        // while the detector watches. Taps and long presses reach SelectionGestureListener.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTouchEvent(final RecyclerView rv, final MotionEvent event) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {

    }

    // Called when the action mode is created; startActionMode() was called
    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        // Inflate a menu resource providing context menu items
        final MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.scheduled_list_context_menu, menu);
        // The mode is stored here as well as from startActionMode's return value in onLongPress,
        // so actionMode is set as soon as the mode exists.
        actionMode = mode;

        // Pull-to-refresh stays off for as long as selection mode lasts, and onDestroyActionMode
        // turns it back on.
        mRefreshLayout.setEnabled(false);
        return true;
    }

    // Called each time the action mode is shown. Always called after onCreateActionMode, but
    // may be called multiple times if the mode is invalidated.
    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return false; // Return false if nothing is done
    }

    // Called when the user selects a contextual menu item
    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_remove:
                // Objects are collected in the loop and removed after it, because removing by
                // position inside the loop would shift later positions. For example, with
                // positions 1 and 3 selected, removing item 1 first would move the old item 3 to
                // index 2.
                final List<RebelBlocObject> itemsToRemove = new ArrayList<>();
                // Positions come from the SparseBooleanArray's keys in ascending order.
                for (int position : adapter.getSelectedPositions()) {
                    final RebelBlocObject item2Remove = adapter.getItem(position);
                    final RemovePostCallback callback = new RemovePostCallback(this, position, item2Remove);
                    // Each item gets its own server request and callback. The local list is
                    // updated below without waiting for the replies.
                    bootstrapService.removeSavedDraft(siteId, item2Remove.getId(), callback);
                    itemsToRemove.add(adapter.getItem(position));
                }

                adapter.items.removeAll(itemsToRemove);
                adapter.notifyDataSetChanged();
                // Finishing the mode runs onDestroyActionMode, which clears the selected positions
                // that no longer match the shortened list and re-enables refresh.
                mode.finish();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        actionMode = null;
        // Clearing and then redrawing removes the activated highlight that onBindViewHolder set on
        // each selected row.
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
        mRefreshLayout.setEnabled(true);
    }

    /**
     * Loads posts.
     */
    final void loadPosts() {
        // When offline, a snackbar and the error message are shown and no request is made.
        // stopRefreshing cancels any refresh indicator a pull may have started.
        if (!MyApp.isConnected()) {
            final View snackView = getActivity().findViewById(android.R.id.content);
            RMStyle.RMSnackBar(snackView, getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            showError();
            stopRefreshing();

        } else {
            mRefreshLayout.setRefreshing(true);
            final ScheduledPostsLoadCallback callback = new ScheduledPostsLoadCallback(this);
            // The refresh indicator stays on until stopRefreshing is called. These helper methods
            // are package-private, so other classes in this package can call them.
            postServices.getScheduledPosts(siteId, 0, null, null, callback);
        }
    }

    /**
     * Stops refreshing layout if it's refreshing.
     */
    final void stopRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows error message.
     */
    final void showError() {
        final String message = getString(R.string.scheduled_posts_error);
        mInfoView.setText(message);
        mInfoView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows the list of posts.
     */
    final void showPosts() {
        // The info text is hidden but not cleared; the next showError or showEmpty call overwrites
        // it.
        mInfoView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message for an empty list of posts.
     */
    final void showEmpty() {
        // Sets the same visibilities as showError, hiding the list and progress bar behind the
        // info view. Only the message differs.
        final String message = getString(R.string.scheduled_posts_empty);
        mInfoView.setText(message);
        mInfoView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * UI info of posts items.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        public SimpleDraweeView mImageView;
        @Bind(R.id.date)
        public TextView mDateView;
        @Bind(R.id.headline)
        public TextView mHeadlineView;
        @Bind(R.id.author)
        public TextView mAuthorView;

        public PostViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);

            final Activity activity = getActivity();
            RMFontUtils.setFont(activity, view, FontVariants.CONTENT_FONT);
        }
    }

    /**
     * Custom adapter used for holding/maintaining items of the list.
     */
    final class PostAdapter extends RecyclerView.Adapter {

        /**
         * The backing list, in display order. Positions in selectedItems index into it.
         */
        ArrayList<RebelBlocObject> items = new ArrayList<>();
        /**
         * Maps an adapter position to true for each selected row. Toggling off deletes the key
         * rather than storing false, so size() equals the number of selected rows.
         */
        SparseBooleanArray selectedItems = new SparseBooleanArray();

        /**
         * <p>Used to get the number of elements in the list.</p>
         *
         * @return the number of elements in the list.
         */
        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * <p>Used to create the ViewHolder object. Initializes the ViewHolder's view.</p>
         *
         * @param viewGroup the view on which this ViewHolder will be attached to
         * @param viewType  the holder item view type
         * @return the created ViewHolder object
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scheduled_post_item, viewGroup, false);
            return new PostViewHolder(v);
        }

        /**
         * <p>Used for holding/maintaining association between ViewHolder and RebbelBloc item.</p>
         *
         * @param viewHolder the ViewHolder to associate with this position
         * @param position   the position of this ViewHolder
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PostViewHolder postHolder = (PostViewHolder) viewHolder;
            final RebelBlocObject rebelBloc = items.get(position);
            // Rows without an image URL get a null URI, which clears any image left from the row
            // this recycled holder showed before.
            if (!Utils.isEmpty(rebelBloc.getImage300x())) {
                postHolder.mImageView.setImageURI(Uri.parse(rebelBloc.getImage300x()));
            } else {
                postHolder.mImageView.setImageURI((Uri) null);
            }
            final Date scheduledDate = rebelBloc.getScheduledDate(getActivity());
            if (scheduledDate != null) {
                final Calendar calendar = new GregorianCalendar();
                calendar.setTime(scheduledDate);

                final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH counts from 0, so a March date gives 2 and is shown as 3.
                final int month = calendar.get(Calendar.MONTH) + 1;
                final int year = calendar.get(Calendar.YEAR);
                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int minute = calendar.get(Calendar.MINUTE);
                // The five numbers fill the format in the order day, month, year, hour (0 to 23)
                // and minute, and the result is parsed as HTML.
                final String dateStr = getString(R.string.scheduled_post_date, dayOfMonth, month, year, hour, minute);
                postHolder.mDateView.setText(Html.fromHtml(dateStr));
            }
            postHolder.mHeadlineView.setText(rebelBloc.getHeadline());
            final String authorName = rebelBloc.getUser_name();
            final Spannable authorLine = new SpannableString(getString(R.string.scheduled_post_author, authorName));

            // The formatted author line must be at least two characters long, or setSpan throws
            // IndexOutOfBoundsException.
            authorLine.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.post_by_color)),
                    0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //first 2 characters
            postHolder.mAuthorView.setText(authorLine);

            // The activated state mirrors the selection and is set on every bind, so a recycled
            // row drops a highlight it no longer should have.
            postHolder.itemView.setActivated(selectedItems.get(position, false));
        }

        /**
         * <p>Used for getting the RebelBlocObject located at the specified position.</p>
         *
         * @param position the position in the list of the desired RebelBlocObject
         * @return the RebelBlocObject object which is at the specified position
         */
        public final RebelBlocObject getItem(final int position) {
            return items.get(position);
        }

        /**
         * Get positions of selected items.
         *
         * @return selected positions
         */
        public final List<Integer> getSelectedPositions() {
            // Keys are copied in ascending order. The local list shadows the adapter's items field
            // inside this method.
            final List<Integer> items = new ArrayList<>(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); ++i) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }
    }

    /**
     * Listens for long press in order to start drafts selection.
     */
    private final class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapConfirmed(final MotionEvent event) {
            // Returns null for a tap that falls between rows or below the last one.
            final View view = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
            // No item under the tap
            if (view == null) {
                return super.onSingleTapConfirmed(event);
            }
            // The adapter position indexes both the items list and selectedItems.
            final int idx = mRecyclerView.getChildPosition(view);

            // Outside selection mode, a tap opens the post in the editor as a saved draft. Inside
            // it, the tap toggles the row's selection.
            if (actionMode == null) {
                final RebelBlocObject item = adapter.getItem(idx);
                final Intent editActivityIntent = new Intent(getActivity(), EditPostActivity.class);
                editActivityIntent.putExtra("siteid", siteId);
                // The cast needs RebelBlocObject to implement Parcelable; otherwise it throws
                // ClassCastException.
                editActivityIntent.putExtra("rebelbloc", (Parcelable) item);
                editActivityIntent.putExtra("isEditAndPost", true);
                editActivityIntent.putExtra("isSavedDraft", true);
                startActivity(editActivityIntent);
            } else {
                if (adapter.selectedItems.get(idx, false)) {
                    adapter.selectedItems.delete(idx);
                } else {
                    adapter.selectedItems.put(idx, true);
                }
                adapter.notifyItemChanged(idx);

                // The bar title shows the selection count, for example "3" after three rows are
                // toggled on. Deselecting the last row ends the mode, which also re-enables
                // refresh.
                if (adapter.selectedItems.size() > 0) {
                    final String title = Integer.toString(adapter.selectedItems.size());
                    actionMode.setTitle(title);
                } else {
                    actionMode.finish();
                }
            }
            return super.onSingleTapConfirmed(event);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onLongPress(final MotionEvent event) {
            final View view = mRecyclerView.findChildViewUnder(event.getX(), event.getY());

            // A long press during selection mode or on empty space does nothing, so only the first
            // long press starts selection.
            if (actionMode != null || view == null) {
                return;
            }

            // startActionMode calls onCreateActionMode, which inflates the menu and disables
            // refresh before the pressed row is toggled below.
            actionMode = getActivity().startActionMode(ScheduledPostsFragment.this);
            final int idx = mRecyclerView.getChildPosition(view);
            if (adapter.selectedItems.get(idx, false)) {
                adapter.selectedItems.delete(idx);
            } else {
                adapter.selectedItems.put(idx, true);
            }
            adapter.notifyItemChanged(idx);

            if (adapter.selectedItems.size() > 0) {
                final String title = Integer.toString(adapter.selectedItems.size());
                actionMode.setTitle(title);
            } else {
                actionMode.finish();
            }
            super.onLongPress(event);
        }
    }
}
