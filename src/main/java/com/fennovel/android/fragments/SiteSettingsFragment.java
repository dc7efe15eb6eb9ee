/*
 * Lets the owner edit the title, the about text and two publishing flags of one of their sites,
 * and saves the changes with a PUT. onCreateView picks the site, fills the form and records the
 * two flags from the site's stored JSON as the baseline. The save menu item snapshots the form
 * into UpdateSiteAsync. That task compares the snapshot with the site and the baseline, overlays
 * the changed fields onto the stored JSON and sends it. On HTTP 200 the sent values become the new
 * baseline, and onPostExecute reports the outcome with a snackbar.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.site;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.SimpleRequest;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteSettingsFragment extends BaseFragment {

    /**
     * Captured in onCreateView and used by onPostExecute to find the content view for the
     * snackbar.
     */
    private Activity activity;
    private site site;
    private int siteId;
    private EditText titleEdit;
    private EditText aboutEdit;
    private CheckBox favoritesToDraftsBox;
    private CheckBox publishWithoutMediaBox;
    /**
     * Baseline flag values that the save compares against. They stay false until the stored JSON
     * supplies them.
     */
    private boolean favoritesToDrafts;
    private boolean publishWithoutMedia;

    public static SiteSettingsFragment newInstance() {
        SiteSettingsFragment fragment = new SiteSettingsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public SiteSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.site_settings, container, false);
        activity = getActivity();
        // A last own site id of 0 means none, so the main site is used: last 0 and main 42 give
        // 42. With a siteId of 0 or less nothing below runs, site stays null and the save item
        // does nothing.
        siteId = RebelUserInfo.getLastOwnSiteId() != 0 ? RebelUserInfo.getLastOwnSiteId() : RebelUserInfo.getMainSiteId();
        if (siteId > 0) {
            site = RebelUserInfo.getSite(siteId);

            String logoUrl = site.getDisplay_logo();
            AppCompatActivity act = (AppCompatActivity) getActivity();
            act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            act.getSupportActionBar().setDisplayShowHomeEnabled(true);
            act.getSupportActionBar().setTitle(R.string.site_settings);

            if (!Utils.isEmpty(logoUrl)) {
                int logoSize = (int) getResources().getDimension(R.dimen.actionbar_loaded_logo_size);
                FrescoUtils.loadActionBarIcon(logoUrl, logoSize, getResources().getBoolean(R.bool.actionbar_logo_circle), act);
            }

            titleEdit = ButterKnife.findById(view, R.id.edit_site_title);
            aboutEdit = ButterKnife.findById(view, R.id.edit_site_about);
            favoritesToDraftsBox = ButterKnife.findById(view, R.id.checkbox_publish_favorites_to_drafts);
            publishWithoutMediaBox = ButterKnife.findById(view, R.id.checkbox_publish_post_without_media);

            titleEdit.setText(site.getTitle());
            aboutEdit.setText(site.getAbout_html());

            // getBoolean throws when a key is missing, and the catch skips the remaining steps. If
            // favorites_to_drafts is present but publish_posts_without_media is missing, the first
            // baseline is set but neither box is checked.
            if (site.getOrigjson() != null) {
                try {
                    JSONObject origJSON = new JSONObject(site.getOrigjson());
                    favoritesToDrafts = origJSON.getBoolean("favorites_to_drafts");
                    publishWithoutMedia = origJSON.getBoolean("publish_posts_without_media");
                    favoritesToDraftsBox.setChecked(favoritesToDrafts);
                    publishWithoutMediaBox.setChecked(publishWithoutMedia);
                } catch (JSONException e) {
                    Utils.printOrSendLog(e.getMessage());
                }
            }
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.site_setting_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

            // The form is read here on the main thread, so the background task never touches the
            // views. The argument order matches the constructor: publishWithoutMedia before
            // favoritesToDrafts.
            case R.id.ic_action_save:
                if (site != null) {
                    new UpdateSiteAsync(titleEdit.getText().toString(), aboutEdit.getText().toString(),
                            publishWithoutMediaBox.isChecked(), favoritesToDraftsBox.isChecked(),
                            site.getOrigjson()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // The save item counts as handled even when no site is loaded.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getFragmentTrackerName() {
        return "Site Settings";
    }

    /**
     * An inner class, so that it can read and update the fragment's siteId, site and baseline
     * flags after a successful save.
     */
    public class UpdateSiteAsync extends AsyncTask<Void, Void, JSONObject> {

        private final String pathPrefix;
        private final String title;
        private final String about;
        private final boolean publishWithoutMedia;
        private final boolean favoritesToDrafts;
        private final String originalJson;

        public UpdateSiteAsync(String title, String about, boolean publishWithoutMedia, boolean favoritesToDrafts, String originalJson) {
            this("", title, about, publishWithoutMedia, favoritesToDrafts, originalJson);
        }

        public UpdateSiteAsync(String path, String title, String about, boolean publishWithoutMedia,
                               boolean favoritesToDrafts, String originalJson) {
            this.pathPrefix = path;
            this.title = title;
            this.about = about;
            this.publishWithoutMedia = publishWithoutMedia;
            this.favoritesToDrafts = favoritesToDrafts;
            this.originalJson = originalJson;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject json = null;

            if (siteId > 0) {
                try {
                    String title = this.title;
                    String about = this.about;
                    boolean publishWithoutMedia = this.publishWithoutMedia;
                    boolean favoritesToDrafts = this.favoritesToDrafts;
                    String originalJson = this.originalJson;
                    // The stored site JSON is the base body, so every field it holds is sent back
                    // as stored unless overlaid below. With nothing stored, only the changed
                    // fields go out.
                    JSONObject jsonObject = originalJson == null ? new JSONObject() : new JSONObject(originalJson);
                    boolean modified = false;
                    // An empty title is never sent, so the title cannot be cleared, while an empty
                    // about text is sent when it differs. For example, title "" and about "" on a
                    // site whose about is "Hi" sends only about_html.
                    if (title != null && !title.equals("") && !title.equals(site.getTitle())) {
                        jsonObject.put("title", title);
                        modified = true;
                    }
                    if (about != null && !about.equals(site.getAbout_html())) {
                        jsonObject.put("about_html", about);
                        modified = true;
                    }
                    // The comparison is against the values read in onCreateView or last saved, not
                    // against the current checkbox state at load time.
                    if (favoritesToDrafts != SiteSettingsFragment.this.favoritesToDrafts) {
                        jsonObject.put("favorites_to_drafts", favoritesToDrafts);
                        modified = true;
                    }
                    if (publishWithoutMedia != SiteSettingsFragment.this.publishWithoutMedia) {
                        jsonObject.put("publish_posts_without_media", publishWithoutMedia);
                        modified = true;
                    }

                    // When nothing changed, no request is made and the task returns null, which
                    // onPostExecute shows as "Save failed".
                    if (!modified) {
                        jsonObject = null;
                    }
                    if (jsonObject != null) {
                        String postUrl = Constants.site_commmands;
                        // Every <site_id> placeholder becomes the id as text, for example 42
                        // becomes "42".
                        postUrl = postUrl.replace("<site_id>", Long.toString(siteId));
                        HttpResponse response = SimpleRequest.PUT(postUrl, jsonObject);
                        // Only status 200 counts. Any other code, or a null response, leaves json
                        // null and the in-memory site untouched.
                        boolean success = response != null && response.getStatusLine().getStatusCode() == 200;
                        if (success) {
                            // What was sent becomes the baseline that the next save compares against.
                            site.setOrigjson(jsonObject.toString());
                            // Follows the same empty-title rule as the request, so the local title
                            // matches what was sent.
                            if (title != null && !title.equals("")) {
                                site.setTitle(title);
                            }
                            if (about != null) {
                                site.setAbout_html(about);
                            }
                            SiteSettingsFragment.this.favoritesToDrafts = favoritesToDrafts;
                            SiteSettingsFragment.this.publishWithoutMedia = publishWithoutMedia;
                            HttpEntity resEntity = response.getEntity();
                            String responseText = null;
                            try {
                                responseText = EntityUtils.toString(resEntity);
                            } catch (ParseException e) {
                                Utils.printOrSendLog(e.getMessage());
                            } catch (IOException e) {
                                Utils.printOrSendLog(e.getMessage());
                            }
                            if (responseText != null) {
                                // A body that is not a JSON object throws JSONException, which is
                                // caught below. The result is then null even though the PUT
                                // succeeded and the local state was already updated.
                                json = new JSONObject(responseText);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Utils.printOrSendLog(e.getMessage());
                }
            }
            // Null here covers a siteId of 0 or less, no changes, a non-200 or null response, an
            // unreadable body and any JSON error.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A non-null result means the PUT returned 200 and its body parsed. Only then are the
            // user's sites refreshed and the string download cache cleared.
            if (result != null) {
                RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), "Saved", RMStyle.RMSnackbarStyle.CONFIRM).show();
                RebelUserInfo.refreshUserSites(getActivity());
                CachedStringDownload.clearCache();
            } else {
                RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), "Save failed", RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
}
