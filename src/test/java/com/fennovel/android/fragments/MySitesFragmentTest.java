package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.SimpleRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: the drawer's list of the user's own sites: open one, delete one, a failed delete. */
@RunWith(StubServerRunner.class)
public class MySitesFragmentTest {

    @Test
    public void listsOpensAndDeletesOwnSites() throws Exception {
        logInEditor();
        int extraA = launch("dodoextra");
        int extraB = launch("dodospare");

        // The main screen after a login refreshes the user's sites; the non white-label build
        // shows them in the drawer's expandable panel.
        ActivityController<RebelSite> screen = Robolectric.buildActivity(RebelSite.class, new Intent().putExtra("justlogged", true)).setup();
        RebelSite main = screen.get();
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(extraB) != null);
        MySitesFragment mySites = MySitesFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentExpandable1, mySites).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(4, mySites.lvw.getAdapter().getCount());
        int posA = position(mySites, extraA);
        assertEquals("dodoextra", ((TextView) mySites.mysitesAdapter.getView(posA, null, mySites.lvw).findViewById(R.id.sitetitle)).getText().toString());

        // A tap makes the site the current one.
        mySites.lvw.performItemClick(null, posA, 0);
        assertEquals(extraA, RebelUserInfo.getLastOwnSiteId());

        // A long press asks first; the site is gone from the server and the list.
        int posB = position(mySites, extraB);
        mySites.onItemLongClick(mySites.lvw, null, posB, 0);
        clickYes();
        TestSupport.idleUntil(() -> mySites.mysitesAdapter.getCount() == 3);
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(extraB) == null);
        assertTrue(TestSupport.showsSnackbar(main, "Site Deleted"));
        assertEquals(-1, position(mySites, extraB));

        // A site already gone from the server can't be deleted: the row comes back in place.
        SimpleRequest.responseToJSON(SimpleRequest.DELETE(Constants.site_commmands.replace("<site_id>", String.valueOf(extraA))));
        posA = position(mySites, extraA);
        mySites.onItemLongClick(mySites.lvw, null, posA, 0);
        clickYes();
        TestSupport.awaitSnackbar(main, "Error deleting Site");
        assertEquals(3, mySites.mysitesAdapter.getCount());
        assertEquals(posA, position(mySites, extraA));
        // The deleted name is free again, and the requests after two deletes still go through.
        assertTrue(siteNameFree("dodospare"));

        // The screen recreated (rotated) while the delete dialog shows: it comes back and still deletes.
        int extraC = launch("dodothird");
        RebelUserInfo.refreshUserSites(main);
        TestSupport.idleUntil(() -> position(mySites, extraC) != -1);
        mySites.onItemLongClick(mySites.lvw, null, position(mySites, extraC), 0);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.reset();
        screen.recreate();
        clickYes();
        TestSupport.awaitSnackbar(screen.get(), "Site Deleted");
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(extraC) == null);
    }

    private static int position(MySitesFragment f, int siteId) {
        for (int i = 0; i < f.mysitesAdapter.getCount(); i++) {
            if (f.mysitesAdapter.getItem(i).getSiteid() == siteId) {
                return i;
            }
        }
        return -1;
    }

    private static void clickYes() {
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    private static boolean siteNameFree(String name) throws Exception {
        return SimpleRequest.responseToJSON(SimpleRequest.GET(Constants.checksitename + name)).getBoolean("status");
    }

    private static int launch(String name) throws Exception {
        return SimpleRequest.responseToJSON(SimpleRequest.POST(Constants.launch_site, new JSONObject().put("name", name))).getInt("id");
    }

    private static void logInEditor() {
        TestSupport.logInEditor();
    }
}
