/*
 * Tests the drawer's site settings form against the server for the seeded editor. The screen is
 * opened with the justlogged extra, and the fragment is attached at once through
 * executePendingTransactions. The first save changes nothing and must be refused. The second
 * empties the title, sets the about text and checks the favorites flag; getSettings with the login
 * token then shows what the server kept, and RebelUserInfo's local site copy is polled for the new
 * about text. The screen is then opened again, the flag is saved as off and then on. The test
 * checks the server took both saves and that no failure snackbar appeared.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: the drawer's site settings: the form shows the site, a save without changes is
 * refused, a save sends the changed fields (an emptied title is not sent) and the server keeps
 * them, and a flag saved and then taken back on the same screen is saved too.
 */
@RunWith(StubServerRunner.class)
public class SiteSettingsFragmentTest {

    @Test
    public void editsTheSiteSettings() {
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = TestSupport.logInEditor();

        RebelSite main = Robolectric.buildActivity(RebelSite.class, new Intent().putExtra("justlogged", true)).setup().get();
        // The drawer's site settings need the editor's site loaded locally first.
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(login.siteId) != null);
        main.findViewById(R.id.lateralSiteSettings).performClick();
        // Runs the pending fragment transaction now, so the form's views can be found right away.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof SiteSettingsFragment);

        EditText title = (EditText) main.findViewById(R.id.edit_site_title);
        EditText about = (EditText) main.findViewById(R.id.edit_site_about);
        CheckBox favoritesToDrafts = (CheckBox) main.findViewById(R.id.checkbox_publish_favorites_to_drafts);
        assertEquals("dodoeditor", title.getText().toString());
        assertFalse(favoritesToDrafts.isChecked());

        shadowOf(main).clickMenuItem(R.id.ic_action_save);
        // Nothing has been changed at this point, so the save must be refused with a failure
        // snackbar.
        TestSupport.awaitSnackbar(main, "Save failed");

        // The emptied title is not sent, so the server keeps the old title, as checked below.
        title.setText("");
        about.setText("Notes from the desk");
        favoritesToDrafts.setChecked(true);
        shadowOf(main).clickMenuItem(R.id.ic_action_save);
        TestSupport.awaitSnackbar(main, "Saved");

        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(login.token, cb));
        assertEquals("dodoeditor", settings.userSite.title);
        assertEquals("Notes from the desk", settings.userSite.aboutHtml);
        assertTrue(settings.userSite.favoritesToDrafts);
        // The flag that was not touched keeps its value of false.
        assertFalse(settings.userSite.publishPostsWithoutMedia);
        // The local copy of the site is updated after the save, so it is polled and not read once.
        TestSupport.idleUntil(() -> "Notes from the desk".equals(RebelUserInfo.getSite(login.siteId).getAbout_html()));

        // Opened again, a flag saved and then taken back on the same screen is saved too.
        main.findViewById(R.id.lateralSiteSettings).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        CheckBox flag = (CheckBox) main.findViewById(R.id.checkbox_publish_favorites_to_drafts);
        assertTrue(flag.isChecked());
        flag.setChecked(false);
        shadowOf(main).clickMenuItem(R.id.ic_action_save);
        // Polls the server until the unchecked flag is saved as false.
        TestSupport.idleUntil(() -> !TestSupport.await((Callback<Settings> cb) -> core.getSettings(login.token, cb)).userSite.favoritesToDrafts);
        flag.setChecked(true);
        shadowOf(main).clickMenuItem(R.id.ic_action_save);
        // Ends on either outcome, a failure snackbar or the flag back to true on the server. The
        // assertion below tells the two apart.
        TestSupport.idleUntil(() -> TestSupport.showsSnackbar(main, "Save failed")
                || TestSupport.await((Callback<Settings> cb) -> core.getSettings(login.token, cb)).userSite.favoritesToDrafts);
        assertFalse(TestSupport.showsSnackbar(main, "Save failed"));
    }
}
