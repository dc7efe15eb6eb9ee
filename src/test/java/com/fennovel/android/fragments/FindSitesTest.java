/*
 * Checks the drawer's two ways of reaching another site: a name search in the load-site screen,
 * and the featured sites list. Each one opens the tapped site by starting the main screen with
 * that site's id. Two users sign up first, parrotfan and parakeets, and each signup gives a site
 * under that name. So one search prefix matches one site and a shorter one matches both. The
 * recursive searchView helper finds the action bar's search box in the window's view tree.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: loading another site from the drawer: by searching its name, or from the featured
 * sites; the one tapped opens in the main screen.
 */
@RunWith(StubServerRunner.class)
public class FindSitesTest {

    @Test
    public void searchesAndFeaturesSitesAndOpensThem() {
        NativeLoginResponse parrots = TestSupport.signUpAndLogIn("parrotfan");
        TestSupport.signUpAndLogIn("parakeets");
        // The main screen starts without extras, as the last signed-up user.
        RebelSite main = Robolectric.buildActivity(RebelSite.class).setup().get();

        main.findViewById(R.id.loadSite).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof LoadSiteFragment);
        ListView suggestions = (ListView) main.findViewById(R.id.suggestionsListView);
        // The screen opens with its search box expanded in the action bar.
        TestSupport.idleUntil(() -> searchView(main.getWindow().getDecorView()) != null);
        SearchView search = searchView(main.getWindow().getDecorView());
        search.setQuery("parr", false);
        // "parr" matches only parrotfan. The shorter "par" below also matches parakeets, so two
        // rows are shown.
        TestSupport.idleUntil(() -> suggestions.getAdapter().getCount() == 1);
        TextView row = (TextView) suggestions.getAdapter().getView(0, null, suggestions).findViewById(R.id.suggestedSiteTitle);
        assertEquals("parrotfan", row.getText().toString());
        search.setQuery("par", false);
        TestSupport.idleUntil(() -> suggestions.getAdapter().getCount() == 2);
        // The order of the two suggestions is not fixed, so the row index is found by site name.
        int parrotRow = "parrotfan".equals(((LoadSiteFragment.ModelHolder) suggestions.getAdapter().getItem(0)).suggestedSiteName) ? 0 : 1;
        suggestions.performItemClick(null, parrotRow, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), open.getComponent().getClassName());
        // A suggestion opens the main screen with the site's id under "siteid" and its name under
        // "sitename".
        assertEquals(parrots.siteId, open.getIntExtra("siteid", -1));
        assertEquals("parrotfan", open.getStringExtra("sitename"));

        main.findViewById(R.id.lateralAlsoOnFennoVel).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof AlsoOnFennoVelFragment);
        ListView featured = (ListView) main.findViewById(R.id.listView1);
        // Three featured sites: the two new ones and the seeded editor's site.
        TestSupport.idleUntil(() -> featured.getAdapter().getCount() == 3);
        // With no followers anywhere the newest sites come first: parakeets, parrotfan, dodoeditor.
        TextView first = (TextView) featured.getAdapter().getView(1, null, featured).findViewById(R.id.sitetitle);
        assertEquals("parrotfan", first.getText().toString());
        featured.performItemClick(null, 1, 0);
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(parrots.siteId, open.getIntExtra("siteid", -1));
        // The featured list passes the name under "sitetitle", where the search passed "sitename".
        assertEquals("parrotfan", open.getStringExtra("sitetitle"));
    }

    private static SearchView searchView(View v) {
        // A depth-first search that returns the first SearchView in the tree, or null if there is
        // none. The loop stops as soon as a child's subtree yields one.
        if (v instanceof SearchView) {
            return (SearchView) v;
        }
        SearchView found = null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && found == null; i++) {
            found = searchView(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }
}
