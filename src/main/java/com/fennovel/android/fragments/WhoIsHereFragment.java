/*
 * Shows one tab's WhoIsHere sites in a ListView whose adapter reads the fragment's list field
 * directly, so replacing the list and notifying the adapter is enough to redraw. onCreate takes
 * the list from the arguments unless update() already set one. update() may arrive before or after
 * the view exists, and it only redraws once the adapter is built. Each row gets the SiteServices
 * chosen in onCreate, either the white-label or the default REST adapter.
 */
package com.fennovel.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.community.WhoIsHere;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.views.WhoIsHereItem;

import java.util.ArrayList;

/**
 * One tab of WhoIsHerePagerFragment: the sites of its list, each with a follow button. A null list
 * shows the progress bar until update() brings one.
 */
public class WhoIsHereFragment extends BaseFragment {

    private static final String ARG_LIST = "list";
    private static final String ARG_INDEX = "index";

    /**
     * Package-visible so the adapter can read it on every count and bind; null counts as zero
     * rows.
     */
    ArrayList<WhoIsHere> list;
    int index;
    private SiteServices siteServices;
    private WhoIsHereListAdapter adapter;
    private ProgressBar progressBar;

    /**
     * index is the tab: WhoIsHere.NEW, ACTIVE or POPULAR.
     */
    public static WhoIsHereFragment newInstance(ArrayList<WhoIsHere> list, int index) {
        WhoIsHereFragment fragment = new WhoIsHereFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST, list);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list given through update() before this runs is kept.
        if (list == null) {
            //noinspection unchecked
            list = (ArrayList<WhoIsHere>) getArguments().getSerializable(ARG_LIST);
        }
        // Read only by getFragmentTrackerName.
        index = getArguments().getInt(ARG_INDEX);
        // Chosen once here; every row built later receives this same instance.
        siteServices = WhiteLabelHelper.isWhiteLabel() ? BootstrapWhitelabelAdapter.getRestAdapter().create(SiteServices.class) : RebelfitAdapter.getRestAdapter().create(SiteServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_who_is_here, container, false);
        ListView listView = (ListView) ButterKnife.findById(view, R.id.who_is_here_list);
        progressBar = (ProgressBar) ButterKnife.findById(view, R.id.progressBar);
        adapter = new WhoIsHereListAdapter(this);
        listView.setAdapter(adapter);
        // Applies whatever list is present now, including one passed to update() before the view
        // existed.
        showList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that an update() after the view is gone only stores the list; the next
        // onCreateView shows it.
        adapter = null;
        progressBar = null;
    }

    /**
     * Replaces the shown sites, as when the server answers after the page was built.
     */
    public void update(ArrayList<WhoIsHere> list) {
        this.list = list;
        if (adapter != null) {
            showList();
        }
    }

    private void showList() {
        // An empty but non-null list hides the bar and shows no rows.
        progressBar.setVisibility(list == null ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getFragmentTrackerName() {
        String name = null;
        // Any index other than the three tab constants leaves the name null.
        switch (index) {
            case WhoIsHere.NEW:
                name = "Who is here: New";
                break;
            case WhoIsHere.ACTIVE:
                name = "Who is here: Active";
                break;
            case WhoIsHere.POPULAR:
                name = "Who is here: Popular";
                break;
        }
        return name;
    }

    /**
     * Rows are WhoIsHereItem views, reused as they scroll out and filled from the fragment's list.
     */
    static final class WhoIsHereListAdapter extends BaseAdapter {
        final WhoIsHereFragment fragment;

        WhoIsHereListAdapter(WhoIsHereFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.list == null ? 0 : fragment.list.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The site's own id serves as the row id.
            return fragment.list.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is one this adapter built earlier, and it has a single view type, so
            // the row is a WhoIsHereItem.
            WhoIsHereItem item = (WhoIsHereItem) convertView;
            if (item == null) {
                // The item's click listeners use its context as the activity.
                item = new WhoIsHereItem(fragment.getActivity());
                // Services are set only when the row is built; a reused row keeps the ones it
                // already has.
                item.setSiteServices(fragment.siteServices);
            }
            // Every bind, on a new or a reused row, refills the row from the current list at this
            // position.
            item.update(fragment.list.get(position));
            return item;
        }
    }
}
