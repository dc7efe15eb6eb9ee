/*
 * Drives the invite screen end to end against a contacts provider that serves the rows of
 * CONTACTS. The test registers that provider, logs a new user in, opens the invite fragment from
 * the drawer and then works only through its RecyclerView. It finds rows by name with row() and
 * reads what the server recorded with invites(). The provider must be registered before the
 * fragment loads, and each check after a click waits with idleUntil because the list and the
 * server update off the test thread.
 */
package com.fennovel.android.fragments;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 21: inviting people of the phone's contacts by e-mail. */
@RunWith(StubServerRunner.class)
public class InviteTest {

    /** The phone's contacts: id, name, then e-mail rows of type and address. */
    static final Object[][] CONTACTS = {
            {"1", "Ann Lee", 1, "ann@example.test"},
            {"2", "Bob Stone", 2, "bob.work@example.test", 1, "bob@example.test"},
            {"3", "Carl Dunn"},
            {"4", "Dodo Editor", 1, StubServer.EDITOR_EMAIL}};

    @Test
    public void contactsWithAnAddressAreListedInvitedAndSearched() throws Exception {
        // Registering under the "com.android.contacts" authority sends the fragment's
        // ContentResolver queries for contacts to Contacts below. It must happen before the invite
        // screen is opened, because that screen reads contacts as soon as it loads.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        TestSupport.signUpAndLogIn("inviter");
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
        // The drawer item is a plain View that carries only the lateralInvite id, which is all the
        // selection here passes to onSlidingOptionSelected.
        View item = new View(site);
        item.setId(R.id.lateralInvite);
        site.onSlidingOptionSelected(item);
        // Swapping in the fragment happens through pending main-thread work, so the test idles
        // until the content slot holds an InviteFragment.
        idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof InviteFragment);
        InviteFragment invite = (InviteFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The editor contact is the last one in CONTACTS, so its row showing means the list has
        // finished binding. Contact 3 has no e-mail rows, so the check below expects it not to be
        // listed.
        idleUntil(() -> row(invite, "Dodo Editor") != null);
        assertNull(row(invite, "Carl Dunn"));
        // The first child is a plain TextView whose text is a single letter, "A", which sits above
        // the first name in the list.
        assertEquals("A", ((TextView) invite.mRecyclerView.getChildAt(0)).getText().toString());

        Button ann = (Button) row(invite, "Ann Lee").findViewById(R.id.invite_button);
        // The button's text and enabled state are checked right after the click without idling, so
        // the row must change as soon as it is clicked.
        ann.performClick();
        assertEquals(site.getString(R.string.invited), ann.getText().toString());
        assertFalse(ann.isEnabled());
        // Contact 2 has two addresses, of type 2 then type 1. Only the type-1 address must reach
        // the server, as the two checks below show.
        row(invite, "Bob Stone").findViewById(R.id.invite_button).performClick();
        idleUntil(() -> invites().contains("bob@example.test") && invites().contains("ann@example.test"));
        assertFalse(invites().contains("bob.work@example.test"));

        // The editor already has an account: the server refuses, and the row can be tried again.
        row(invite, "Dodo Editor").findViewById(R.id.invite_button).performClick();
        // The wait is for the button to be enabled again, which only happens after the server has
        // answered with its refusal.
        idleUntil(() -> row(invite, "Dodo Editor").findViewById(R.id.invite_button).isEnabled());
        assertEquals(site.getString(R.string.invite), ((Button) row(invite, "Dodo Editor").findViewById(R.id.invite_button)).getText().toString());
        assertFalse(invites().contains(StubServer.EDITOR_EMAIL));

        // The query is lower case, while the provider's filter lowercases the last path segment
        // and each name, so "sto" still matches the name that contains "Stone".
        invite.onQueryTextChange("sto");
        idleUntil(() -> row(invite, "Ann Lee") == null && row(invite, "Bob Stone") != null);
        // No name contains "zebra", so the empty layout shows and the list is set to GONE.
        invite.onQueryTextChange("zebra");
        idleUntil(() -> invite.mEmptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invite.mRecyclerView.getVisibility());
    }

    /**
     * Scans only the list's attached children, so a row scrolled off screen is reported as null.
     * Children without an invite_person_name view, such as the letter header, are skipped by the
     * null check.
     */
    private static View row(InviteFragment invite, String name) {
        ViewGroup list = invite.mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.invite_person_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The invitations the server holds, as text. */
    private static String invites() {
        try {
            // Reads the private store of the shared server by reflection, then that store's
            // invites field.
            Field storeField = StubServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(StubServer.shared());
            Field invites = store.getClass().getDeclaredField("invites");
            invites.setAccessible(true);
            // Holds the store's monitor while reading, so the read cannot interleave with code
            // that synchronizes on the same store. The whole collection is rendered as one string,
            // and callers test addresses with contains().
            synchronized (store) {
                return String.valueOf(invites.get(store));
            }
        } catch (Exception e) {
            // A failed reflective lookup becomes an AssertionError, so it fails the test rather
            // than being reported as a test error.
            throw new AssertionError(e);
        }
    }

    /** The contacts provider of the phone, with CONTACTS in it; like the phone's, it asks for READ_CONTACTS. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Refuses the query with a SecurityException unless READ_CONTACTS is granted, so the
            // screen only receives rows once that permission is held.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
            }
            // Rows are added by position, so the caller's projection must name two columns for
            // contact rows and three for e-mail rows. MatrixCursor.addRow throws
            // IllegalArgumentException on a column-count mismatch.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A first path segment of "data" asks for e-mail rows. Any other first segment asks
            // for contact rows.
            boolean emails = "data".equals(uri.getPathSegments().get(0));
            // A name filter is read only from a URI with more than two segments. Otherwise the
            // filter is empty and every name matches.
            String filter = uri.getPathSegments().size() > 2 ? uri.getLastPathSegment().toLowerCase() : "";
            for (Object[] c : CONTACTS) {
                // Matching ignores case and finds the filter anywhere in the name: for example,
                // "sto" matches "Bob Stone".
                if (!emails && ((String) c[1]).toLowerCase().contains(filter)) {
                    cursor.addRow(new Object[]{c[0], c[1]});
                }
                // E-mail rows are (id, type, address), taken in pairs from index 2 and ignoring
                // the filter. Contact 2 yields two rows, and contact 3 yields none.
                for (int i = 2; emails && i < c.length; i += 2) {
                    cursor.addRow(new Object[]{c[0], c[i], c[i + 1]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
