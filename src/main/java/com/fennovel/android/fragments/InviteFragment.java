/*
 * Lists the device contacts that have an email address, lets the user search them by name, and
 * offers invite sharing on Facebook or Twitter. Two loaders run side by side: loader 0 reads
 * contact ids and display names, filtered by the current search text, and loader 1 reads every
 * email row. Each finished load replaces its own list. Once both lists exist, they are merged by
 * contact id and shown in the recycler view, or the empty layout is shown when no contact has an
 * email. Changing the search text restarts only the name loader, so the email list from the last
 * load is reused.
 */
package com.fennovel.android.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.R;
import com.fennovel.android.fragments.adapters.EmailInvitationAdapter;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.SocialUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class InviteFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {

    /**
     * Latest result of the name loader. It is null until that loader first finishes, and the merge
     * waits for it.
     */
    private ArrayList<Contact> contacts;
    /**
     * Latest result of the email loader, with one entry per email row that has a type and an
     * address. It is null until that loader first finishes.
     */
    private ArrayList<Contact> emailContacts;
    /**
     * Name filter for loader 0. Null means no filter, and an empty query is stored as null.
     */
    String searchQuery;
    private RMTracker tracker;
    static final String[] contactProjection = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
    };

    static final String[] emailProjection = new String[] {
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.TYPE,
            ContactsContract.CommonDataKinds.Email.DATA,
    };

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.invite_progress_bar)
    ProgressBar mProgressBar;

    @Bind(R.id.invite_empty_list)
    RelativeLayout mEmptyLayout;

    public static final String ARG_SOURCE   = "source";

    /**
     * The flag picks the tracking label, "Menu" for true and "Banner" for false. onCreate sends
     * that label with the view event.
     */
    public static InviteFragment newInstance(boolean isMenuSource) {

        InviteFragment fragment = new InviteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, isMenuSource ? "Menu" : "Banner");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The two loaders start together, and their results may arrive in either order. The list
        // appears only after both have delivered.
        getLoaderManager().initLoader(0, null, this);
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the search view is never set up.
        setHasOptionsMenu(true);

        tracker = RMTracker.getInstance();
        String source = getArguments().getString(ARG_SOURCE);
        tracker.sendEvent("InviteFriends", "View", source, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.invite_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        MenuItem addPostItem = menu.findItem(R.id.topbar_addPost);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The expand listener is given the add-post item and the support action bar along with the
        // fragment.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new InviteSearchExpandListener(this, addPostItem, supportActionBar));

        // Get the SearchView and set the searchable configuration
        final SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this, searchView, searchMenuItem));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        ButterKnife.bind(this, view);

        RMFontUtils.setFont(getActivity(), mEmptyLayout, FontVariants.CONTENT_FONT);
        // Stays visible until both loaders have delivered and the merge has run.
        mProgressBar.setVisibility(View.VISIBLE);

        mRecyclerView.setLayoutManager(new LayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onDestroyOptionsMenu() {

        super.onDestroyOptionsMenu();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Puts the default action bar icon back when this fragment's menu is destroyed.
        activity.getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.ab_icon));
    }

    @Override
    public String getFragmentTrackerName() {
        return "Invite Fragment";
    }

    // --------------------------------------------------------------------------------------------------
    // LoaderManager
    // --------------------------------------------------------------------------------------------------
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> loader = null;

        // Loader 0 reads names and loader 1 reads emails. Any other id is logged and gets a null
        // loader.
        if(id == 0)
        {
            Uri baseUri;
            // The query is URL-encoded and appended to the contacts filter URI, so the provider
            // returns only contacts that match it.
            if (searchQuery != null) {
                baseUri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_FILTER_URI,
                        Uri.encode(searchQuery));
            } else {
                baseUri = ContactsContract.Contacts.CONTENT_URI;
            }

            // Keeps only contacts whose display name is neither null nor empty and that belong to
            // a visible group.
            final String select =
                    "((" + ContactsContract.Contacts.DISPLAY_NAME+ " NOTNULL) AND (" +
                            ContactsContract.Contacts.DISPLAY_NAME + " != '' )AND (" +
                            ContactsContract.Contacts.IN_VISIBLE_GROUP + " == '1'))";

            // Sorted by display name in locale-aware ascending order. The merged list keeps this
            // order, because the merge walks the name list in sequence.
            loader = new CursorLoader(getActivity(), baseUri,
                    contactProjection, select, null,  ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        }
        else if(id == 1)
        {
            Uri baseUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

            // No selection and no sort order: every email row is read, and the merge pairs the
            // rows with contacts by id.
            loader = new CursorLoader(getActivity(), baseUri, emailProjection, null, null, null);
        }
        else {
            Utils.printOrSendLog("Unsupported loader id");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if(loader.getId() == 0) {

            // Each load builds a new list, so a search result replaces the earlier names instead
            // of being added to them.
            contacts = new ArrayList<>();

            // An empty cursor leaves an empty list. That still counts as loaded, and the empty
            // layout is shown once emails are in.
            if (data.moveToFirst()) {

                final int idColumn = data.getColumnIndex(ContactsContract.Contacts._ID);
                final int displayNameColumn = data.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);


                do {

                    final String id = data.getString(idColumn);
                    final String name = data.getString(displayNameColumn);

                    // Name entries start without an email; the merge fills it in.
                    Contact contact = new Contact(id, name, null);
                    contacts.add(contact);

                } while (data.moveToNext());
            }
        }
        else if(loader.getId() == 1) {

            emailContacts = new ArrayList<>();

            if (data.moveToFirst()) {

                final int idColumnEmail = data.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
                final int emailTypeColumn = data.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                final int emailColumn = data.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                do {

                    final String id = data.getString(idColumnEmail);
                    final int type = data.getInt(emailTypeColumn);
                    final String address = data.getString(emailColumn);

                    // Skip entries without an email type or address
                    if(type>0 && address!=null) {
                        ContactEmail contactEmail = new ContactEmail(type, address);
                        // Email entries carry only the contact id and the email. A contact with
                        // three emails gives three entries here.
                        Contact contact = new Contact(id, null, contactEmail);
                        emailContacts.add(contact);
                    }


                } while (data.moveToNext());

            }

        }

        // Runs only after both loaders have delivered at least once. Until then the progress bar
        // stays up and nothing is shown.
        if(contacts != null && emailContacts != null)
        {
            ArrayList<Contact> mergedContacts = mergeContactData(contacts, emailContacts);

            // Hide progress bar and show recycler view:
            mProgressBar.setVisibility(View.GONE);
            if(mergedContacts.size() > 0)
            {
                // An existing adapter gets the new data and is notified. It is not replaced, so
                // later searches keep using the same adapter.
                if(mRecyclerView.getAdapter() != null)
                {
                    ((EmailInvitationAdapter) mRecyclerView.getAdapter()).setData(mergedContacts);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                else mRecyclerView.setAdapter(new EmailInvitationAdapter(getActivity(), mergedContacts));
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            }
            else {
                // Show empty result layout
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the search filter, and restart the loader to do a new query
        // with this filter.
        final String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Empty text clears the filter, so loader 0 goes back to the full contacts URI.
        searchQuery = newFilter;
        // Restarting, rather than calling init, forces a new query that uses the new filter. The
        // email loader is left alone.
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Don't care about this.
        return true;
    }

    /**
     * Gives each name entry the email picked from the email entries with the same id, then keeps
     * only the name entries that got one. For example, contact 7 with a type 2 email followed by a
     * type 1 email ends up with the type 1 email, and a contact with no email row is dropped. The
     * entries in the first list are changed in place. Every pair is compared, so the work grows
     * with the product of the two list sizes.
     */
    public ArrayList<Contact> mergeContactData(ArrayList<Contact> cs1, ArrayList<Contact> cs2) {

        ArrayList<Contact> finalContacts = new ArrayList<>();

        for(Contact c1 : cs1)
        {
            for(Contact c2 : cs2)
            {
                if(c1.id.equals(c2.id))
                {
                    c1.setEmail(c2.email);
                }
            }
        }

        for(Contact c : cs1)
        {
            if(c.email != null)
                finalContacts.add(c);
        }

        return finalContacts;
    }

    public static class Contact
    {
        public String id;
        public String displayName;
        public ContactEmail email;

        public Contact(String _id, String _name, ContactEmail _email)
        {
            this.id = _id;
            this.displayName = _name;
            this.email = _email;
        }

        /**
         * Takes the new email when none is set yet, or when the new one has type 1, which
         * ContactsContract defines as the home type. Otherwise the email already kept stays. If a
         * contact has several type 1 emails, the last one processed wins.
         */
        public void setEmail(ContactEmail _email)
        {
            if(this.email == null || _email.type == 1)
            {
                this.email = _email;
            }
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the fragment that created
     * it.
     */
    public class ContactEmail
    {
        public int type;
        public String address;

        public ContactEmail(int t, String e)
        {
            this.type = t;
            this.address = e;
        }
    }

    // --------------------------------------------------------------------------------------------------
    // Sharing
    // --------------------------------------------------------------------------------------------------

    @OnClick({R.id.facebook_share, R.id.twitter_share})
    public void share(View v) {

        String inviteText = getString(R.string.invite_text);
        String inviteLink = getString(R.string.invite_url);

        // Any view other than the Facebook button takes the Twitter path. The tracker receives the
        // network name as its label.
        if (v.getId() == R.id.facebook_share) {
            tracker.sendEvent("InviteFriends", "View", "Facebook", null);
            SocialUtils.shareOnFacebook(getActivity(), inviteText, inviteLink);
        } else {
            tracker.sendEvent("InviteFriends", "View", "Twitter", null);
            SocialUtils.shareOnTwitter(getActivity(), inviteText, inviteLink);
        }
    }
}
