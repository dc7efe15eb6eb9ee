/*
 * Edits a post's extra settings: tags, a direct link-out flag, a source URL, the target site and
 * its subpages. The starting values arrive as intent extras. onCreate fills the form, then
 * setupSites fills the site spinner and calls resetSubPages, which runs a SubpagesLoader. Tags
 * live in one list, and each label stores its index in that list. Removing a tag overwrites its
 * entry with a marker string so the indexes stay stable. Saving returns the current values in a
 * result intent under the same keys they arrived with.
 */
package com.fennovel.android.activities.post;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.site;
import com.fennovel.android.views.PredicateView;
import com.fennovel.android.views.SiteAdapter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EditPostAdvanceActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {


    @Bind(R.id.editTextTag) public EditText editTextTag;
    @Bind(R.id.linearEditTag) public LinearLayout linearEditTag;
    @Bind(R.id.checkBoxLinkOut) public CheckBox checkboxLinkOut;
    @Bind(R.id.editTextSourceUrl) public EditText editTextSourceUrl;
    @Bind(R.id.postToTitle) public TextView postToTitle;
    @Bind(R.id.spinnerSites) public Spinner spinnerSite;
    @Bind(R.id.subPagesLinearLayout) public LinearLayout subPagesLinearLayout;

    /**
     * Every tag added, in order. A removed tag keeps its slot but holds the removal marker string.
     */
    private ArrayList<String> tags;
    /**
     * Equals tags.size() after each addTag call because both grow together, so it is always the
     * next tag's index.
     */
    private int tagCounter = 0;
    ArrayList<Map<String,Object>> siteMaps;
    int[] subPageIds;
    /**
     * resetSubPages replaces this with an empty table. On save, its keys are mapped through
     * tagIndexes to subpage ids.
     */
    Hashtable<String, Boolean> tagsSelected;
    HashMap<String, Integer> tagIndexes;
    private int siteId;
    private boolean siteSpinnerReady=false;

    public static final String ARG_SITE_ID = "site_id";
    public static final String ARG_SUBPAGE_SELECTED = "subpage_selected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_edit_post_advance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ButterKnife.bind(this);

        editTextTag.setOnKeyListener(new EnterKeyListener(this));

        Bundle args = getIntent().getExtras();

        // Without a site id extra, the user's last own site is used.
        siteId = args.getInt(ARG_SITE_ID, RebelUserInfo.getLastOwnSiteId());
        subPageIds = args.getIntArray(ARG_SUBPAGE_SELECTED);

        tags = new ArrayList<String>();

        // Incoming tags go through addTag, so empty and duplicate values are dropped just as they
        // are for typed tags.
        String[] tagsArray = args.getStringArray("tags");
        if (tagsArray != null)
        {
            for (int i = 0; i < tagsArray.length; i++)
            {
                addTag(tagsArray[i]);
            }
        }

        boolean directlinkout = args.getBoolean("directLinkOut", false);
        checkboxLinkOut.setChecked(directlinkout);

        String originalUrl = args.getString("originalUrl");
        editTextSourceUrl.setText(originalUrl==null? "":originalUrl);
        setupSites();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edit_post_advance, menu);
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        if (id == android.R.id.home)
        {
            this.finish();

        } else if (id == R.id.ic_action_save)
        {
            Intent rIntent = new Intent();

            // The array keeps the list's length and indexes, and the slots of removed tags stay
            // null.
            String[] tagArray = new String[tags.size()];

            for (int i = 0; i < tags.size(); i++)
            {
                // Removed tags are marked in place and left out here
                if (!tags.get(i).equals("??!\u00a1\u00a1!\u00bf\u00bf"))
                {
                    tagArray[i] = tags.get(i);
                }
            }
            // This local array shadows the subPageIds field. The ids follow the Hashtable's
            // enumeration order, which is not a defined order, and each key must have an entry in
            // tagIndexes.
            int[] subPageIds = new int[tagsSelected.size()];
            int aux_i=0;
            Enumeration<String> keys = tagsSelected.keys();
            while(keys.hasMoreElements()){
                String name = keys.nextElement();
                int value = tagIndexes.get(name);
                subPageIds[aux_i++]=value;
            }
            rIntent.putExtra("tags", tagArray);
            rIntent.putExtra("directLinkOut", checkboxLinkOut.isChecked());
            rIntent.putExtra("originalUrl", editTextSourceUrl.getText().toString());
            rIntent.putExtra(ARG_SUBPAGE_SELECTED, subPageIds);
            rIntent.putExtra(ARG_SITE_ID, siteId);

            setResult(RESULT_OK, rIntent);
            this.finish();


        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds a tag from the given text, or from the input field when textTag is null, as with the
     * add button. Empty text and text already in tags are ignored. Because removal overwrites an
     * entry with the marker, a removed tag's text can be added again.
     */
    final void addTag(String textTag)
    {
        if (textTag == null)
        {
            textTag = editTextTag.getText().toString();
        }
        if (!textTag.equals("") && !tags.contains(textTag))
        {
            PredicateView layout = ButterKnife.findById(this, R.id.predicate_layout);
            layout.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = (LayoutInflater) this.getLayoutInflater();

            TextView lbl = (TextView) layoutInflater.inflate(R.layout.template_tag_textview, null);

            // A label over 30 characters shows the trimmed text cut to 30 characters plus "...".
            // For example, a 45-character tag shows its first 30 characters and the dots. The full
            // text still goes into tags.
            if (textTag.length() > 30)
            {
                lbl.setText(textTag.trim().subSequence(0, Math.min(30, textTag.trim().length())) + "...");
            } else
            {
                lbl.setText(textTag);
            }

            lbl.setOnClickListener(this);
            // onClick reads this index to mark the matching entry in tags as removed.
            lbl.setTag(R.layout.template_tag_textview, tagCounter);

            final Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(1000);

            AnimationSet pp = new AnimationSet(false); // animation set
            pp.addAnimation(animation);
            lbl.setAnimation(pp);
            lbl.setVisibility(View.VISIBLE);
            tagCounter++;
            // A tag starting with "~" is stored and returned on save but gets no visible label.
            // The counter has already advanced, so the indexes stay aligned.
            if(!textTag.startsWith("~"))
            {
                layout.addView(lbl, new PredicateView.LayoutParams(10, 10));
            }
            tags.add(textTag);

            editTextTag.setText("");

        }
    }

    /**
     * The add button adds the typed text. Any other view that carries a label index is treated as
     * a tag label to remove.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.buttonAddTag:

                addTag(null);

                break;

            default:
                if (v.getTag(R.layout.template_tag_textview) != null)
                {
                    // Clicks are turned off at once so the label cannot be removed a second time
                    // during its one-second fade.
                    v.setClickable(false);
                    final Animation animation = new AlphaAnimation(1.0f, 0.0f);

                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setDuration(1000);

                    AnimationSet as = new AnimationSet(false); // animation set

                    as.addAnimation(animation);
                    as.setAnimationListener(new HideOnAnimationEndListener(this, v));
                    v.startAnimation(as);

                    String tagNumber = v.getTag(R.layout.template_tag_textview).toString();

                    // The entry is overwritten rather than deleted, so the indexes stored on the
                    // other labels still point at their own tags.
                    tags.set(Integer.parseInt(tagNumber), "??!\u00a1\u00a1!\u00bf\u00bf");

                    break;

                }

        }

    }


    /**
     * With one site or none, the site controls are hidden and no selection listener is set.
     * Otherwise each site becomes a map with title, sitename, logo and siteid keys for
     * SiteAdapter. The spinner starts on siteId's position, or on position 0 if siteId is not
     * found. Subpages are reset for siteId in both cases.
     */
    private void setupSites(){
        List<site> sites = RebelUserInfo.getUserSites();
        if (sites.size() <= 1)
        {
            postToTitle.setVisibility(View.GONE);
            spinnerSite.setVisibility(View.GONE);
        } else
        {
            siteMaps = new ArrayList<Map<String, Object>>();
            for (site s : sites)
            {
                Map<String, Object> siteMap = new HashMap<String, Object>();

                siteMap.put("title", s.getTitle());
                siteMap.put("sitename", s.getName());
                siteMap.put("logo", s.getDisplay_logo());
                siteMap.put("siteid", s.getSiteid());

                siteMaps.add(siteMap);
            }

            SiteAdapter siteAdapter = new SiteAdapter(this, siteMaps);
            spinnerSite.setAdapter(siteAdapter);
            int selectedSite = siteAdapter.getPosition(siteId);
            if (selectedSite == -1)
            {
                selectedSite = 0;
            }

            spinnerSite.setSelection(selectedSite);
            spinnerSite.setOnItemSelectedListener(this);
        }
        resetSubPages(siteId, true);
    }

    /**
     * The selection is cleared before the loader runs. runOnUiThread runs the loader at once when
     * called on the UI thread and otherwise queues it.
     */
    private void resetSubPages(int siteId, boolean initialSetup)
    {
        tagsSelected = new Hashtable<>();
        this.runOnUiThread(new SubpagesLoader(this,initialSetup, siteId));
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The first call comes from the initial selection, not from the user
        if(!siteSpinnerReady){
            siteSpinnerReady=true;
            return;
        }
        // siteMaps positions match the spinner positions because the adapter was built from this
        // list.
        siteId = (Integer) siteMaps.get(position).get("siteid");

        resetSubPages(siteId, false);

    }

    @Override public void onNothingSelected(AdapterView<?> parent)
    {

    }

}
