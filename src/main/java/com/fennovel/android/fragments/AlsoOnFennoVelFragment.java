/*
 * Shows a list of sites read from a JSON feed and opens a RebelSite screen for the tapped entry.
 * onCreateView sets up the list and starts a background task, which downloads the cached JSON,
 * parses each element into a SiteEntry and, back on the UI thread, publishes the result to the
 * shared sites field, refreshes the adapter and hides the loading views. onPause cancels a running
 * load, and onResume starts a new one only if that load was cancelled before publishing anything.
 * The adapter and the click handler both index the same sites list by row position.
 */
package com.fennovel.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.Constants;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlsoOnFennoVelFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Stays null until the first load publishes, which happens only in onPostExecute on the UI
     * thread; onResume treats null as "nothing loaded yet".
     */
    private ArrayList<SiteEntry> sites;
    private AlsoOnFennoVelAdapter adapter;

    private ProgressBar progressBar;
    private TextView loadingText;

    /**
     * Holds the most recently started load and is replaced each time a new one begins.
     */
    private AsyncTask<Void, Void, Void> loadTask;

    public static AlsoOnFennoVelFragment newInstance(){
        final AlsoOnFennoVelFragment fragment = new AlsoOnFennoVelFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause(){
        // Stops a load that is still running when the fragment leaves the screen; onResume decides
        // whether to start it again.
        if(loadTask != null){
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // All three conditions must hold, so a load that already finished leaves sites non-null
        // and returning to the fragment reuses the list instead of downloading again.
        if(loadTask != null && loadTask.isCancelled() && sites == null){
            loadTask = new AlsoOnFennoVelAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        adapter = new AlsoOnFennoVelAdapter(getActivity());

        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(bar != null){
            bar.setTitle(R.string.featured_sites);
            bar.setIcon(R.drawable.ic_launcher);
        }

        View view = inflater.inflate(R.layout.simplelist,container, false);

        ListView list = ButterKnife.findById(view,R.id.listView1);
        list.setAdapter(adapter);
        list.setDivider(null);
        list.setOnItemClickListener(this);

        // Each new view starts a fresh load; onPostExecute hides the progress views found below
        // once the list is published.
        loadTask = new AlsoOnFennoVelAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        progressBar = ButterKnife.findById(view, R.id.progressBar);
        loadingText = ButterKnife.findById(view, R.id.textViewLoading);

        return view;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Measures the cancel call below in milliseconds and writes the duration to the error log.
        long startTime = System.currentTimeMillis();

        this.loadTask.cancel(true);

        long t = System.currentTimeMillis() - startTime;
        Log.e("timelog 1", Long.toString(t));

        // The position indexes sites directly; getCount reports the size of that same list, so
        // every clickable row has a matching entry.
        Intent i = new Intent(getActivity(),RebelSite.class);
        i.putExtra("sitename",sites.get(position).siteName);
        i.putExtra("sitetitle", sites.get(position).title);
        i.putExtra("sitelogo", sites.get(position).logoUrl);
        i.putExtra("siteid", sites.get(position).siteId);
        startActivity(i);
    }

    public class AlsoOnFennoVelAsync extends AsyncTask<Void,Void,Void>{

        private final boolean cancelled;
        /**
         * Built entirely on the worker thread and assigned to sites only in onPostExecute, so the
         * adapter never reads a list that is still being filled.
         */
        private ArrayList<SiteEntry> loaded;

        public AlsoOnFennoVelAsync(){
            cancelled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The list is built on the worker thread and handed to the adapter in onPostExecute.
            loaded = new ArrayList<SiteEntry>();
            try{
                // cached for one hour
                String json = CachedStringDownload.getStringFromUrl(Constants.also_on_fennovel,"jsoncaches", 3600000L,false, "");
                JSONArray siteArray = new JSONArray(json);

                // Each element needs sitetitle, sitelogo, sitename and id; a missing key throws
                // JSONException, which ends the loop but keeps the entries already added.
                for(int i = 0;i<siteArray.length();i++){
                    JSONObject site = siteArray.getJSONObject(i);
                    SiteEntry se = new SiteEntry();
                    se.title = site.getString("sitetitle");
                    se.logoUrl = site.getString("sitelogo");
                    se.siteName = site.getString("sitename");
                    se.siteId = site.getInt("id");
                    loaded.add(se);
                }
            }
            catch(JSONException|CachedStringDownload.AuthException|CachedStringDownload.ConnectionException|NullPointerException e){
                Utils.printOrSendException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // For example, a feed with three valid elements gives sites a size of 3, getCount
            // returns 3 and the list draws three rows.
            sites = loaded;
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
            if(loadingText != null){
                loadingText.setVisibility(View.GONE);
            }
        }
    }

    public class AlsoOnFennoVelAdapter extends BaseAdapter {

        private final Context context;

        public AlsoOnFennoVelAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returning 0 before the first load keeps the list empty, so getView is not asked for
            // rows while sites is still null.
            return ((sites != null)?sites.size():0);
        }

        @Override
        public Object getItem(int position) {
            return ((sites != null)?sites.get(position):0);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the site's id from the feed, or 0 before any list exists.
            return ((sites != null)?sites.get(position).siteId:0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row inflates the layout once and stores its two child views in a ViewHolder
            // tag; a recycled row reads the holder back instead of searching its views again.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.also_on_fennovel, parent, false);

                holder = new ViewHolder();
                holder.titleView = ButterKnife.findById(convertView, R.id.sitetitle);
                holder.logoView = ButterKnife.findById(convertView, R.id.sitelogo);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }

            SiteEntry entry = sites.get(position);

            holder.titleView.setText(entry.title);
            String imageString = entry.logoUrl;
            // An empty logo URL clears the image.
            if(!Utils.isEmpty(imageString)){
                Uri imageUri = Uri.parse(imageString);
                holder.logoView.setImageURI(imageUri);
            } else {
                // Recycled rows would otherwise keep the previous site's logo, so an entry without
                // a logo URL explicitly sets no image.
                holder.logoView.setImageURI((Uri) null);
            }

            return convertView;
        }
    }

    static final class ViewHolder {
        public TextView titleView;
        public ImageView logoView;
    }

    /**
     * One parsed feed element; siteId doubles as the adapter's row id.
     */
    private final class SiteEntry{
        public String title;
        public String logoUrl;
        public String siteName;
        public int siteId;
    }

    @Override
    public String getFragmentTrackerName() {
        // Fixed name returned through the getFragmentTrackerName override declared by the base
        // class.
        return "Also on Fennovel";
    }
}
