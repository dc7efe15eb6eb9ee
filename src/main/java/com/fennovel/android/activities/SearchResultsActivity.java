/*
 * Shows the posts found for a search query in a grid. onCreate binds the views, sets up the
 * toolbar and grid, builds the list adapter and, when started by a search intent, requests results
 * for the query through SearchResultsCallback. showEmptyResults and hideLoading are
 * package-visible helpers that update the screen around loading. Tapping a post opens it in
 * RebelSite, and a configuration change rebuilds the grid while keeping the scroll position.
 */
package com.fennovel.android.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.adapters.BootstrapAdapter;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.views.BootstrapSpanSizeLookup;
import com.fennovel.android.views.OffsetRecyclerView;

public class SearchResultsActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.progressBar) public ProgressBar progressBar;
    @Bind(R.id.textViewLoading) public TextView textViewLoading;
    @Bind(R.id.emptyText) public TextView textViewEmpty;
    @Bind(R.id.bootstrap_recycler_view) public OffsetRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Package-visible and read once, when the adapter is built in onCreate.
     */
    boolean pagingEnabled;
    @Bind(R.id.swipe_to_refresh) public GeneralSwipeRefreshLayout swipeRefreshLayout;
    private ActionBar actionBar;

    private BootstrapWhitelabelServices.BootstrapWhitelabelService service;
    BootstrapAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        ButterKnife.bind(this);
        final Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.service = FennoVelRequestUtils.getRestAdapter().create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);

        // The admin check reports to SearchResultsFlagCallback instead of returning a value.
        RebelUserInfo.isUserAdmin(this, new SearchResultsFlagCallback(this));
        this.configureLayout();

        final int siteId = WhiteLabelHelper.getWhiteLabelSiteId();
        // The user counts as a white-label admin when the white-label site id is among the user's
        // site ids.
        final boolean isUserWhiteLabelAdmin = RebelUserInfo.getUserRebelSitesIds().contains(siteId);
        adapter = new BootstrapAdapter(this, this, false, false, false, isUserWhiteLabelAdmin, pagingEnabled);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is turned off; the only request this class makes is the one in onCreate.
        swipeRefreshLayout.setEnabled(false);

        final Intent intent = getIntent();
        // Only a search intent loads anything; started any other way, the list stays empty and no
        // request is made.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            final SearchResultsCallback callback = new SearchResultsCallback(this, query);
            // The query is sent with the format string "json", and the callback also keeps the
            // query.
            service.getSearchPostResults(query, "json", callback);
            actionBar.setTitle(query);
        }
    }

    @Override
    public void onClick(View v) {
        // Post views carry their RebelBlocObject under the viewtag_post key; clicks on views
        // without it do nothing.
        RebelBlocObject rebelBlocObject = (RebelBlocObject) v.getTag(R.string.viewtag_post);
        if(rebelBlocObject != null){
            // RebelSite is asked to show one post, identified by the postid and site_id extras.
            Intent intent = new Intent(this, RebelSite.class);
            intent.setAction("com.fennovel.android.action.VIEW_POST");
            intent.putExtra("postid", rebelBlocObject.getId());
            intent.putExtra("site_id", rebelBlocObject.getSite_id());
            startActivity(intent);
        }
    }

    void showEmptyResults(String query) {
        // The search icon goes in the top drawable slot above the text, and the message is
        // formatted with the query.
        textViewEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search, 0, 0);
        textViewEmpty.setText(getResources().getString(R.string.search_empty, query));
        textViewEmpty.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        // INVISIBLE keeps the progress bar's space in the layout, while GONE removes the loading
        // text entirely.
        progressBar.setVisibility(View.INVISIBLE);
        textViewLoading.setVisibility(View.GONE);
    }

    private void configureLayout(){
        final Resources res = getResources();

        // The column count comes from a resource, so it can differ by configuration; that is why
        // onConfigurationChanged reruns this method.
        int perRow = res.getInteger(R.integer.post_list_cells_per_row);
        layoutManager = new GridLayoutManager(this, perRow);
        layoutManager.setSpanSizeLookup(new BootstrapSpanSizeLookup(false, false));
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Rebuild the layout manager and keep the first visible position
        if(recyclerView != null) {
            // The first visible position is read from the old manager before it is replaced, or 0
            // if there is none yet. Example: if item 10 is first on screen, the new grid scrolls
            // to item 10 whatever its column count.
            int scroll = (layoutManager != null) ? layoutManager.findFirstVisibleItemPosition() : 0;
            this.configureLayout();
            layoutManager.scrollToPosition(scroll);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back and returns to whatever started the search.
                this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
