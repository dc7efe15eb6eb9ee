/*
 * Stats screen for one period that asks the server for the site's Facebook page referrals and
 * shows them in a RecyclerView of mixed page and post rows. onCreate reads the period and
 * timestamps and builds the service and the adapter. onCreateView binds the views, sets the action
 * bar title and subtitle, and starts refreshData, whose reply goes to FacebookReferralsCallback.
 * buildItems turns a reply into rows in the order the adapter expects, and dataRefreshed runs
 * FacebookReferralsUiUpdater on the UI thread while the fragment is added.
 */
package com.fennovel.android.fragments.stats;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.FacebookPageReferral;
import com.fennovel.android.api.stats.FacebookPageReferralsResponse;
import com.fennovel.android.api.stats.StatsServices;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.OffsetRecyclerView;

import java.util.ArrayList;

/**
 * The Facebook pages that referred readers over the period, each followed by its posts that linked
 * to the site.
 */
public class FacebookReferralsFragment extends StatsFragments {

    /**
     * Bound by ButterKnife.bind in onCreateView, so these are null before it runs; they are not
     * private so that the binding can set them.
     */
    @Bind(R.id.recycler_view) public OffsetRecyclerView recyclerView;
    @Bind(R.id.textViewLoading) public TextView textViewLoading;
    @Bind(R.id.progressBar) public ProgressBar progressBar;
    /**
     * Built in onCreate with the activity as its context, so the same adapter and its items serve
     * every view the fragment builds.
     */
    ReferralsAdapter adapter;
    private StatsServices statsServices;

    /**
     * The argument keys used here must match the ones read in onCreate.
     */
    public static FacebookReferralsFragment newInstance(String period, long startTimespan, long endTimespan) {
        FacebookReferralsFragment fragment = new FacebookReferralsFragment();

        Bundle arguments = new Bundle();
        arguments.putString("period", period);
        arguments.putLong("start_timespan", startTimespan);
        arguments.putLong("end_timespan", endTimespan);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing period falls back to "24h"; missing timestamps read as 0.
        mPeriod = getArguments().getString("period", "24h");
        mStartTs = getArguments().getLong("start_timespan");
        mEndTs = getArguments().getLong("end_timespan");
        // This service always comes from FennoVelRequestUtils' adapter; the site is chosen per
        // request in refreshData through WhiteLabelHelper.
        statsServices = FennoVelRequestUtils.getRestAdapter().create(StatsServices.class);
        adapter = new ReferralsAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.listview_stats, container, false);
        ButterKnife.bind(this, rootView);

        // The cast requires an AppCompatActivity host; the action bar itself may be missing, hence
        // the null check.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.facebook_referrals);
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Every new view starts a request, so coming back to the screen reloads the data.
        refreshData();
        return rootView;
    }

    @Override
    protected void refreshData() {
        // The subtitle is set here as well, so it matches the period whenever refreshData runs,
        // not only when the view is built.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }
        // Only mPeriod goes to the server; mStartTs and mEndTs are used only for the subtitle
        // here.
        statsServices.getFacebookPageReferrals(WhiteLabelHelper.getWhiteLabelSiteId(), mPeriod, new FacebookReferralsCallback(this));
    }

    /**
     * Network callbacks can finish after the fragment is detached; isAdded() keeps getActivity()
     * from being used then.
     */
    void dataRefreshed() {
        if (isAdded()) {
            // runOnUiThread runs the updater at once when already on the UI thread, and otherwise
            // posts it there.
            getActivity().runOnUiThread(new FacebookReferralsUiUpdater(this));
        }
    }

    /**
     * Flattens the reply into list rows: each page, then the posts of that page. A reply without
     * a report gives an empty list.
     */
    ArrayList buildItems(FacebookPageReferralsResponse response) {
        ArrayList<Object> items = new ArrayList<>();
        // For example, page A with posts a1 and a2 and page B with null posts give the rows A, a1,
        // a2, B.
        if (response.getPageReferrals() != null) {
            for (FacebookPageReferral page : response.getPageReferrals()) {
                items.add(page);
                if (page.posts != null) {
                    items.addAll(page.posts);
                }
            }
        }
        return items;
    }

    @Override
    public String getFragmentTrackerName() {
        return "Stats Report: Facebook referrals";
    }

    /**
     * One holder for both row layouts. fansCount and image are only in the page row, commentsCount
     * only in the post row.
     */
    public static class ReferralViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rootLayout)
        public View rootLayout;
        @Bind(R.id.title)
        public TextView title;
        /**
         * Nullable lets ButterKnife bind a layout that lacks these views and leave them null;
         * onBindViewHolder touches each one only for the row type whose layout has it.
         */
        @Nullable @Bind(R.id.fansCount)
        public TextView fansCount;
        @Nullable @Bind(R.id.commentsCount)
        public TextView commentsCount;
        @Nullable @Bind(R.id.image)
        public SimpleDraweeView image;

        public ReferralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Items are FacebookPageReferral pages and FacebookPageReferral.RefPost posts, in display order.
     */
    class ReferralsAdapter extends RecyclerView.Adapter<ReferralViewHolder> {
        private static final int TYPE_PAGE = 0;
        private static final int TYPE_POST = 1;
        final Context context;
        /**
         * Raw and package-visible so it can be replaced from outside the adapter; nothing here
         * notifies RecyclerView, so whoever swaps the list must do that.
         */
        ArrayList items = new ArrayList();

        ReferralsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Items must be pages or posts: anything that is not a page is treated as a post and
            // later cast to RefPost.
            return items.get(position) instanceof FacebookPageReferral ? TYPE_PAGE : TYPE_POST;
        }

        @Override
        public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_PAGE ? R.layout.stats_facebook_page_row : R.layout.stats_facebook_post_row;
            // Inflating against the parent without attaching gives the row the parent's layout
            // params; RecyclerView attaches it itself.
            return new ReferralViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ReferralViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof FacebookPageReferral) {
                FacebookPageReferral page = (FacebookPageReferral) item;
                holder.title.setText(page.title);
                holder.fansCount.setText(context.getString(R.string.post_stats_fans, Utils.formatNumberSuffix(page.fansCount)));
                // A recycled row must not keep the image of the page it showed before.
                holder.image.setImageURI(Utils.isEmpty(page.image) ? null : Uri.parse(page.image));
            } else {
                FacebookPageReferral.RefPost post = (FacebookPageReferral.RefPost) item;
                holder.title.setText(post.title);
                // Post rows have no image view, so only page rows set or clear an image.
                holder.commentsCount.setText(Utils.formatNumberSuffix(post.commentsCount));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
