package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.EditRebelPage;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit.Callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the site's pages from the drawer: the list with the popular tags, a page made from a
 * tag (its tags edited), a page renamed and hidden, the home tabs showing both changes and each
 * its own page's posts, the new page deleted; the server keeps each change.
 */
@RunWith(StubServerRunner.class)
public class SubPagesConfigFragmentTest {

    @Test
    public void addsEditsAndDeletesPages() {
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = TestSupport.logInEditor();
        ActivityController<RebelSite> screen = Robolectric.buildActivity(RebelSite.class, new Intent().putExtra("justlogged", true)).setup();
        RebelSite main = screen.get();
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);

        main.findViewById(R.id.lateralRebelNav).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.subPagesList);
        assertEquals("Rescues", name(rows.getChildAt(0)));
        assertEquals(3, rows.getChildCount());
        ViewGroup tags = (ViewGroup) main.findViewById(R.id.predicate_layout);
        TestSupport.idleUntil(() -> tags.getChildCount() == 3);

        // A popular tag opens a new page named after it, with the tag; the tag is swapped.
        tags.getChildAt(0).performClick();
        EditRebelPage edit = open(main, EditRebelPage.class);
        EditText title = (EditText) edit.findViewById(R.id.editTextTitle);
        assertEquals(((TextView) tags.getChildAt(0)).getText().toString(), title.getText().toString());
        title.setText("Happy endings");
        ((EditText) edit.findViewById(R.id.editTextTag)).setText("adopted");
        edit.findViewById(R.id.editTextTag).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ((ViewGroup) edit.findViewById(R.id.predicate_layout)).getChildAt(0).performClick();
        save(main, edit);
        assertEquals(4, rows.getChildCount());
        assertEquals("Happy endings", name(rows.getChildAt(3)));
        SubPageVO added = page(core, login.token, "Happy endings");
        assertEquals(Arrays.asList("adopted"), Arrays.asList(added.getTags()));
        assertTrue(added.isPublic());

        // Rescues renamed and hidden.
        rows.getChildAt(0).findViewById(R.id.btnEditSubPage).performClick();
        edit = open(main, EditRebelPage.class);
        title = (EditText) edit.findViewById(R.id.editTextTitle);
        assertEquals("Rescues", title.getText().toString());
        title.setText("Rescued animals");
        Spinner status = (Spinner) edit.findViewById(R.id.spinnerSubpageStatus);
        status.setSelection(1);
        edit.onItemSelected(status, null, 1, 1);
        save(main, edit);
        assertEquals("Rescued animals", name(rows.getChildAt(0)));
        SubPageVO renamed = page(core, login.token, "Rescued animals");
        assertEquals(1, renamed.getStatus());
        assertArrayEquals(new String[]{"rescue"}, renamed.getTags());

        // Home shows the pages as the server lists them now: the hidden one left out, the new one
        // last, and the tab first built for the hidden page from the cached list shows Wildlife's posts.
        main.onSlidingOptionSelected(main.findViewById(R.id.lateralHome));
        TestSupport.idleUntil(() -> tabs(main).equals(Arrays.asList("Home", "Wildlife", "Pets", "Happy endings")));
        SectionsPagerFragment sections = (SectionsPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        BootstrapTabFragment wildlife = (BootstrapTabFragment) sections.mViewPager.getAdapter().instantiateItem(sections.mViewPager, 1);
        TestSupport.idleUntil(() -> !wildlife.bootstrapAdapter.getItems().isEmpty());
        assertEquals("Sea turtles return to the beach where they hatched", wildlife.bootstrapAdapter.getItems().get(0).getHeadline());

        // Back in Navigation, the page just added is deleted again, once confirmed.
        main.findViewById(R.id.lateralRebelNav).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ViewGroup again = (ViewGroup) main.findViewById(R.id.subPagesList);
        TestSupport.idleUntil(() -> again.getChildCount() == 4);
        again.getChildAt(3).findViewById(R.id.btnRemoveSubPage).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> page(core, login.token, "Happy endings") == null);
        TestSupport.idleUntil(() -> again.getChildCount() == 3);
        assertEquals("Pets", name(again.getChildAt(2)));

        // The screen recreated (rotated) while the delete dialog shows: it comes back and still deletes.
        again.getChildAt(2).findViewById(R.id.btnRemoveSubPage).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        screen.recreate();
        ViewGroup restored = (ViewGroup) screen.get().findViewById(R.id.subPagesList);
        TestSupport.idleUntil(() -> restored.getChildCount() == 3);
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> page(core, login.token, "Pets") == null);
        TestSupport.idleUntil(() -> restored.getChildCount() == 2);

        // A link page's tab, as the site's pager makes it, recreated with the screen still opens its link when shown.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/zoo"));
        screen.get().getSupportFragmentManager().beginTransaction().add(new IntentWhenVisibleFragment(link), "link").commit();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.recreate();
        screen.get().getSupportFragmentManager().findFragmentByTag("link").setUserVisibleHint(true);
        assertEquals("http://example.org/zoo", shadowOf(screen.get()).getNextStartedActivity().getDataString());
    }

    /** The titles of the home screen's tabs, once they show. */
    private static List<String> tabs(RebelSite main) {
        List<String> titles = new ArrayList<>();
        Object shown = main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (shown instanceof SectionsPagerFragment && ((SectionsPagerFragment) shown).mTabs.getVisibility() == View.VISIBLE) {
            TabLayout tabs = ((SectionsPagerFragment) shown).mTabs;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTabAt(i).getText().toString());
            }
        }
        return titles;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.subPageName)).getText().toString();
    }

    /** Opens the screen that the last click started, with the intent it was started with. */
    private static <T extends android.app.Activity> T open(RebelSite main, Class<T> type) {
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Saves the page and hands the screen's result back to the pages list. */
    private static void save(RebelSite main, EditRebelPage edit) {
        shadowOf(edit).clickMenuItem(R.id.ic_action_save);
        TestSupport.idleUntil(edit::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static SubPageVO page(CoreServices core, String session, String title) {
        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(session, cb));
        for (SubPageVO p : settings.parentSite.subpages) {
            if (title.equals(p.getTitle())) {
                return p;
            }
        }
        return null;
    }
}
