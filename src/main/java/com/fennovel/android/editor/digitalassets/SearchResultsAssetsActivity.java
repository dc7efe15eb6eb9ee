/*
 * Shows asset search results for the query in the launching intent, using the adapter class of
 * DigitalAssetsFragment in a two-column staggered grid. The intent's type extra selects which
 * library is searched, and the from extra is handed to the adapter. Results go to
 * SearchResultsCallback, built with this activity and the query.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.views.OffsetRecyclerView;

public class SearchResultsAssetsActivity extends AppCompatActivity {
    private String from;
    public static final String ARG_FROM = "from";

    public static final String ARG_TYPE = "type";

    @Bind(R.id.progressBar)
    public ProgressBar mProgressBar;

    @Bind(R.id.textViewLoading)
    public TextView mTextViewLoading;
    @Bind(R.id.emptyText)
    public TextView mTextViewEmpty;

    private boolean refreshing;

    @Bind(R.id.bootstrap_recycler_view)
    public OffsetRecyclerView mRecyclerView;

    @Bind(R.id.swipe_to_refresh)
    public GeneralSwipeRefreshLayout mSwipeRefreshLayout;

    DigitalAssetsFragment.DigitalAssetsAdapter adapter;
    private RMUploadImageServices uploadService;
    private ActionBar actionBar;
    private int type;

    /**
     * Formats the search_empty string with the query and reveals the empty-state text.
     */
    void showEmptyResults(String query) {
        mTextViewEmpty.setText(getResources().getString(R.string.search_empty, query));
        mTextViewEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The progress bar becomes INVISIBLE and keeps its space, while the loading text is GONE.
     */
    void hideLoading() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTextViewLoading.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        ButterKnife.bind(this);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        type = 0;
        // Without extras, type stays 0 and from stays null; a bundle without ARG_FROM gives the
        // empty string.
        if(extras != null){
            type = extras.getInt(ARG_TYPE, 0);
            from = extras.getString(ARG_FROM, "");
        }

        uploadService = FennoVelRequestUtils.getRestAdapter().create(RMUploadImageServices.class);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new DigitalAssetsFragment.DigitalAssetsAdapter(this, type, from);
        mRecyclerView.setAdapter(adapter);
        // The pull gesture is turned off here, so the spinner is driven only from code.
        mSwipeRefreshLayout.setEnabled(false);
        // Offline, the loading indicators are hidden, but the search request below is still sent.
        if (!MyApp.isConnected()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
        } else {
            if (refreshing) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }


        String query = getIntent().getStringExtra(SearchManager.QUERY);
        final SearchResultsCallback cb = new SearchResultsCallback(SearchResultsAssetsActivity.this, query);
        // Type 0 searches the "admin" library and 1 the "community" library, both with 0 as the
        // second argument; type 2 passes 1 and an empty library name. Any other type sends no
        // request.
        if(type == 0) {
            uploadService.searchAssetLibrary(query, 0, "admin",0,30,  cb);
        } else if(type == 1) {
            uploadService.searchAssetLibrary(query, 0, "community",0,30, cb);
        } else if(type == 2){
            uploadService.searchAssetLibrary(query, 1, "",0,30, cb);
        }
        actionBar.setTitle(query);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SearchResultsAssetsActivity.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1016 closes this screen too.
        if(resultCode == Activity.RESULT_OK && requestCode == 1016){
            finish();
        }
    }
}
