/*
 * Shows the comments of one post in a list, either as a full screen with an input box or as a
 * short inline preview, and lets the user post, remove, mention and follow. onCreate reads the
 * post from the argument bundle and creates the REST services; onCreateView builds headers,
 * installs CommentsAdapter and calls loadComments(-1), which sets mLoading until showComments or
 * showErrorState clears it. Typed comments enter the adapter's pending list before postComment
 * sends them, and onScroll asks for further pages using the id of the last row. The adapter and
 * the shown nested listeners reach the fragment only through weak references.
 */
package com.fennovel.android.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.comments.CommentsServices;
import com.fennovel.android.api.comments.CommunityComments;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.api.comments.PostCommentBody;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.SiteResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AtSignTokenizer;
import com.fennovel.android.util.MentionClickableSpan;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.RichTextUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.utils.FontVariants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * The fragment is its own scroll listener, but showComments attaches it only in full mode, so
 * onScroll paging never runs for the inline preview.
 */
public class CommentsFragment extends BaseFragment implements AbsListView.OnScrollListener {

    //region inner classes
    final class CommentAutoCompleteAdapter implements Filterable, ListAdapter {

        /**
         * Turns the token typed in the comment box into site suggestions. performFiltering runs on
         * the Filter's worker thread, so the blocking autocomplete request stays off the UI
         * thread, and publishResults then swaps the shown list on the UI thread.
         */
        private final class SiteFilter extends Filter {

            final int siteId;
            final SiteServices siteServices;

            final AtSignTokenizer tokenizer;

            public SiteFilter(int siteId, AtSignTokenizer tokenizer) {
                this.siteId = siteId;
                this.tokenizer = tokenizer;
                siteServices = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
            }

            @Override
            protected final FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // A constraint containing a space yields no suggestions and resets the source
                // list; for example "ann" is searched but "ann b" gives an empty result.
                if (constraint != null && isSingleToken(constraint)) {

                    // The keyword runs from index 0 to the token end reported by the tokenizer.
                    final CharSequence keyword = constraint.subSequence(0, tokenizer.findTokenEnd(constraint, 0));

                    // The server response is kept in mSourceItems and then narrowed locally below.
                    mSourceItems = siteServices.autocomplete(siteId, keyword.toString());

                    final int count = mSourceItems.size();

                    // Lowercased once for case-insensitive matching; keyword "Fo" matches title
                    // "My Food" by containment and site name "football" by prefix, but not a site
                    // whose only match is name "tofu".
                    final String textToSearch = keyword.toString().toLowerCase();
                    final List<SiteResponse> filteredItems = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        SiteResponse item = mSourceItems.get(i);

                        // Filter for matching of the term in any place of the site title
                        // and for "startsWith" match in the site name
                        if (item.title.toLowerCase().contains(textToSearch) || item.siteName.toLowerCase().startsWith(textToSearch)) {
                            filteredItems.add(item);
                        }
                    }

                    results.values = filteredItems;
                    results.count = filteredItems.size();
                } else {
                    mSourceItems = new ArrayList<>();
                    results.values = mSourceItems;
                    results.count = mSourceItems.size();
                }

                return results;
            }

            @Override
            protected final void publishResults(CharSequence constraint, FilterResults results) {
                // Null values become an empty list so getCount and getView never read a null list.
                mFilteredItems = results.values != null ? (List<SiteResponse>) results.values : new ArrayList<SiteResponse>();
                // With results, observers redraw the rows; with none, they are told the data is no
                // longer valid.
                if (results.count > 0) {
                    mDataSetObservable.notifyChanged();
                } else {
                    mDataSetObservable.notifyInvalidated();
                }
            }

            @Override
            public final CharSequence convertResultToString(Object result) {
                // The chosen suggestion is written into the text as the bare site name; the at
                // sign added in getView is only for the row display.
                return ((SiteResponse) result).siteName;
            }

            /**
             * Scans from the end and stops at the first space found.
             */
            private boolean isSingleToken(CharSequence search) {
                for (int i = search.length() - 1; i >= 0; i--) {
                    char c = search.charAt(i);
                    if (c == ' ') {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Cached in each row's tag so recycled rows skip the three id lookups.
         */
        private final class SiteViewHolder {
            public SimpleDraweeView logoView;
            public TextView titleView;
            public TextView nameView;
        }

        /**
         * Read from resources in the constructor; every autocomplete request uses this site id,
         * not the post's siteId.
         */
        final int mWhiteLabelSiteId;

        /**
         * Last server response, replaced on every filter pass.
         */
        private List<SiteResponse> mSourceItems;

        /**
         * The rows actually shown; starts as the same empty list as mSourceItems and is replaced
         * only in publishResults.
         */
        private List<SiteResponse> mFilteredItems;

        private LayoutInflater mInflater;

        private Filter mFilter;

        DataSetObservable mDataSetObservable;

        public CommentAutoCompleteAdapter(Context context) {
            mDataSetObservable = new DataSetObservable();
            final Resources r = context.getResources();
            mWhiteLabelSiteId = r.getInteger(R.integer.whiteLabelSiteId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mSourceItems = new ArrayList<>();
            mFilteredItems = mSourceItems;
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }

        @Override
        public final boolean isEnabled(int position) {
            return true;
        }

        /**
         * Default implementation returns every row to be selectable.
         */
        @Override
        public final boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final SiteViewHolder holder;

            // A new row is inflated and its holder stored in the tag; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.comment_autocomplete_item, null);
                holder = new SiteViewHolder();
                holder.logoView = (SimpleDraweeView) ButterKnife.findById(convertView, R.id.site_logo);
                holder.titleView = (TextView) ButterKnife.findById(convertView, R.id.site_title);
                holder.nameView = (TextView) ButterKnife.findById(convertView, R.id.site_name);
                convertView.setTag(holder);
            } else {
                holder = (SiteViewHolder) convertView.getTag();
            }
            // position must be below getCount, which is the size of mFilteredItems.
            SiteResponse site = getSiteResponse(position);
            holder.logoView.setImageURI(Uri.parse(site.logo));
            holder.titleView.setText(site.title);
            holder.nameView.setText("@" + site.siteName);

            return convertView;
        }

        @Override
        public final int getItemViewType(int position) {
            return 0;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        /**
         * Register an observer that is called when changes happen to the data used by this adapter.
         *
         * @param observer the object that gets notified when the data set changes.
         */
        @Override
        public final void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        /**
         * Unregister an observer that has previously been registered with this
         * adapter via {@link #registerDataSetObserver}.
         *
         * @param observer the object to unregister.
         */
        @Override
        public final void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

        @Override
        public final Object getItem(int position) {
            return getSiteResponse(position);
        }

        private SiteResponse getSiteResponse(int position) {
            return mFilteredItems.get(position);
        }

        @Override
        public final int getCount() {
            return mFilteredItems.size();
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final Filter getFilter() {
            // Created lazily once and reused, so every text change goes to the same Filter
            // instance.
            if (mFilter == null) {
                mFilter = new SiteFilter(mWhiteLabelSiteId, new AtSignTokenizer());
            }
            return mFilter;
        }

    }

    /**
     * Callbacks go to the parent fragment or activity chosen in onCreate; onCommentsLoaded
     * receives the total count reported with each loaded page.
     */
    public interface OnCommentsInteractionListener {
        public void onCommentsClicked();

        public void onAuthorClicked(int siteId);

        public void onCommentsLoaded(int count);
    }

    static class ViewHolder {
        @Bind(R.id.author_logo)
        @Nullable
        public SimpleDraweeView authorLogo;

        @Bind(R.id.author_name)
        @Nullable
        public TextView authorName;

        @Bind(R.id.follow_button)
        public Button followButton;

        @Bind(R.id.retry)
        @Nullable
        public TextView retry;

        @Bind(R.id.progress_bar)
        @Nullable
        public ProgressBar progressBar;

        @Bind(R.id.date)
        @Nullable
        public TextView date;

        @Bind(R.id.comment_text)
        public TextView text;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rows are the pending comments first, then the loaded ones. getCount and getView read
     * mComments and mPendingComments directly, not the list handed to the superclass.
     */
    final static class CommentsAdapter extends ArrayAdapter<PostComment> {
        /**
         * May be replaced by a new list in showComments when a page is loaded with replace set.
         */
        ArrayList<PostComment> mComments;
        /**
         * Comments typed locally; their index in this list is what markFailed and postComment
         * take.
         */
        ArrayList<PostComment> mPendingComments;
        int mLayoutResId;
        /**
         * Weak, so rows and listeners never keep a destroyed fragment alive; getView binds nothing
         * once it is cleared.
         */
        WeakReference<CommentsFragment> mFragmentRef;

        private static final class AuthorClickListener implements View.OnClickListener {

            WeakReference<CommentsFragment> mFragmentRef;

            public AuthorClickListener(WeakReference<CommentsFragment> fragmentRef) {
                this.mFragmentRef = fragmentRef;
            }

            @Override
            public final void onClick(View v) {
                CommentsFragment fragment = mFragmentRef.get();

                if (fragment != null) {
                    if (fragment.mListener != null) {
                        // The tag is the authorSiteId that getView stores on the logo, read back
                        // through its string form.
                        int siteId = Integer.parseInt(v.getTag().toString());
                        fragment.mListener.onAuthorClicked(siteId);
                    }
                }

            }
        }


        public CommentsAdapter(Context context, CommentsFragment commentsFragment, ArrayList<PostComment> objects, int layoutResourceId) {
            super(context, layoutResourceId, objects);
            mComments = objects;
            mPendingComments = new ArrayList<PostComment>();
            this.mLayoutResId = layoutResourceId;
            this.mFragmentRef = new WeakReference<CommentsFragment>(commentsFragment);
        }

        @Override
        public final int getCount() {
            // Example: 2 pending and 20 loaded comments give 22 rows.
            return mComments.size() + mPendingComments.size();
        }

        @SuppressWarnings("ConstantConditions") // because of fragment null checks
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            CommentsFragment fragment = mFragmentRef.get();

            if (fragment != null) {
                // Only freshly inflated rows get the background, holder, listeners and font;
                // recycled rows keep them.
                if (convertView == null) {
                    LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                    view = inflater.inflate(mLayoutResId, null);
                    // From Honeycomb up to before Lollipop, rows take the theme's activated
                    // background indicator so checked rows are highlighted; the typed array is
                    // recycled right after the resource id is read.
                    if (Utils.hasHoneycomb() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        int[] attrs = new int[]{android.R.attr.activatedBackgroundIndicator};
                        TypedArray ta = fragment.getActivity().obtainStyledAttributes(attrs);
                        int backgroundResource = ta.getResourceId(0, 0);
                        ta.recycle();
                        view.setBackgroundDrawable(getContext().getResources().getDrawable(backgroundResource));
                    }
                    ViewHolder holder = new ViewHolder(view);
                    // LinkMovementMethod lets the clickable spans set below respond to taps.
                    holder.text.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.followButton.setOnClickListener(new FollowClickListener(this, holder));
                    if (holder.authorLogo != null) {
                        holder.authorLogo.setOnClickListener(new AuthorClickListener(mFragmentRef));
                    }
                    RMFontUtils.setFont(fragment.getActivity(), view, FontVariants.CONTENT_FONT);
                    view.setTag(holder);
                }

                ViewHolder holder = (ViewHolder) view.getTag();

                PostComment comment;
                // Pending rows come first: with 2 pending, positions 0 and 1 are pending and
                // position 3 is mComments[1].
                if (position < mPendingComments.size()) {
                    comment = mPendingComments.get(position);
                } else {
                    comment = mComments.get(position - mPendingComments.size());
                }

                // A row asks to follow only for community comments by another site's author that
                // is not yet followed and only when the viewer lacks admin permission.
                boolean isFollow = fragment.commentType == CommentsFragment.TYPE_COMMUNITY &&
                        !comment.isFollowed && !fragment.adminPermission &&
                        comment.authorSiteId != RebelUserInfo.getUserSiteId();

                // This branch uses the optional views without null checks, so the full-mode row
                // layout must contain all of them.
                if (!fragment.inlineMode) {
                    // Recreated on every bind because a recycled row now shows a different comment
                    // and position.
                    holder.retry.setOnClickListener(new CommentActionClickListener(this, comment, position, holder));

                    if (!Utils.isEmpty(comment.author.logoUrl)) {
                        holder.authorLogo.setImageURI(Uri.parse(comment.author.logoUrl));
                    }

                    holder.authorLogo.setTag(comment.authorSiteId);
                    holder.authorName.setText(comment.author.name);

                    if (!isFollow) {

                        // The stored text has &lt; and &gt; escaped. They are turned back into
                        // angle brackets so Html.fromHtml parses the markup.
                        String p = comment.text.replace("&lt;", "<").replace("&gt;", ">");
                        Spanned spanned = Html.fromHtml(p);
                        holder.text.setText(RichTextUtils.replaceAll(spanned, URLSpan.class, new MentionClickableSpan(), mMentionClickListener));

                        // A comment with formattedDate shows the date and hides retry and
                        // progress; without it, isFailed shows the retry view, otherwise an
                        // indeterminate spinner.
                        if (comment.formattedDate != null) {
                            holder.date.setText(comment.formattedDate);
                            holder.retry.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.setIndeterminate(false);
                        } else {
                            holder.date.setText("");
                            if (comment.isFailed) {
                                holder.retry.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.progressBar.setIndeterminate(false);
                            } else {
                                holder.retry.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressBar.setIndeterminate(true);
                            }
                        }
                    }
                } else {
                    // Inline rows become one styled line: bold name, then the text and date in
                    // their own colors.
                    ForegroundColorSpan textColorSpan = new ForegroundColorSpan(fragment.getResources().getColor(R.color.inline_comment_text));
                    ForegroundColorSpan dateColorSpan = new ForegroundColorSpan(fragment.getResources().getColor(R.color.inline_comment_date));
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    // Same unescaping as in full mode so the markup is parsed.
                    String p = comment.text.replace("&lt;", "<").replace("&gt;", ">");
                    Spanned spanned = Html.fromHtml(p);

                    builder.append(comment.author.name);

                    if (!isFollow) {
                        // Spaces in the date become non-breaking so the date never wraps across
                        // lines; formattedDate is used without a null check, so inline rows need
                        // comments that have it.
                        builder.append(" ").append(spanned).append(" ").append(comment.formattedDate.replace(" ", "\u00A0")); //&nbsp;;
                    }

                    // Example: name "Ann" (3) and text "hi" (2) give 3 + 2 + 2 = 7, the index just
                    // after the second space where the date starts.
                    int nameEndIndex;
                    if (isFollow) {
                        nameEndIndex = comment.author.name.length();
                    } else {
                        nameEndIndex = comment.author.name.length() + spanned.length() + 2;
                    }

                    // Bold covers only the name, while the text color covers the name through the
                    // space before the date.
                    builder.setSpan(boldSpan, 0, comment.author.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(textColorSpan, 0, nameEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!isFollow) {
                        builder.setSpan(dateColorSpan, nameEndIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.text.setText(builder);
                }

                if (!isFollow) {
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.followButton.setTag(comment.authorSiteId);

                    // In full mode follow rows clear the text and date a recycled row may still
                    // hold.
                    if (!fragment.inlineMode) {
                        holder.text.setText("");
                        holder.date.setText("");
                    }

                }

                if (fragment.mActionMode != null) {
                    // getCheckedItemPosition gives -1 when nothing is checked, and the row's
                    // checked state is then left alone.
                    int itemCount = fragment.mCommentsList.getCheckedItemPosition();
                    if (itemCount >= 0) {
                        fragment.mCommentsList.setItemChecked(position, (itemCount == position) ? true : false);
                    }
                }
            }
            return view;
        }

        /**
         * position is an index into mPendingComments, not a list position; the row then shows
         * retry on the next redraw.
         */
        public final void markFailed(int position) {
            PostComment comment = mPendingComments.get(position);
            comment.isFailed = true;
            notifyDataSetChanged();
        }

        /**
         * One listener instance is shared by the mention spans of every row.
         */
        private final MentionClickableSpan.OnClickListener mMentionClickListener = new MentionClickListener(this);

        /**
         * Pending rows report their position; loaded rows report their server id, which
         * removeComment and onScroll paging depend on.
         */
        @Override
        public final long getItemId(int position) {
            return position < mPendingComments.size() ? position : mComments.get(position - mPendingComments.size()).id;
        }
    }

    /**
     * Attached only in inline mode by showComments; a tap on any row, or on the selectable inline
     * header, reports onCommentsClicked.
     */
    private static final class CommentItemClickListener implements AdapterView.OnItemClickListener {

        WeakReference<CommentsFragment> mFragmentRef;

        public CommentItemClickListener(CommentsFragment fragment) {
            mFragmentRef = new WeakReference<CommentsFragment>(fragment);
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommentsFragment fragment = mFragmentRef.get();

            if (fragment != null) {
                if (fragment.mListener != null) {
                    fragment.mListener.onCommentsClicked();
                }
            }
        }
    }
    //endregion

    public static final int TYPE_COMMUNITY = 0;
    /**
     * Any type other than TYPE_COMMUNITY uses the internal endpoints for loading, posting and
     * removing.
     */
    public static final int TYPE_INTERNAL = 1;

    /**
     * Bundle keys written by newInstance and read in onCreate; ARG_EDIT_POST carries
     * adminPermission.
     */
    public static final String ARG_TYPE = "type";
    public static final String ARG_POST_ID = "post_id";
    public static final String ARG_SITE_ID = "site_id";
    public static final String ARG_POST_URL = "post_url";
    public static final String ARG_EDIT_POST = "edit_post";
    public static final String ARG_INLINE = "inline";

    /**
     * Created in onCreate from the request adapter and null before that.
     */
    private CommentsServices.CommentsService mCommentsService;
    SiteServices mSiteServices;

    @Bind(R.id.comments_parent)
    RelativeLayout mParentLayout;

    @Bind(R.id.comments_list)
    ListView mCommentsList;

    /**
     * Stays null when the user is logged out at onCreateView, since no list is set up then.
     */
    CommentsAdapter mAdapter;

    @Bind(R.id.comment_text_container)
    LinearLayout mSendCommentWrapper;

    @Bind(R.id.comment_text)
    MultiAutoCompleteTextView mCommentText;

    @Bind(R.id.comment_send)
    Button mSendButton;

    @Bind(R.id.loading_progress)
    ProgressBar mLoadingProgress;

    @Bind(R.id.loading_text)
    TextView mLoadingTextView;

    @Bind(R.id.loading_error)
    TextView mErrorTextView;

    @Bind(R.id.empty_list)
    TextView mEmptyTextView;

    @Bind(R.id.comment_count)
    TextView mCountTextView;

    @Bind(R.id.comments_sign_up)
    Button mSignUpButton;

    @Bind(R.id.comments_header)
    LinearLayout mFakeHeaderView;

    @Bind(R.id.comments_title_text)
    TextView mTitleTextView;
    /**
     * Set only in inline mode; showComments fills its view-all text.
     */
    LinearLayout inlineHeaderView;

    /**
     * Non-null while an action mode is open; getView syncs checked rows with it and onPageSwiped
     * finishes it.
     */
    ActionMode mActionMode;

    OnCommentsInteractionListener mListener;

    /**
     * True from the start of a list request until showComments or showErrorState clears it; while
     * set, loadComments does nothing, so at most one list request runs.
     */
    boolean mLoading = false;
    /**
     * Starts at -1 so the first onScroll call with firstVisibleItem 0 counts as scrolling down.
     */
    private int mLastScrollFirstVisible = -1;
    /**
     * Total reported by the server, -1 until the first page, so onScroll cannot treat an empty
     * adapter as fully loaded.
     */
    int mTotalCount = -1;

    private int commentType;
    private long postId;
    private int siteId;
    private String postUrl;
    private boolean adminPermission;
    boolean inlineMode;

    private TextWatcher mTextWatcher = new SendButtonTextWatcher(this);

    private View.OnClickListener mSendClickListener = new HideKeyboardClickListener(this);

    /**
     * Set when setMenuVisibility could not track yet; onViewCreated then tracks once.
     */
    private boolean mPendingLoad = false;
    private RMTracker mTracker;

    public CommentsFragment() {
    }

    /**
     * All values go into the argument bundle, which the fragment framework keeps across
     * recreation, and onCreate reads them back.
     */
    public static CommentsFragment newInstance(int type, long postId, int siteId, boolean adminPermission, String postUrl, boolean inline) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putLong(ARG_POST_ID, postId);
        args.putInt(ARG_SITE_ID, siteId);
        args.putString(ARG_POST_URL, postUrl);
        args.putBoolean(ARG_EDIT_POST, adminPermission);
        args.putBoolean(ARG_INLINE, inline);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mTracker = RMTracker.getInstance();

        // Without arguments there is no post to load, so the problem is logged and then thrown.
        if (getArguments() == null) {
            NullPointerException ex = new NullPointerException("No post details for loading comments");
            Utils.printOrSendLog(ex.getMessage());
            throw ex;
        }

        commentType = getArguments().getInt(ARG_TYPE);
        postId = getArguments().getLong(ARG_POST_ID);
        siteId = getArguments().getInt(ARG_SITE_ID);
        postUrl = getArguments().getString(ARG_POST_URL);
        adminPermission = getArguments().getBoolean(ARG_EDIT_POST, false);
        inlineMode = getArguments().getBoolean(ARG_INLINE, false);

        if (postUrl != null) {
            mTracker.sendEvent("Comments", "View", postUrl, null);
        }

        RestAdapter r = FennoVelRequestUtils.getRestAdapter();
        mCommentsService = r.create(CommentsServices.CommentsService.class);
        mSiteServices = r.create(SiteServices.class);

        // A parent fragment implementing the interface wins over the activity; if neither does,
        // mListener stays null and the callers skip the callbacks.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof OnCommentsInteractionListener) {
            mListener = (OnCommentsInteractionListener) parentFragment;
        } else if (getActivity() instanceof OnCommentsInteractionListener) {
            mListener = (OnCommentsInteractionListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Performs the page view tracking deferred by setMenuVisibility, once.
        if (mPendingLoad) {
            mPendingLoad = false;

            if (commentType >= 0) {
                trackPageView2(commentType, postUrl);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the whole host activity.
                getActivity().finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        // Binding must come before any bound field is used below.
        ButterKnife.bind(this, view);

        View[] views = new View[]{mErrorTextView, mEmptyTextView, mCountTextView};
        RMFontUtils.setFont(getActivity(), views, FontVariants.CONTENT_FONT);

        // Logged-out users get only the sign-in prompt: no adapter is created and no comments are
        // requested.
        if (!RebelUserInfo.isUserLogged()) { // show only sign up button
            mLoadingTextView.setVisibility(View.GONE);
            mLoadingProgress.setVisibility(View.GONE);
            mSendCommentWrapper.setVisibility(View.GONE);

            mCountTextView.setVisibility(View.VISIBLE);
            mCountTextView.setText(getString(R.string.sign_in_to_comment));
            mSignUpButton.setVisibility(View.VISIBLE);
            mSignUpButton.setOnClickListener(new LoginClickListener(this));
        } else { // setup adapter and load list data

            mLoadingProgress.setIndeterminate(true);

            if (!inlineMode) {
                // In full mode the title goes both on the fake header in the layout, shown until
                // comments arrive, and on a non-selectable header row added to the list.
                LinearLayout header_view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.comments_list_header, null);
                String title = null;
                if (commentType == TYPE_COMMUNITY) {
                    title = getString(R.string.community_comments);
                } else {
                    title = getString(R.string.internal_comments);
                }
                mTitleTextView.setText(title);
                TextView titleView = ButterKnife.findById(header_view, R.id.comments_title_text);
                titleView.setText(title);
                RMFontUtils.setFont(getActivity(), new View[]{header_view, mTitleTextView}, FontVariants.CONTENT_FONT);
                // Headers are added before setAdapter below, which older platform versions
                // require.
                mCommentsList.addHeaderView(header_view, null, false);
            } else {
                mFakeHeaderView.setVisibility(View.GONE);

                inlineHeaderView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.inline_comments_header, null);
                // The inline header is added as selectable so a tap on it reaches the item click
                // listener.
                mCommentsList.addHeaderView(inlineHeaderView, null, true);
            }

            if (!inlineMode) {
                // Admin removal is offered only in full mode, by long click on Honeycomb and
                // later, otherwise by context menu.
                if (adminPermission) {
                    if (Utils.hasHoneycomb()) {
                        registerItemLongClick();
                    } else {
                        registerContextMenu();
                    }
                }
                mCommentText.addTextChangedListener(mTextWatcher);
                // The autocomplete adapter and the at-sign tokenizer together turn the typed token
                // into site suggestions.
                mCommentText.setAdapter(new CommentAutoCompleteAdapter(getActivity()));
                mCommentText.setTokenizer(new AtSignTokenizer());
                mSendButton.setOnClickListener(mSendClickListener);
            } else {
                mSendCommentWrapper.setVisibility(View.GONE);
            }

            int itemResId;
            if (inlineMode) {
                itemResId = R.layout.inline_comment_item;
            } else {
                itemResId = R.layout.post_comment_item;
            }
            // The adapter starts empty; loadComments(-1) requests the first page.
            mAdapter = new CommentsAdapter(getActivity(), this, new ArrayList<PostComment>(), itemResId);
            mCommentsList.setAdapter(mAdapter);
            loadComments(-1);
        }

        return view;
    }

    @TargetApi(11)
    public void onPageSwiped() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Ignored unless attached. Rows are redrawn because getView's follow rule depends on
     * adminPermission; repeated calls register the long click or context menu again.
     */
    public void setAdminPermission(boolean adminPermission) {
        if (isAdded()) {
            this.adminPermission = adminPermission;
            if (mCommentsList != null) {
                if (!inlineMode) {
                    if (adminPermission) {
                        if (Utils.hasHoneycomb()) {
                            registerItemLongClick();
                        } else {
                            registerContextMenu();
                        }
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * offset -1 or 0 asks for the first page, a positive offset asks for the page after that
     * comment id; inline mode fetches 3 comments, full mode 20.
     */
    private void loadComments(long offset) {
        if (!mLoading) {

            // The offline path shows the error state without setting mLoading, so a later call can
            // try again.
            if (!MyApp.isConnected()) {
                RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();

                showErrorState();
            } else {
                mLoading = true;

                CommentsLoadCallback callback = new CommentsLoadCallback(this, offset);

                int limit;
                if (inlineMode) {
                    limit = 3;
                } else {
                    limit = 20;
                }

                if (commentType == TYPE_COMMUNITY) {
                    if (offset > 0) {
                        mCommentsService.getCommunityCommentList(RebelUserInfo.getUserId(), siteId, postId, offset, limit, callback);
                    } else {
                        mCommentsService.getCommunityCommentList(RebelUserInfo.getUserId(), siteId, postId, limit, callback);
                    }
                } else {
                    if (offset > 0) {
                        mCommentsService.getInternalCommentList(RebelUserInfo.getUserId(), siteId, postId, offset, limit, callback);
                    } else {
                        mCommentsService.getInternalCommentList(RebelUserInfo.getUserId(), siteId, postId, limit, callback);
                    }
                }
            }
        }
    }

    /**
     * Hides the list and loading views, shows the title and error text, and clears mLoading so a
     * new load can start.
     */
    final void showErrorState() {
        mTitleTextView.setVisibility(View.VISIBLE);
        mCommentsList.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.VISIBLE);

        mLoading = false;
    }

    // Adds the typed text as a pending comment at the top of the list and sends it
    void sendComment() {
        String text = mCommentText.getText().toString();
        mCommentText.setText("");
        // The box is cleared before posting, so the text sent is the value read just above.
        mSendButton.setEnabled(false);
        PostComment comment = new PostComment(text);

        CommentsAdapter adapter = mAdapter;
        CommentsFragment fragment = adapter.mFragmentRef.get();
        // With no comments the list is hidden behind the empty or error text, so the first sent
        // comment makes it visible.
        if (adapter.mComments.size() + adapter.mPendingComments.size() == 0) {
            fragment.mErrorTextView.setVisibility(View.GONE);
            fragment.mEmptyTextView.setVisibility(View.GONE);
            fragment.mCommentsList.setVisibility(View.VISIBLE);
        }
        adapter.mPendingComments.add(comment);
        adapter.notifyDataSetChanged();
        // The new comment's index in mPendingComments, not a list position. postComment hands
        // the comment at it to the post callback.
        int position = adapter.mPendingComments.size() - 1;
        // Posted to the list's queue so the scroll runs after the list has taken in the data
        // change.
        fragment.mCommentsList.post(new ScrollToPositionRunnable(adapter, fragment, position));

        postComment(text, position);
    }

    // Shows a loaded page of comments; replace drops the previously loaded ones
    void showComments(CommunityComments comments, boolean replace) {
        ArrayList<PostComment> commentList = comments.commentList;
        mTotalCount = comments.count;
        mErrorTextView.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);

        // The empty state is chosen only in full mode when neither this page nor earlier ones had
        // comments; in that case the adapter is not touched.
        if (commentList.size() == 0 && mAdapter.mComments.size() == 0 && !inlineMode) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mFakeHeaderView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.GONE);
            mCommentsList.setVisibility(View.VISIBLE);

            // Replacing also scrolls back to the top; otherwise the page is appended after the
            // loaded rows.
            if (replace) {
                mAdapter.mComments = commentList;
                mCommentsList.smoothScrollToPosition(0);
            } else {
                mAdapter.mComments.addAll(commentList);
            }
            mAdapter.notifyDataSetChanged();

            if (inlineMode) {
                // The view-all header appears only when the server reports at least one comment.
                if (comments.count > 0) {
                    String viewAllText = getString(R.string.view_all_comments, comments.count);
                    inlineHeaderView.setVisibility(View.VISIBLE);
                    TextView viewAllView = ButterKnife.findById(inlineHeaderView, R.id.view_all_text);
                    viewAllView.setText(viewAllText);
                }
                // Inline lists are sized to all their rows, and only once there is at least one
                // comment.
                if (mAdapter.mComments.size() > 0) {
                    setListViewHeight();
                }
                mCommentsList.setSelector(android.R.color.transparent);
                mCommentsList.setOnItemClickListener(new CommentItemClickListener(this));
            } else {
                // Paging is enabled only after the first page has arrived.
                mCommentsList.setOnScrollListener(this);
            }
        }

        // Cleared on both the empty and the filled path so the next page request is allowed.
        mLoading = false;
        if (mListener != null) {
            mListener.onCommentsLoaded(mTotalCount);
        }
    }

    /**
     * position is the comment's index in mPendingComments; offline, the comment is marked failed
     * at once and nothing is sent.
     */
    void postComment(final String text, final int position) {

        if (!MyApp.isConnected()) {
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();

            mAdapter.markFailed(position);
        } else {

            mTracker.sendEvent("Comments", "Post", postUrl, null);

            PostCommentBody body = new PostCommentBody(postId, siteId, text);

            // The callback receives the pending PostComment object itself rather than the index.
            PostCommentCallback callback = new PostCommentCallback(this, mAdapter.mPendingComments.get(position));

            if (commentType == TYPE_COMMUNITY) {
                mCommentsService.postCommunityComment(body, callback);
            } else {
                mCommentsService.postInternalComment(body, callback);
            }
        }
    }

    /**
     * position is a list position that includes header rows: with one header, list position 3
     * removes the adapter row 2, whose server id is sent.
     */
    void removeComment(final int position) {
        if (!MyApp.isConnected()) {
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
        } else {
            RemoveCommentCallback callback = new RemoveCommentCallback(this);

            int adjustedPosition = position - mCommentsList.getHeaderViewsCount();
            if (commentType == TYPE_COMMUNITY) {
                mCommentsService.removeCommunityComment(mAdapter.getItemId(adjustedPosition), postId, callback);
            } else {
                mCommentsService.removeInternalComment(mAdapter.getItemId(adjustedPosition), postId, callback);
            }
        }
    }

    /**
     * Sets the list's height to the sum of its rows so it shows every row without scrolling.
     * Example: top and bottom padding 10 each, two rows of 100 and a divider of 1 give 20 + 200 +
     * 1 = 221.
     */
    public void setListViewHeight() {
        // The list's adapter is used, so header rows added to the list are counted and measured
        // too.
        ListAdapter listAdapter = mCommentsList.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = mCommentsList.getPaddingTop() + mCommentsList.getPaddingBottom();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mCommentsList);
            if (listItem.getVisibility() != View.GONE) {
                // Rows built outside the list get the wrap-content params a list row would have
                // before measuring.
                if (listItem instanceof ViewGroup && listItem.getLayoutParams() == null) {
                    listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (getView() != null) {
                    // Each row is measured at exactly the fragment's width with unbounded height;
                    // while the fragment has no view, no row height is added and only paddings and
                    // dividers count.
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(getView().getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = mCommentsList.getLayoutParams();
        // count - 1 dividers sit between count rows.
        params.height = totalHeight + (mCommentsList.getDividerHeight() * (listAdapter.getCount() - 1));
        mCommentsList.setLayoutParams(params);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging is skipped while a request runs or once the adapter holds as many rows as the
        // server total.
        if (!mLoading && mAdapter.getCount() != mTotalCount) {

            if (firstVisibleItem > mLastScrollFirstVisible) {
                // Example: 20 items with 5 visible trigger a load once firstVisibleItem reaches
                // 10, and only while scrolling down.
                boolean loadMore = firstVisibleItem >= totalItemCount - visibleItemCount * 2;

                if (loadMore) {
                    // The id of the last row becomes the offset, so the next page starts after the
                    // last loaded comment.
                    long offset = mAdapter.getCount() > 0 ? mAdapter.getItemId(mAdapter.getCount() - 1) : -1;
                    loadComments(offset);
                }
            }
            this.mLastScrollFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @TargetApi(11)
    private void registerItemLongClick() {
        if (isAdded()) {
            // The long click listener is given the action mode callback used for admin actions on
            // rows.
            CommentActionModeCallback callback = new CommentActionModeCallback(this);
            mCommentsList.setOnItemLongClickListener(new CommentLongClickListener(this, callback));
        }
    }

    private void registerContextMenu() {
        registerForContextMenu(mCommentsList);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.comment_list_context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position counts header rows; removeComment subtracts them.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.action_remove:
                removeComment(info.position);
                break;
        }

        // true is returned for every item, whether or not it was handled.
        return true;
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    /**
     * Full mode only; example: a community post with URL u is tracked as "Comments Fragment:
     * Community u", and an unknown type keeps the base name.
     */
    private void trackPageView2(int commentType, String postUrl) {
        if (!inlineMode) {
            String screenName = "Comments Fragment";
            if (commentType == TYPE_COMMUNITY) {
                screenName = "Comments Fragment: Community";
            } else if (commentType == TYPE_INTERNAL){
                screenName = "Comments Fragment: Internal";
            }
            if (!Utils.isEmpty(postUrl)) {
                screenName = screenName + ' ' + postUrl;
            }
            RMTracker.getInstance().trackPageView(screenName);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // If the type is not usable yet, tracking waits for onViewCreated through
            // mPendingLoad.
            if (commentType >= 0) {
                trackPageView2(commentType, postUrl);
            } else {
                mPendingLoad = true;
            }
        }
    }

    // Marks all comments of the author as followed and follows the author's site
    void followAuthor(View view) {
        if (!MyApp.isConnected()) {
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
        } else if (RebelUserInfo.isUserLogged()) {
            // The tag is the authorSiteId that getView puts on the follow button.
            int authorSiteId = Integer.parseInt(view.getTag().toString());

            CommentsAdapter adapter = mAdapter;
            CommentsFragment fragment = adapter.mFragmentRef.get();
            // Only loaded comments are marked; pending ones are left as they are. Marking hides
            // the follow button on every row by that author.
            for (PostComment comment : adapter.mComments) {
                if (comment.authorSiteId == authorSiteId) {
                    comment.isFollowed = true;
                }
            }
            if (fragment != null) {
                adapter.notifyDataSetChanged();
                if (fragment.inlineMode) {
                    // Inline rows change height when the follow button goes away, so the list
                    // height is computed again.
                    fragment.setListViewHeight();
                }
            }

            // Local state is updated before the follow request is sent, with the user's own site
            // as the follower.
            mSiteServices.followSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.followInstance(authorSiteId),
                    new CommentsFollowSiteCallback(this));
        }
    }
}
