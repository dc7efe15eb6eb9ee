/*
 * Seeds activity as a reader: one community comment on the first front-page post, then three
 * fetches of that post with Facebook referers that share one page. It logs in as the editor, opens
 * Insights, and walks report rows 2 to 6 through openReport, which first goes back to Insights
 * when a report is showing. The contributors and social reports are pagers; their tabs are found
 * by the ARG_SUB_TYPE argument of the pager's child fragments. Each check waits for its own
 * adapter or text to fill, because every report loads asynchronously.
 */
package com.fennovel.android.fragments.stats;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.api.comments.CommentsServices.CommentsService;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.api.comments.PostCommentBody;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.stats.FacebookPageReferral;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

/** Job 20: the reports that Insights opens (contributors, social, Facebook, audience) and community health. */
@RunWith(StubServerRunner.class)
public class SiteReportsTest {

    @Test
    public void reportsCountWhatReadersDid() throws Exception {
        TestSupport.signUpAndLogIn("reportsreader");
        BootstrapWhitelabelService posts = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        RebelBlocObject post = await((Callback<PostsResponse> cb) -> posts.getFrontpage(0, 10, null, cb)).getData().get(0);
        CommentsService comments = RebelfitAdapter.getRestAdapter().create(CommentsService.class);
        // This single comment is what both the contributors Comments tab and community health
        // count as 1.
        await((Callback<PostComment> cb) -> comments.postCommunityComment(new PostCommentBody(post.getId(), post.getSite_id(), "Lovely"), cb));
        for (int i = 0; i < 3; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(post.getPost_url()).openConnection();
            // The referer paths share the dodofans page and differ only in the trailing number, so
            // the referrals report groups all three under one page with one post.
            c.setRequestProperty("Referer", "https://www.facebook.com/dodofans/posts/" + i);
            // Opening the input stream sends the request; closing it releases the connection.
            c.getInputStream().close();
        }
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = await((Callback<NativeLoginResponse> cb) -> core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        // The reports are read with the editor's session.
        RebelUserInfo.setSessionId(login.token);
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
        View item = new View(site);
        item.setId(R.id.lateralInsights);
        site.onSlidingOptionSelected(item);

        // Top contributors, Comments tab: the post's author, with the one comment.
        ContributorsPagerFragment contributors = (ContributorsPagerFragment) openReport(site, 2);
        StatsReportFragment commentsTab = tab(contributors, StatsReportFragment.COMMENTS);
        idleUntil(() -> commentsTab.adapter.getItemCount() == 1);
        // The one row's count must be the single comment posted above.
        assertEquals(1, commentsTab.adapter.response.report.get(0).count);

        // Top by social networks, Facebook tab: the post, with its three views from Facebook.
        TopSocialPagerFragment social = (TopSocialPagerFragment) openReport(site, 3);
        StatsReportFragment facebookTab = tab(social, StatsReportFragment.FACEBOOK);
        idleUntil(() -> facebookTab.adapter.getItemCount() == 1);
        assertEquals(3, facebookTab.adapter.response.report.get(0).count);
        // The Facebook row must belong to the fetched post, not just have the right count.
        assertEquals(post.getId(), facebookTab.adapter.response.report.get(0).postId);

        // Facebook referrals: the page, then the post it sent readers to.
        FacebookReferralsFragment referrals = (FacebookReferralsFragment) openReport(site, 4);
        // The referrals list mixes types, page first and then its post, so each item is cast
        // according to its position.
        idleUntil(() -> referrals.adapter.getItemCount() == 2);
        assertEquals("dodofans", ((FacebookPageReferral) referrals.adapter.items.get(0)).title);
        assertEquals(post.getHeadline(), ((FacebookPageReferral.RefPost) referrals.adapter.items.get(1)).title);

        // Audience: the editor and the reader signed up today.
        AudienceFragment audience = (AudienceFragment) openReport(site, 5);
        idleUntil(() -> audience.mSummarySignUps.getText().length() > 0);
        // The count of 2 covers the editor and the reader.
        assertEquals("2\n" + site.getString(R.string.sign_ups), audience.mSummarySignUps.getText().toString());

        // Community health: the one comment and the three community posts.
        CommunityHealthFragment health = (CommunityHealthFragment) openReport(site, 6);
        idleUntil(() -> health.comments.getText().length() > 0);
        assertEquals("1\n" + site.getString(R.string.comments), health.comments.getText().toString());
        assertEquals("3\n" + site.getString(R.string.community_posts), health.communityPosts.getText().toString());
    }

    /** Taps a row of the Insights list, from the Insights screen, and returns the report it opens. */
    private static Fragment openReport(RebelSite site, int row) {
        // One back press is made when something other than Insights fills the content.
        if (!(content(site) instanceof InsightsFragment)) {
            site.onBackPressed();
        }
        idleUntil(() -> content(site) instanceof InsightsFragment && content(site).getView() != null);
        ((InsightsFragment) content(site)).mListView.performItemClick(null, row, row);
        // The wait lasts until Insights is replaced by a fragment whose view exists, which is then
        // returned as the report.
        idleUntil(() -> !(content(site) instanceof InsightsFragment) && content(site).getView() != null);
        return content(site);
    }

    private static StatsReportFragment tab(Fragment pager, int subType) {
        // The child fragment list may be null until the pager adds its tabs, so the wait comes
        // before the scan.
        idleUntil(() -> pager.getChildFragmentManager().getFragments() != null);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // Null slots in the list are skipped; a tab matches when its ARG_SUB_TYPE argument
            // equals the requested sub-type.
            if (f != null && f.getArguments().getInt(StatsReportFragment.ARG_SUB_TYPE) == subType) {
                return (StatsReportFragment) f;
            }
        }
        // Reaching here means no child tab had that sub-type, so the test fails with the sub-type
        // named.
        throw new AssertionError("no tab " + subType);
    }

    private static Fragment content(RebelSite site) {
        return site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }
}
