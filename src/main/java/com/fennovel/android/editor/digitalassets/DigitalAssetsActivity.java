/*
 * Hosts the asset pager and turns search intents into a separate results screen. onCreate reads
 * the "from" extra, handles a possible search intent, and on first creation puts an
 * AssetsPagerFragment into fragment1. Searches from the launching intent or from onNewIntent start
 * SearchResultsAssetsActivity for a result, and a RESULT_OK reply is passed back to this
 * activity's caller before it finishes. Start and stop are reported to RMTracker.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.RMTracker;

/**
 * Activity hosting the digital assets explorer.
 */
public class DigitalAssetsActivity extends AppCompatActivity {

    /**
     * Request code that ties the search results reply to the check in onActivityResult.
     */
    public static final int REQUEST_SEARCH_ASSET = 1016;

    public int mType;
    private String from;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_activity);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Starts as an empty string so the source passed to the fragment and search stays non-null
        // when the extra is absent.
        from = "";
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("from", "");
        }
        //handles search intents
        handleSearchIntent(getIntent());

        // After recreation the restored fragment stays in fragment1.
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager restores the fragment,
            // and replacing it again would build a second pager.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.fragment1, AssetsPagerFragment.newInstance(from));
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RMTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RMTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation just closes this screen; the call still falls through to the
                // superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // keep the new intent so that later getIntent() calls return it
        setIntent(intent);
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // Reads app data from getIntent(), which matches the intent argument here because
            // onNewIntent calls setIntent first.
            Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
            // Reset to admin for every search; app data, when present, overrides both the type and
            // the source.
            mType = AssetsPagerFragment.TYPE_ADMIN;
            if (appData != null) {
                mType = appData.getInt(AssetsPagerFragment.ARG_TYPE, AssetsPagerFragment.TYPE_ADMIN);
                from = appData.getString(AssetsPagerFragment.ARG_FROM, "");
            }

            String query = intent.getStringExtra("query");
            // instead of searching in the same activity we'll launch a special search activity
            Intent searchIntent = new Intent(getApplicationContext(), SearchResultsAssetsActivity.class);
            searchIntent.putExtra("query", query);
            searchIntent.putExtra("from", from);
            searchIntent.putExtra("type", mType);
            // Started for a result so the reply comes back to onActivityResult under
            // REQUEST_SEARCH_ASSET.
            startActivityForResult(searchIntent, REQUEST_SEARCH_ASSET);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful search result is forwarded: its data becomes this activity's result
        // and the screen closes; any other result code leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH_ASSET) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
