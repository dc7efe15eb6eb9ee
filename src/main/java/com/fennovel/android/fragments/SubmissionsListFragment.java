/*
 * Shows a paged list of submissions filtered by star rating, by one user, or by a title search.
 * onCreate picks the filter mode, cache key, REST service and site id from the arguments.
 * onCreateView binds the views, wires adapter, scroll, refresh and empty-state helpers, starts a
 * cache-recovery task, and then requests the first page. loadSubmissions asks for pages that start
 * at the adapter's current item count, with isLoading blocking overlapping requests. Row clicks
 * open the post or its author's site, and the popup button opens a menu whose listener reaches
 * deleteSubmission, showDeleteDialog or repostSubmission by list position.
 */
package com.fennovel.android.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.submissions.RatingFilterType;
import com.fennovel.android.api.submissions.Submission;
import com.fennovel.android.api.submissions.SubmissionsResponse;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.OffsetRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;

/**
 * Fragment displaying submissions.
 *
 */
public class SubmissionsListFragment extends RebelFragmentAbstract implements View.OnClickListener {

    /**
     * Cache keys are built from this prefix, the mode name and the filter, e.g.
     * SUBMISSIONS_LIST_RATING_FIVE_STARS or SUBMISSIONS_LIST_USER_42.
     */
    public static final String SUBMISSIONS_CACHE_PREFIX = "SUBMISSIONS_LIST_";

    /**
     * The positive listener comes in through the constructor rather than the arguments bundle,
     * which is why the ValidFragment lint check is suppressed here. A dialog that the fragment
     * manager re-creates has no listener, so it closes at once.
     */
    @SuppressLint("ValidFragment")
    public final static class ConfirmDeleteDialog extends BaseDialogFragment {
        /**
         * Set only through the private constructor; a dialog built with the public constructor
         * keeps this null.
         */
        private DialogInterface.OnClickListener positiveListener;

        /**
         * Needed so the fragment manager can re-create the dialog, which then arrives here without
         * a listener.
         */
        public ConfirmDeleteDialog() {
        }

        private ConfirmDeleteDialog(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (positiveListener == null) {
                dismiss();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // getDialog() is already available here because a DialogFragment builds its dialog in
            // onCreateDialog before creating the view; tapping outside cancels the dialog.
            getDialog().setCanceledOnTouchOutside(true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public
        @NonNull
        Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Only the positive button runs the delete listener; cancel gets a no-op listener tied
            // to this dialog.
            builder.setMessage("Delete submission?")
                    .setPositiveButton(getResources().getString(R.string.delete), positiveListener)
                    .setNegativeButton(R.string.cancel, new SubmissionsDialogNoOpListener(this));

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }


    /**
     * onCreate sets exactly one of these, or none when the arguments name no filter.
     */
    static enum FilterMode {
        RATING, USER, TITLE_SEARCH;
    }

    @Bind(R.id.swipe_to_refresh)
    GeneralSwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    public OffsetRecyclerView recyclerView;

    @Bind(R.id.progressBar)
    public ProgressBar progressBar;

    @Bind(R.id.textViewLoading)
    public TextView textViewLoading;

    @Bind(R.id.emptyText)
    public TextView emptyText;

    SubmissionsAdapter submissionsAdapter;

    /**
     * Selects which stored list the recovery and store tasks read and write.
     */
    String cacheKey;

    private BootstrapWhitelabelServices.BootstrapWhitelabelService service;
    /**
     * Created in onCreateView and shared by every page request, so all responses go through the
     * same handler.
     */
    private Callback<SubmissionsResponse> responseCallback;

    boolean isLoading;
    FilterMode filterMode;
    private RatingFilterType ratingFilter;
    /**
     * Star count sent to the server; null means no rating restriction, as for ALL.
     */
    private Integer ratingValue;
    /**
     * Holds -1 when the arguments carry no user id.
     */
    private long userId;
    String searchQuery;
    boolean hasMorePages;
    /**
     * Site the requests and deletions are made against: the white-label site or the user's last
     * own site.
     */
    int siteId;

    /**
     * Stores the enum ordinal; onCreate maps it back and turns an unknown ordinal into ALL.
     */
    public static SubmissionsListFragment newInstance(RatingFilterType ratingFilter) {
        SubmissionsListFragment fragment = new SubmissionsListFragment();
        Bundle args = new Bundle();
        args.putInt("FILTER_RATING_KEY", ratingFilter.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The username is stored next to the id in the arguments.
     */
    public static SubmissionsListFragment newInstance(long userId, String username) {
        SubmissionsListFragment fragment = new SubmissionsListFragment();
        Bundle args = new Bundle();
        args.putLong("FILTER_USER_ID_KEY", userId);
        args.putString("FILTER_USER_NAME_KEY", username);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that only filters cached submissions by headline and never fetches pages.
     */
    public static SubmissionsListFragment newInstance(String searchQuery) {
        SubmissionsListFragment fragment = new SubmissionsListFragment();
        Bundle args = new Bundle();
        args.putString("FILTER_SEARCH_QUERY_KEY", searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each request asks for up to 20 items; with 40 rows shown, the next request uses offset 40
     * and size 20.
     */
    final static int SUBMISSION_PAGE_SIZE = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 defaults mark missing arguments; rating wins over user id, and user id wins over
        // search query. With none of them, filterMode stays null and loadSubmissions sends no
        // request.
        int ratingFilterRaw = getArguments().getInt("FILTER_RATING_KEY", -1);
        userId = getArguments().getLong("FILTER_USER_ID_KEY", -1L);
        searchQuery = getArguments().getString("FILTER_SEARCH_QUERY_KEY");
        if (ratingFilterRaw >= 0) {
            filterMode = FilterMode.RATING;
            // Guards the array index, e.g. an ordinal of 99 becomes ALL instead of throwing.
            ratingFilter = ratingFilterRaw < RatingFilterType.values().length
                    ? RatingFilterType.values()[ratingFilterRaw]
                    : RatingFilterType.ALL;

            // ALL and any type not listed fall to default, giving a null rating value, i.e. no
            // rating filter.
            switch (ratingFilter) {
                case FIVE_STARS:
                    ratingValue = 5;
                    break;
                case FOUR_STARS:
                    ratingValue = 4;
                    break;
                case THREE_STARS:
                    ratingValue = 3;
                    break;
                case TWO_STARS:
                    ratingValue = 2;
                    break;
                case ONE_STAR:
                    ratingValue = 1;
                    break;
                case UNRATED:
                    ratingValue = 0;
                    break;
                default:
                    ratingValue = null;
            }

            cacheKey = SUBMISSIONS_CACHE_PREFIX + filterMode.name()
                    + "_" + ratingFilter.name();
        } else if (userId >= 0) {
            filterMode = FilterMode.USER;
            userId = getArguments().getLong("FILTER_USER_ID_KEY");
            getArguments().getString("FILTER_USER_NAME_KEY");
            cacheKey = SUBMISSIONS_CACHE_PREFIX + filterMode.name()
                    + "_" + userId;
        } else if (!Utils.isEmpty(searchQuery)) {
            filterMode = FilterMode.TITLE_SEARCH;
            // Search mode shares the key of the unfiltered rating list, so it reads the same
            // cached submissions that the ALL rating view saves.
            cacheKey = SUBMISSIONS_CACHE_PREFIX + FilterMode.RATING.name()
                    + "_" + RatingFilterType.ALL.name();
        }

        // The service interface is the same in both cases; only the REST adapter behind it
        // differs.
        service = WhiteLabelHelper.isWhiteLabel()
                ? BootstrapWhitelabelAdapter.getRestAdapter().create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class)
                : RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);

        siteId = WhiteLabelHelper.isWhiteLabel()
                ? WhiteLabelHelper.getWhiteLabelSiteId()
                : RebelUserInfo.getLastOwnSiteId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listFragView = inflater.inflate(R.layout.listview, container, false);

        // Must run before the bound fields below are touched, or they are still null.
        ButterKnife.bind(this, listFragView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        submissionsAdapter = new SubmissionsAdapter(getActivity(), this);
        recyclerView.setAdapter(submissionsAdapter);
        recyclerView.addOnScrollListener(new SubmissionsScrollListener(this));

        responseCallback = new SubmissionsLoadCallback(this);

        swipeRefreshLayout.setOnRefreshListener(new SubmissionsRefreshListener(this));
        swipeRefreshLayout.setOnChildScrollUpListener(new SubmissionsChildScrollUpChecker(this));

        emptyText.setText(R.string.submissions_empty);

        submissionsAdapter.registerAdapterDataObserver(new SubmissionsEmptyStateObserver(this));

        // The adapter was created empty just above, so the loading views show and the cache read
        // starts each time the view is created.
        if (submissionsAdapter.getItemCount() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);
            new RecoverSubmissionsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The network request for the first page starts at once, alongside the cache read.
        loadSubmissions();

        return listFragView;
    }

    @Override
    public void onClick(View view) {
        // onBindViewHolder tags the row and author views with the post, and the popup button with
        // its list position only.
        final RebelBlocObject post = (RebelBlocObject) view.getTag(R.string.viewtag_post);
        Integer position = (Integer) view.getTag(R.string.viewtag_position_in_list);

        if (post != null) {
            // Opening the author's site returns early, so the post itself is not opened as well.
            switch (view.getId()) {
                case R.id.author: {
                    final Intent i = new Intent(getActivity(), RebelSite.class);
                    i.setAction("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK");
                    i.putExtra("site_id", post.getSite_id());
                    getActivity().startActivity(i);
                    return;
                }
            }

            // Any other view tagged with a post, i.e. the row layout, opens that post.
            if (post != null) {
                final Intent intent = new Intent(getActivity(), RebelSite.class);
                intent.setAction("com.fennovel.android.action.VIEW_POST");
                intent.putExtra("postid", post.getId());
                intent.putExtra("site_id", post.getSite_id());
                startActivity(intent);
            }
        } else {
            if (position != null) {
                switch (view.getId()) {
                    case R.id.popupButton:
                        int pos = position;
                        final PopupMenu popup = new PopupMenu(getActivity(), view);
                        popup.getMenuInflater().inflate(R.menu.submission_popup_menu, popup.getMenu());

                        // The position captured at click time is what the menu actions later act
                        // on.
                        popup.setOnMenuItemClickListener(new SubmissionPopupMenuListener(this, pos));

                        popup.show();
                        break;
                }
            } else {
                Utils.printOrSendLog("Submission post, position are not set - click ignored");
            }
        }
    }

    /**
     * Removes the row before the server call, so the list updates at once; offline, nothing is
     * removed and only a snackbar is shown.
     */
    public void deleteSubmission(int position) {
        if (MyApp.isConnected()) {
            // Read before removeItem, because removal shifts the later rows down one index.
            final Submission submissionToDelete = (Submission) submissionsAdapter.getItems()
                    .get(position);

            submissionsAdapter.removeItem(position);

            // Keeps the position and the removed submission for the callback that handles the
            // server reply.
            SubmissionDeleteCallback deleteCallback =
                    new SubmissionDeleteCallback(this, position, submissionToDelete);

            service.removeSubmission(
                    siteId,
                    submissionToDelete.getId(),
                    deleteCallback);
        } else {
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content),
                    R.string.connection_problem,
                    RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }

    /**
     * Deletion runs only from the confirm listener, which carries this position.
     */
    void showDeleteDialog(int position) {
        SubmissionDeleteConfirmListener confirmListener = new SubmissionDeleteConfirmListener(this, position);
        new ConfirmDeleteDialog(confirmListener).show(getFragmentManager(), "");
    }

    /**
     * Writes the list off the main thread on the shared thread pool.
     */
    void saveSubmissions(List<Submission> submissions) {
        new StoreSubmissionsTask(this, submissions).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void repostSubmission(int position) {
        // The position must still index a current row; the post travels to the editor as a
        // Parcelable extra.
        RebelBlocObject post = ((Submission) submissionsAdapter.getItems().get(position)).getPost();
        Intent intent = new Intent(getActivity(), EditPostActivity.class);
        intent.putExtra("siteid", siteId);
        intent.putExtra("isDraft", false);
        intent.putExtra("isRepost", true);
        intent.putExtra("rebelbloc", (Parcelable) post);
        startActivity(intent);
    }

    // Keeps only submissions whose headline contains the search query, ignoring case
    void filterByTitle(List<Submission> submissions) {
        // Removes in place through the iterator, so the caller's list itself shrinks. searchQuery
        // is non-empty here because onCreate picks this mode only then. For example, query
        // "Dragon" keeps "The dragon's egg" and drops any post with a null headline.
        Iterator<Submission> iterator = submissions.iterator();
        while (iterator.hasNext()) {
            RebelBlocObject post = iterator.next().getPost();
            if (post != null && post.getHeadline() != null
                    && post.getHeadline().toLowerCase().contains(searchQuery.toLowerCase())) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Also stops the swipe spinner, so it serves both the first load and pull-to-refresh.
     */
    void hideLoadingIndicators() {
        progressBar.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    final void loadSubmissions() {
        // Prevents a second page request while one is marked as running.
        if (isLoading) {
            return;
        }

        // Search mode never fetches; its rows come only from the cache.
        if (filterMode == FilterMode.TITLE_SEARCH) {
            return;
        }

        isLoading = true;

        // The full-screen indicator shows only for an empty list that is not being pulled to
        // refresh, because the swipe layout shows its own spinner.
        if (submissionsAdapter.getItemCount() == 0 && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);
        }

        // Using the item count as offset pages forward: after 20 rows, the next request starts at
        // 20.
        int offsetForRequest = submissionsAdapter.getItemCount();
        if (filterMode == FilterMode.RATING) {
            service.getSubmissionsByRating(
                    siteId,
                    ratingValue,
                    offsetForRequest,
                    SUBMISSION_PAGE_SIZE,
                    responseCallback);
        } else if (filterMode == FilterMode.USER) {
            service.getSubmissionsByUser(
                    siteId,
                    userId,
                    offsetForRequest,
                    SUBMISSION_PAGE_SIZE,
                    responseCallback);
        }
    }

    @Override
    public String getFragmentTrackerName() {
        return "Submissions list tab fragment";
    }

    /**
     * Holds the submissions shown and sends every row click to the listener, which here is the
     * fragment.
     */
    public class SubmissionsAdapter extends RecyclerView.Adapter<SubmissionViewHolder> {
        private List<Submission> items = new ArrayList<>();

        private Context context;
        private View.OnClickListener clickListener;

        public SubmissionsAdapter(Context context, View.OnClickListener clickListener) {
            super();
            this.context = context;
            this.clickListener = clickListener;
        }

        @Override
        public SubmissionViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int position) {
            View view = LayoutInflater.
                    from(parentViewGroup.getContext()).
                    inflate(R.layout.submission_row, parentViewGroup, false);

            // Applies the content font to the new row's views once, at inflation.
            RMFontUtils.setFont(context, view, FontVariants.CONTENT_FONT);

            return new SubmissionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SubmissionViewHolder holder, int position) {
            // A recycled row may still carry a horizontal offset, so it is reset before reuse.
            holder.itemLayout.setTranslationX(0);
            final Submission submission = items.get(position);

            final RebelBlocObject post = submission.getPost();

            holder.rating.setText(String.valueOf(submission.getRating()));
            holder.headline.setText(post.getHeadline());
            holder.author.setText(post.getUser_name());
            holder.date.setText(Utils.getDate(post.getCreated_ts(),
                    getResources().getString(R.string.submissions_date_format )));

            String imageUrl = post.getImage300x();
            // Without an image URL the row is cleared, so a recycled row drops its old image.
            if (!Utils.isEmpty(imageUrl)) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(imageUrl))
                        .setAutoPlayAnimations(true)
                        .build();
                holder.mainImage.setController(controller);
            } else {
                holder.mainImage.setImageURI((Uri) null);
            }

            final RebelBlocObject item = items.get(position).getPost();
            holder.itemLayout.setTag(R.string.viewtag_post, item);
            holder.itemLayout.setOnClickListener(clickListener);
            holder.author.setTag(R.string.viewtag_post, item);
            holder.author.setOnClickListener(clickListener);

            // The position is fixed at bind time, which is why removeItem and insertItem rebind
            // the rows that follow.
            holder.popupButton.setTag(R.string.viewtag_position_in_list, Integer.valueOf(position));
            holder.popupButton.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the caller's list object itself, so later adds and removals change that list too.
         */
        public void setData(List<Submission> submissions) {
            items = submissions;
            notifyDataSetChanged();
        }

        /**
         * Redraws every row rather than only the appended range.
         */
        public void addItems(List<Submission> submissions) {
            items.addAll(submissions);
            notifyDataSetChanged();
        }

        public List<Submission> getItems() {
            return items;
        }

        /**
         * The rows below are rebound too, so their popup buttons get their new position tags.
         */
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position);
            // Example: with 5 items, removing position 2 leaves 4, so positions 2 and 3 (count 4 -
            // 2 = 2) are rebound.
            notifyItemRangeChanged(position, items.size() - position);
        }

        public void insertItem(int position, Submission submission) {
            items.add(position, submission);
            notifyItemInserted(position);
            // Example: with 4 items, inserting at 1 gives 5, so positions 1 to 4 (count 5 - 1 = 4)
            // are rebound with fresh position tags.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

   /**
    * Binds its row views in the constructor, so the fields are ready as soon as onCreateViewHolder
    * returns it.
    */
   public static class SubmissionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.itemLayout)
        RelativeLayout itemLayout;
        @Bind(R.id.headline)
        public TextView headline;
        @Bind(R.id.author)
        public TextView author;
        @Bind(R.id.date)
        public TextView date;
        @Bind(R.id.rating)
        public TextView rating;
        @Bind(R.id.mainImage)
        public SimpleDraweeView mainImage;
        @Bind(R.id.popupButton)
        public ImageButton popupButton;

        public SubmissionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
