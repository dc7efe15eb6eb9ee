/*
 * Shows the user's locally stored bookmarks in a two-column vertical staggered grid. onCreate
 * builds the adapter, which reads the bookmarks once. onCreateView binds the views, attaches that
 * adapter, hides the loading views and shows an empty-state message when there are no items.
 */
package com.fennovel.android.bookmarks;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.BaseFragment;
import com.fennovel.android.views.OffsetRecyclerView;

/**
 * Contains a list of the posts bookmarked by the user
 *
 */
public class BookmarksFragment extends BaseFragment {

    @Bind(R.id.progressBar)
    public ProgressBar mProgressBar;
    @Bind(R.id.textViewLoading)
    public TextView mTextviewLoading;

    @Bind(R.id.bootstrap_recycler_view)
    public OffsetRecyclerView mRecyclerView;


    @Bind(R.id.emptyText)
    public TextView emptyText;

    private BookmarksListAdapter adapter;


    public static BookmarksFragment newInstance(){
        return new BookmarksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance, so a recreated view reuses the same loaded list.
        adapter = new BookmarksListAdapter(getActivity());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View v = inflater.inflate(R.layout.staggered_listview, container, false);
        // The @Bind fields are null until this call, so it must come before any use of them.
        ButterKnife.bind(this, v);

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);

        dataRefreshed();

        // Checked only when the view is made; removing the last bookmark later leaves emptyText
        // hidden.
        if(adapter.getItemCount() == 0) {
            emptyText.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_bookmark, 0, 0);
            emptyText.setText(R.string.bookmark_is_currently_empty);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        return v;
    }


    /**
     * Nothing loads asynchronously here, so the loading views are just hidden.
     */
    protected void dataRefreshed(){
        mProgressBar.setVisibility(View.GONE);
        mTextviewLoading.setVisibility(View.GONE);
    }

    @Override
    public String getFragmentTrackerName() {
        return "Bookmarks";
    }
}
