/*
 * Checks that the post stats screen, opened from the popup menu of the first card on the main
 * screen, shows counts built from visits to the post's address, and that a non-editor session gets
 * an empty screen with a connection-problem message instead. The editor fetches the first
 * front-page post through the REST adapter, and three plain HTTP visits with different Referer
 * headers are recorded against its URL. The test then goes from Start to RebelSite to
 * PostStatsActivity, taking each started intent from Robolectric's shadows. The helpers open the
 * screen directly, read a social row's value, send a visit and search a view tree for a text.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: a post's stats, as the card's menu on the main screen opens them for an editor, and for a reader. */
@RunWith(StubServerRunner.class)
public class PostStatsTest {

    @Test
    public void editorSeesViewsAndFacebookPagesOfAPostAndAReaderIsRefused() throws Exception {
        TestSupport.logInEditor();
        BootstrapWhitelabelService posts = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        // await blocks on the callback-style call and returns its response, so the post under test
        // is simply the first item of the front-page answer.
        RebelBlocObject post = await((Callback<PostsResponse> cb) -> posts.getFrontpage(0, 10, null, cb)).getData().get(0);
        // Three visits with different referrers give the expected totals: 3 views, 2 from
        // Facebook, 1 from t.co, and one Facebook page, since both Facebook referrers share the
        // dodofans path.
        visit(post.getPost_url(), "https://www.facebook.com/dodofans/posts/1");
        visit(post.getPost_url(), "https://www.facebook.com/dodofans/posts/2");
        visit(post.getPost_url(), "https://t.co/xyz");

        // The editor opens them from the menu of the post's card on the main screen.
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        // The main screen is built only after getSite(2) returns non-null, so it never starts
        // before the refreshed sites have arrived.
        idleUntil(() -> RebelUserInfo.getSite(2) != null);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Start hands over to the next screen by intent, and that intent is what builds RebelSite.
        RebelSite site = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) site.findViewById(R.id.bootstrap_recycler_view);
        // The condition both waits and acts. Because && short-circuits, the first card's popup
        // button is clicked only once the list has a child. The loop ends only when the latest
        // popup menu holds the post_stats item.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.popupButton).performClick()
                && ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.string.post_stats) != null);
        // R.string.post_stats is used as the menu item's id, so this fires the same action a tap
        // on that entry would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.string.post_stats, 0);
        Intent opened = shadowOf(site).getNextStartedActivity();
        // Comparing ids read back from the parcelable ARG_POST extra shows that the card opened
        // the post fetched above.
        assertEquals(post.getId(), ((RebelBlocObject) opened.getParcelableExtra(PostStatsActivity.ARG_POST)).getId());
        PostStatsActivity stats = Robolectric.buildActivity(PostStatsActivity.class, opened).setup().get();
        // A hidden progress bar marks the end of loading, whether it succeeded or failed.
        idleUntil(() -> stats.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(post.getHeadline(), stats.postTitle.getText().toString());
        // These values follow from the three visits above: 3 in total, 2 Facebook and 1 Twitter
        // referrers.
        assertEquals("3", stats.postTotalViews.getText().toString());
        assertEquals("2", value(stats.fbRefsView));
        assertEquals("1", value(stats.twitterRefsView));
        // There is one row per distinct Facebook page, so both dodofans visits collapse into a
        // single row.
        assertEquals(1, stats.fbPagesContainer.getChildCount());
        assertEquals("dodofans", ((TextView) stats.fbPagesContainer.getChildAt(0).findViewById(R.id.pageName)).getText().toString());
        // The empty-state view stays hidden because at least one page row exists.
        assertEquals(View.GONE, stats.fbPagesEmpty.getVisibility());

        TestSupport.signUpAndLogIn("statsreader");
        // The reader opens the screen directly with the same post, without going through the card
        // menu.
        PostStatsActivity refused = open(post);
        idleUntil(() -> refused.progressBar.getVisibility() != View.VISIBLE);
        // For the refused reader the total stays blank, and the message is looked up anywhere in
        // the window rather than in a named view.
        assertEquals("", refused.postTotalViews.getText().toString());
        assertTrue(shows(refused.getWindow().getDecorView(), refused.getString(R.string.connection_problem)));
    }

    private static PostStatsActivity open(RebelBlocObject post) {
        // The cast picks the Parcelable overload of putExtra, which matches the getParcelableExtra
        // read used for ARG_POST.
        Intent intent = new Intent(MyApp.getApp(), PostStatsActivity.class).putExtra(PostStatsActivity.ARG_POST, (Parcelable) post);
        return Robolectric.buildActivity(PostStatsActivity.class, intent).setup().get();
    }

    /**
     * socialView is one of the screen's per-network rows, and its count sits in the statsValue
     * child.
     */
    private static String value(View socialView) {
        return ((TextView) socialView.findViewById(R.id.statsValue)).getText().toString();
    }

    private static void visit(String url, String referrer) throws Exception {
        // A real HTTP GET to the post URL with a Referer header, which is how a visit and its
        // source get recorded.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Referer", referrer);
        assertEquals(200, c.getResponseCode());
        // Closing the input stream finishes reading the response before the next visit starts.
        c.getInputStream().close();
    }

    /**
     * This is a depth-first search that returns true at the first TextView whose text equals text
     * exactly. It descends into every ViewGroup child in order and returns false for other views,
     * empty groups or no match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
