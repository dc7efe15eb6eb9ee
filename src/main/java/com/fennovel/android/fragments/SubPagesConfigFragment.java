/*
 * Lets the user manage the navigation sub-pages of one site. It lists the site's stored sub-pages
 * as rows, each with edit and delete buttons, and shows the site's popular tags as tappable chips.
 * onCreateView reads the site id that newInstance put in the arguments, fills the list from
 * RebelUserInfo and starts an asynchronous popular-tags request. Adding a page opens EditRebelPage
 * with request code 500; onActivityResult treats 500 as a new page and 501 as an edit. Each row's
 * view id is its sub-page id, which is how edits and DeleteSubpageTask find the row again, and
 * each change posts a sticky SubpagesUpdated event.
 */
package com.fennovel.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.EditRebelPage;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.api.subpages.SubPagesServices;
import com.fennovel.android.api.tags.PopularTagsServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.events.SubpagesUpdated;
import com.fennovel.android.site;
import com.fennovel.android.sub_page;
import com.fennovel.android.sub_page_tag;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.views.PredicateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A fragment for configuring main navigation for a rebel page.
 */
public class SubPagesConfigFragment extends BaseFragment implements View.OnClickListener {

    private String siteLogo;
    /**
     * Container that addSubPageRow appends one inflated row to per sub-page.
     */
    private LinearLayout subPagesList;

    /**
     * The site's sub-pages as loaded from RebelUserInfo; new pages are appended and deleted ones
     * removed, so it stays in step with the rows shown.
     */
    List<sub_page> subPages;
    /**
     * Tags already shown as chips, so addTag skips repeats; it is recreated empty each time the
     * view is built.
     */
    ArrayList<String> tagNames;
    /**
     * Stays -1 when the arguments lack the key, which makes onCreateView skip the logo lookup and
     * DeleteSubpageTask skip the request.
     */
    int siteId;
    ProgressDialog progressDialog;
    /**
     * Running index stored on each chip view: the first chip gets 0, the next 1, and so on.
     */
    int tagCount = 0;
    /**
     * Cached in onCreateView for onClick and DeleteSubpageTask, which show transitions, find rows
     * and show snackbars through it.
     */
    Activity activity;


    /**
     * Puts the site id in the arguments under "siteid", the key onCreateView reads back, so the id
     * survives the fragment being recreated.
     */
    public static SubPagesConfigFragment newInstance(final int siteId) {
        SubPagesConfigFragment fragment = new SubPagesConfigFragment();
        Bundle args = new Bundle();
        args.putInt("siteid", siteId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.subpages_config, container, false);

        activity = getActivity();
        tagNames = new ArrayList<>();

        // Any value of zero or less counts as no site, so no logo is looked up.
        siteId = getArguments().getInt("siteid", -1);
        if(siteId > 0) {
            site site = RebelUserInfo.getSite(siteId);
            siteLogo = site.getDisplay_logo();
        }

        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading_navigation_information));

        subPagesList = ButterKnife.findById(view, R.id.subPagesList);

        // Rows are built from the stored pages before the popular tags arrive, so the list shows
        // without waiting on the network.
        subPages = RebelUserInfo.getSiteSubPages(siteId);
        loadSubPages();

        AppCompatActivity ab = (AppCompatActivity) getActivity();

        ab.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The logo is loaded into the action bar only for a site with a non-empty logo; its size
        // and circle shape come from resources.
        if(!Utils.isEmpty(siteLogo)) {
            final int actionbarSize = (int) getResources().getDimension(R.dimen.actionbar_loaded_logo_size);
            final boolean circle = getResources().getBoolean(R.bool.actionbar_logo_circle);
            FrescoUtils.loadActionBarIcon(siteLogo, actionbarSize, circle, ab);
        }

        // Only this button is routed to onClick here; each row's buttons get their own listeners
        // in addSubPageRow.
        ButterKnife.findById(view, R.id.addRebelPage).setOnClickListener(this);

        // load the popular tags of the site
        SubPagesLoadCallback callback = new SubPagesLoadCallback(this);
        PopularTagsServices.PopularTagsService service = RebelfitAdapter.getRestAdapter().create(PopularTagsServices.PopularTagsService.class);
        // The request runs asynchronously and its result goes to SubPagesLoadCallback, which holds
        // this fragment; 50 is passed through as given.
        service.listTags(siteId, 50, callback);

        return view;
    }


    // <editor-fold desc="Event Callbacks">


    /**
     * Shows a tag in the predicate layout, unless it is empty, a date or already shown.
     */
    static void addTag(final SubPagesConfigFragment fragment, final String tag) {
        // Skips empty tags, tags shaped like "12/05/2020" (two digits, two digits, four digits
        // split by slashes) and tags already in tagNames.
        if (!tag.equals("") && !tag.matches("\\d{2}/\\d{2}/\\d{4}") && !fragment.tagNames.contains(tag)) {
            PredicateView predicateView = ButterKnife.findById(fragment.getActivity(), R.id.predicate_layout);
            predicateView.setVisibility(View.VISIBLE);

            TextView tagView = (TextView) fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.template_tag_textview, null);
            // Long tags are cut for display only: a 40-character trimmed tag shows its first 30
            // characters plus "...", while the click listener still gets the full tag.
            if (tag.trim().length() > 30) {
                tagView.setText(tag.trim().subSequence(0, 30) + "...");
            } else {
                tagView.setText(tag);
            }
            tagView.setOnClickListener(new NewSubpageClickListener(fragment, tag));
            // The chip's running index is stored under the template layout id as the key, so it
            // does not clash with other view tags.
            tagView.setTag(R.layout.template_tag_textview, fragment.tagCount);

            // Each new chip fades in over one second, slowing toward the end.
            Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(1000L);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(fadeIn);
            tagView.setAnimation(animationSet);
            tagView.setVisibility(View.VISIBLE);

            fragment.tagCount++;
            predicateView.addView(tagView, new PredicateView.LayoutParams(10, 10));
            // Recorded only after the chip is added, which is what the duplicate check above
            // relies on.
            fragment.tagNames.add(tag);
        }
    }


    // </editor-fold>



    // <editor-fold desc="Subpage list interaction">


    private void addSubPageRow(int id, String name, int order, String[] tags) {
        // Inflated with no parent; the row is attached to subPagesList at the end.
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.subpages_config_row, null);
        TextView tv = ButterKnife.findById(linearLayout, R.id.subPageName);
        tv.setText(name);
        // The row's view id is set to the sub-page id so that later edits and deletes can find it
        // with findById.
        linearLayout.setId(id);

        View editButton = ButterKnife.findById(linearLayout, R.id.btnEditSubPage);
        // The listener captures the id, order and tags as they are now; an edit replaces it with
        // one carrying the new values.
        EditSubpageClickListener editSubpageClickListener = new EditSubpageClickListener(this, id, order, tags);
        editButton.setOnClickListener(editSubpageClickListener);

        View removeButton = ButterKnife.findById(linearLayout, R.id.btnRemoveSubPage);
        DeleteSubpageClickListener removeSubpageClickListener = new DeleteSubpageClickListener(this, id);
        removeButton.setOnClickListener(removeSubpageClickListener);

        subPagesList.addView(linearLayout);
    }

    private void loadSubPages() {
        // Turns each page's tag records into an array of tag titles, the form addSubPageRow and
        // its edit listener take.
        for(int i = 0; i < subPages.size(); i++) {
            final sub_page subPage = subPages.get(i);
            List<sub_page_tag> subPageTags = subPage.getTags();
            String[] tags = new String[subPageTags.size()];
            for(int j = 0; j < subPageTags.size(); j++) {
                tags[j] = subPageTags.get(j).getTitle();
            }
            addSubPageRow(subPage.getSubpageid(), subPage.getTitle(), subPage.getOrder(), tags);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plays the reverse of the slide used when EditRebelPage was opened, whether or not the
        // edit was saved.
        if(requestCode == 500 || requestCode == 501) {
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        if(resultCode == Activity.RESULT_OK && (requestCode == 500 || requestCode == 501)) {
            // EditRebelPage returns the saved page as JSON under "result", parsed here with the
            // app's shared Gson.
            String resultJson = data.getStringExtra("result");
            SubPageVO subPageVO = MyApp.GSON().fromJson(resultJson, SubPageVO.class);

            // The parent site is looked up by the id in the result; its own id is written into the
            // page below.
            site site = RebelUserInfo.getSite((int) subPageVO.getSite_id()); // the parent site

            if (requestCode == 500) {
                // A new page gets a fresh row first, then a stored record built field by field
                // from the result.
                addSubPageRow((int) subPageVO.getId(), subPageVO.getTitle(), subPageVO.getOrder(), subPageVO.getTags());

                sub_page subPage = new sub_page();
                subPage.setStatus(subPageVO.getStatus());
                subPage.setSubpageid((int) subPageVO.getId());
                subPage.setIspublic(subPageVO.isPublic());
                subPage.setTitle(subPageVO.getTitle());
                subPage.setUrl(subPageVO.getUrl());
                subPage.setAbout_html(subPageVO.getAbout_html());
                subPage.setSiteid((int) subPageVO.getSite_id());
                subPage.setSiteId(site.getId());
                subPage.setOrder(subPageVO.getOrder());
                subPage.setType(subPageVO.getType());
                RebelUserInfo.addOrReplaceSubPage(subPage, subPageVO.getTags());
                // Listed, so that its row can be deleted like the others.
                subPages.add(subPage);

                EventBus.getDefault().postSticky(new SubpagesUpdated((int) subPageVO.getSite_id(), System.currentTimeMillis()));

            } else if (requestCode == 501) {
                // Found by the sub-page id that addSubPageRow set as the row's view id.
                LinearLayout linearLayout = ButterKnife.findById(getActivity(), (int) subPageVO.getId());
                TextView tv = ButterKnife.findById(linearLayout, R.id.subPageName);
                tv.setText(subPageVO.getTitle());

                View editButton = ButterKnife.findById(linearLayout, R.id.btnEditSubPage);
                // The old listener still holds the order and tags from before the edit, so it is
                // swapped for one holding the updated values.
                EditSubpageFromListClickListener editSubpageClickListener = new EditSubpageFromListClickListener(this, (int) subPageVO.getId(), subPageVO.getOrder(), subPageVO.getTags());
                editButton.setOnClickListener(editSubpageClickListener);

                // Looked up with this fragment's site id, then overwritten with every field from
                // the result and stored again.
                sub_page subPage = RebelUserInfo.getSubPage(siteId, (int)subPageVO.getId());

                subPage.setStatus(subPageVO.getStatus());
                subPage.setSubpageid((int) subPageVO.getId());
                subPage.setIspublic(subPageVO.isPublic());
                subPage.setTitle(subPageVO.getTitle());
                subPage.setUrl(subPageVO.getUrl());
                subPage.setAbout_html(subPageVO.getAbout_html());
                subPage.setSiteid((int) subPageVO.getSite_id());
                subPage.setSiteId(site.getId());
                subPage.setOrder(subPageVO.getOrder());
                subPage.setType(subPageVO.getType());

                RebelUserInfo.addOrReplaceSubPage(subPage);
            }

            // Sticky, so a subscriber that registers later still gets the latest update; the
            // timestamp marks when the change was made.
            EventBus.getDefault().postSticky(new SubpagesUpdated((int) subPageVO.getSite_id(), System.currentTimeMillis()));
        }

    }



    // </editor-fold>



    // <editor-fold desc="navigation and back button handling">


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // No item is handled here; everything goes to the base class.
        return super.onOptionsItemSelected(item);
    }


    // </editor-fold>


    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.addRebelPage:
                // Opens the editor in create mode for this site; the result comes back in
                // onActivityResult under code 500.
                intent = new Intent(activity, EditRebelPage.class);
                intent.putExtra("isNew", true);
                intent.putExtra("siteid", siteId);

                startActivityForResult(intent, 500);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }
    @Override
    public String getFragmentTrackerName() {
        return "SubPages Editor";
    }



    // <editor-fold desc="Delete Subpage dialog">



    @SuppressLint("ValidFragment")
    public static class DeleteSubpageDialogFragment extends BaseDialogFragment {
        SubPagesConfigFragment parentFragment;
        int subPageId;
        int siteId;

        /**
         * An empty constructor lets the system recreate the dialog; onCreateDialog then restores
         * the fields from the arguments and target fragment.
         */
        public DeleteSubpageDialogFragment() {
        }

        /**
         * The ids travel in the arguments and the pages list is kept as the target fragment, so a
         * recreated dialog finds them again.
         */
        public DeleteSubpageDialogFragment(SubPagesConfigFragment parent, int subPageId, int siteId) {
            this.parentFragment = parent;
            this.subPageId = subPageId;
            this.siteId = siteId;
            Bundle args = new Bundle();
            args.putInt("subpage_id", subPageId);
            args.putInt("site_id", siteId);
            setArguments(args);
            setTargetFragment(parent, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Tapping outside the dialog dismisses it, just like Cancel.
            getDialog().setCanceledOnTouchOutside(true);

            View v = super.onCreateView(inflater, container, savedInstanceState);

            return v;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A null parent means the dialog was recreated through the empty constructor, so the
            // parent and ids are read back from what the other constructor saved.
            if (parentFragment == null) {
                parentFragment = (SubPagesConfigFragment) getTargetFragment();
                subPageId = getArguments().getInt("subpage_id");
                siteId = getArguments().getInt("site_id");
            }
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to delete this page?")
                    .setPositiveButton("Delete", new DeleteSubpageConfirmListener(this))
                    .setNegativeButton("Cancel", new DeleteSubpageDialogCancelListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }



    // </editor-fold>


    // <editor-fold desc="Delete Task">



    final class DeleteSubpageTask extends AsyncTask {
        final int siteId;
        final int subPageId;
        private SubPagesServices services;

        public DeleteSubpageTask(int siteId, int subPageId) {
            this.siteId = siteId;
            this.subPageId = subPageId;
        }


        @Override
        protected final Object doInBackground(final Object[] objects) {
            boolean result = false;
            // With a site or page id of zero or less, no request is made and the task reports
            // failure.
            if(siteId > 0 && subPageId > 0) {
                // The REST service is created lazily, on first use in the background.
                if (services == null) {
                    services = RebelfitAdapter.getRestAdapter().create(SubPagesServices.class);
                }
                try {
                    Response response = services.deleteSubPage(siteId, subPageId);
                    // Success needs a non-null response with status 200; any other status, such as
                    // 204, counts as failure.
                    result = (response != null && response.getStatus() == 200);
                } catch (RetrofitError e) {
                    result = false;
                }
            }

            return result;
        }

        @Override
        protected final void onPostExecute(final Object o) {
            // doInBackground always returns a Boolean, so this cast holds.
            final Boolean result = (Boolean) o;
            super.onPostExecute(result);

            if (result) {
                // Removes the first page with the matching id from the list and storage, then
                // removes its row from the screen.
                for(final sub_page subPage: subPages) {
                    if (subPage.getSubpageid() == subPageId) {
                        subPages.remove(subPage);
                        subPage.delete();

                        View view = ButterKnife.findById(activity, subPageId);
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.removeView(view);

                        EventBus.getDefault().postSticky(new SubpagesUpdated(siteId, System.currentTimeMillis()));

                        // Leaving the loop right after removing from subPages keeps the for-each
                        // iterator from advancing over the changed list.
                        break;
                    }
                }

                // The success message is shown whenever the server confirmed the delete, even if
                // no matching page was in the list.
                RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), "Subpage deleted", RMStyle.RMSnackbarStyle.CONFIRM).show();
            } else {

                RMStyle.RMSnackBar(activity.findViewById(android.R.id.content), "Error deleting the subpage", RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }



    // </editor-fold>


}
