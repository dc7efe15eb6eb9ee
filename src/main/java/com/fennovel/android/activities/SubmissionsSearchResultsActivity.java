/*
 * Shows a SubmissionsListFragment in one of two modes chosen from the intent. When the action is
 * ACTION_SEARCH, the query extra holds the search text. Otherwise the list is filtered by the user
 * id and name passed under the FILTER keys. The toolbar title shows the query or the user name.
 */
package com.fennovel.android.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.SubmissionsListFragment;

public class SubmissionsSearchResultsActivity extends AppCompatActivity {

    /**
     * Callers put the user id, as a long, and the name under these keys for the filter mode.
     */
    public static final String FILTER_USER_ID_KEY = "FILTER_USER_ID_KEY";
    public static final String FILTER_USER_NAME_KEY = "FILTER_USER_NAME_KEY";

    private long filterUserId;
    private String filterUserName;
    private String searchTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.submisions_search_result_activity);

        Intent intent = getIntent();
        SubmissionsListFragment listFragment;
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            listFragment = SubmissionsListFragment.newInstance(query);
            searchTitle = query;
        } else {
            // Without the id extra, the fragment is given -1.
            filterUserId = intent.getLongExtra(FILTER_USER_ID_KEY, -1);
            filterUserName = intent.getStringExtra(FILTER_USER_NAME_KEY);
            listFragment = SubmissionsListFragment.newInstance(filterUserId, filterUserName);
            searchTitle = filterUserName;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragment already added, so it is added
        // only on first creation to avoid a second list.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.submissionsContainer, listFragment);
            ft.commit();
        }

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A missing query or name leaves the toolbar's default title in place.
            if (searchTitle != null) {
                actionBar.setTitle(searchTitle);
            }

        }
    }


}
