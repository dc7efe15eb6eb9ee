/*
 * Shows one tab of contributors, filtered by a RatingFilterType, in a RecyclerView with
 * pull-to-refresh, loading views and an empty-state text. The list comes from the hosting activity
 * when it implements ContributorsDataProvider. The fragment registers itself as an
 * UpdateContributorsListener in onAttach and unregisters in onDetach. onCreateView fills the
 * adapter from the provider's current list, and onContributorsUpdated refills it; either update
 * callback hides the loading views. Tapping a row opens SubmissionsSearchResultsActivity with that
 * contributor's id and name.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.fennovel.android.activities.SubmissionsSearchResultsActivity;
import com.fennovel.android.api.submissions.Contributor;
import com.fennovel.android.api.submissions.RatingFilterType;
import com.fennovel.android.fragments.interfaces.UpdateContributorsListener;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.OffsetRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContributorsTabFragment extends RebelFragmentAbstract implements UpdateContributorsListener {

    ContributorsAdapter adapter;
    @Bind(R.id.recycler_view)
    public OffsetRecyclerView recyclerView;
    @Bind(R.id.progressBar)
    public ProgressBar progressBar;
    @Bind(R.id.textViewLoading)
    public TextView textViewLoading;
    @Bind(R.id.emptyText)
    public TextView emptyText;
    @Bind(R.id.swipe_to_refresh)
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    private RatingFilterType filterType;
    ContributorsDataProvider dataProvider;

    public static ContributorsTabFragment newInstance(RatingFilterType type) {
        ContributorsTabFragment fragment = new ContributorsTabFragment();
        Bundle args = new Bundle();
        // The filter is stored by ordinal, so the bundle stays meaningful only while the
        // RatingFilterType constants keep their order.
        args.putInt("tabType", type.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int typeIndex = getArguments().getInt("tabType");

        // An ordinal at or beyond the number of constants falls back to ALL, and a missing key
        // reads as 0, the first constant.
        RatingFilterType type = RatingFilterType.ALL;
        if (typeIndex < RatingFilterType.values().length) {
            type = RatingFilterType.values()[typeIndex];
        }
        filterType = type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the provider, dataProvider stays null, so the tab gets no
        // list and no update callbacks.
        if (activity instanceof ContributorsDataProvider) {
            dataProvider = ((ContributorsDataProvider) activity);
            dataProvider.addUpdateContributorsListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (dataProvider != null) {
            dataProvider.removeUpdateContributorsListener(this);
        }
        dataProvider = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContributorsAdapter(getActivity(), new ContributorItemClickAdapter(this));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new ContributorsRefreshListener(this));
        swipeRefreshLayout.setOnChildScrollUpListener(new ContributorsChildScrollListener(this));

        emptyText.setText(R.string.contributors_empty);
        adapter.registerAdapterDataObserver(new ContributorsEmptyStateObserver(this));

        if (dataProvider != null) {
            // A null list is treated as not loaded yet, and the loading views stay until
            // onContributorsUpdated or onContributorsUpdateFailed arrives.
            List<Contributor> list = dataProvider.getContributors(filterType);
            if (list != null) {
                adapter.setData(list);
                hideLoading();
            }
        }

        return view;
    }

    public void onContributorItemClick(Contributor itemClicked) {

        Intent intent = new Intent(getActivity(), SubmissionsSearchResultsActivity.class);
        intent.putExtra("FILTER_USER_ID_KEY", itemClicked.getUserId());
        intent.putExtra("FILTER_USER_NAME_KEY", itemClicked.getName());
        getActivity().startActivity(intent);
    }

    @Override
    public String getFragmentTrackerName() {
        return "Contributors list tab fragment";
    }

    @Override
    public void onContributorsUpdated(List<Contributor> contributors) {
        // The list passed in is not used; the adapter reloads from the provider for this tab's own
        // filterType, so each tab shows only its filtered list. Loading views are hidden even when
        // the adapter or provider is missing.
        if (adapter != null && dataProvider != null) {
            adapter.setData(dataProvider.getContributors(filterType));
        }
        hideLoading();
    }

    @Override
    public void onContributorsUpdateFailed() {
        hideLoading();
    }

    /**
     * Also stops the swipe-refresh spinner, so a refresh the user started ends when an update
     * callback arrives.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    public class ContributorsAdapter extends RecyclerView.Adapter<ContributorViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 before the first setData.
         */
        private List<Contributor> items = new ArrayList<>();
        ContributorSelectListener clickListener;
        private Context context;

        public ContributorsAdapter(Context context, ContributorSelectListener listener) {
            this.context = context;
            clickListener = listener;
        }

        @Override
        public ContributorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contributor_row, parent, false);

            // The content font is applied once per created row, not on every bind.
            RMFontUtils.setFont(context, v, FontVariants.CONTENT_FONT);

            ContributorViewHolder vh = new ContributorViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ContributorViewHolder holder, int position) {

            Contributor item = items.get(position);
            holder.author.setText(item.getName());
            holder.postsCount.setText(context.getString(R.string.contributor_row_posts_count, item.getPostsCount()));

            String logo = item.getLogo();
            // An empty or missing logo clears the image view.
            if (!Utils.isEmpty(logo)) {
                holder.mainImage.setImageURI(Uri.parse(logo));
            } else {
                // Clearing matters because rows are recycled: without it a reused row would keep
                // the previous contributor's image.
                holder.mainImage.setImageURI(null);
            }

            // A new listener is attached on each bind so that a click reports the contributor
            // currently shown in that row.
            holder.itemView.setOnClickListener(new ContributorClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(List<Contributor> list) {
            // The given list is kept itself, not copied, so a later addItems appends to that same
            // list object.
            this.items = list;
            notifyDataSetChanged();
        }

        public void addItems(List<Contributor> list) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        public List<Contributor> getItems() {
            return items;
        }
    }

    public static class ContributorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.postsCount)
        public TextView postsCount;
        @Bind(R.id.author)
        public TextView author;
        @Bind(R.id.mainImage)
        public SimpleDraweeView mainImage;

        public ContributorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row clicks reach the fragment through this interface; the fragment supplies a
     * ContributorItemClickAdapter that wraps itself.
     */
    interface ContributorSelectListener {
        public void onContributorClick(Contributor itemClicked);
    }

    /**
     * Implemented by the hosting activity. getContributors may return null, which onCreateView
     * treats as not loaded yet.
     */
    public interface ContributorsDataProvider {
        public List<Contributor> getContributors(RatingFilterType tabType);

        public void addUpdateContributorsListener(UpdateContributorsListener listener);

        public void removeUpdateContributorsListener(UpdateContributorsListener listener);

        public void forceUpdateContributors();
    }

}
