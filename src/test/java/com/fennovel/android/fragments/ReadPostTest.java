/*
 * Drives the reading flow end to end under StubServerRunner. The test logs in against the stub
 * server through the REST adapter and seeds a quiz post and a comment. It then starts Start,
 * follows the intent Start launches into RebelSite, and uses TestSupport.idleUntil to run the main
 * looper until the list, the opened post and later the pager show what was seeded. After
 * recreating RebelSite from a bundle that went through a Parcel, it checks the pager's current
 * PermalinkFragment and swipes once. It ends with Parcel round trips of RebelBlocObject and its
 * call-to-actions. The private helpers return null or false instead of failing, so they can sit
 * inside idleUntil conditions.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.comments.CommentsServices;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.api.comments.PostCommentBody;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelBlocParent;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.TypedJsonString;
import com.fennovel.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit.Callback;

import com.fennovel.android.stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: from the app's start, a tap on a post of the main list opens its page with its quiz and
 * comments; created again from its saved state, the screen shows the post with its headline, body
 * and quiz; a swipe shows the next post of the list with its cover.
 */
@RunWith(StubServerRunner.class)
public class ReadPostTest {

    @Test
    public void tapPostShowsHeadlineAndBodyThenSwipeShowsNext() throws Exception {
        // A logged-in editor; the newest post has a quiz and a comment.
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        // TestSupport.await turns the callback-style login into a blocking call that returns the
        // response, so the token and user id are available on the next lines.
        NativeLoginResponse login = TestSupport.await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        // The session is set here, ahead of every later server call and screen in the test.
        RebelUserInfo.setSessionId(login.token);
        RebelUserInfo.setUserId(login.userId);
        int home = StubServer.shared().homeSiteId();
        // createPost returns its result directly. The JSON gives the post a headline, an HTML body
        // and a Quiz call-to-action with one question and one result, which the quiz and Parcel
        // checks look for later.
        RebelBlocObject quizPost = RebelfitAdapter.getRestAdapter().create(PostServices.class).createPost(home, new TypedJsonString(
                "{\"headline\":\"Which dodo are you\",\"body\":\"<p>Take the quiz</p>\",\"has_cta\":true,\"ctas\":{\"Quiz\":{\"id\":1,"
                        + "\"data\":{\"title\":\"Dodo quiz\",\"questions\":[{\"description\":\"Pick a snack\",\"answers\":"
                        + "[{\"description\":\"Fruit\",\"result\":0}]}],\"results\":[{\"title\":\"Forest dodo\"}]}}}}"));
        // The comment text is what the opened post must show later. The comment is tied to the new
        // post by its id.
        TestSupport.await((Callback<PostComment> cb) -> RebelfitAdapter.getRestAdapter().create(CommentsServices.CommentsService.class)
                .postCommunityComment(new PostCommentBody(quizPost.getId(), home, "Forest, of course"), cb));

        // Start is set up only to learn which activity it launches. That intent is reused to build
        // RebelSite both times, so the restored screen gets the same intent.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<RebelSite> controller = Robolectric.buildActivity(RebelSite.class, next).setup();
        RebelSite opened = controller.get();
        RecyclerView list = (RecyclerView) opened.findViewById(R.id.bootstrap_recycler_view);
        // Waits for at least three items and a first child that carries a post tag somewhere in
        // its tree.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3
                && list.getChildCount() > 0 && tagged(list.getChildAt(0)) != null);
        View card = tagged(list.getChildAt(0));
        // The post stored under viewtag_post supplies the expected id, headline and description
        // for the rest of the test.
        RebelBlocObject tapped = (RebelBlocObject) card.getTag(R.string.viewtag_post);
        assertEquals(quizPost.getId(), tapped.getId());
        card.performClick();
        // Both texts must be visible: the seeded comment and the quiz title from the ctas JSON.
        TestSupport.idleUntil(() -> shows(opened, "Forest, of course") && shows(opened, "Dodo quiz"));

        // The screen is created again from its saved state, as the system restores it.
        Bundle saved = new Bundle();
        // The state is saved before pause, stop and destroy, the order Android uses when it tears
        // down an activity that may be restored.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The bundle is written to a Parcel and read back, so every saved value must survive real
        // parceling instead of passing as an in-memory object.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // RebelSite's class loader lets the app's Parcelable classes in the bundle be found when
        // they are unparceled.
        Bundle restored = parcel.readBundle(RebelSite.class.getClassLoader());
        RebelSite site = Robolectric.buildActivity(RebelSite.class, next).setup(restored).get();
        TestSupport.idleUntil(() -> pager(site) != null && current(pager(site)) != null
                && current(pager(site)).getView() != null
                && tapped.getHeadline().equals(headline(current(pager(site)))) && shows(site, "Dodo quiz"));
        PermalinkFragment page = current(pager(site));
        // The body is loaded into the WebView as data, so it is read from the shadow's last
        // loadDataWithBaseURL call rather than from a view's text.
        String body = shadowOf((WebView) page.getView().findViewById(R.id.permalink_body)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains(tapped.getDescription()));

        ViewPager pager = pager(site);
        int first = pager.getCurrentItem();
        pager.setCurrentItem(first + 1);
        // Waits for a page with a non-empty headline that differs from the tapped one. The empty
        // check skips a page whose views exist before its post is bound.
        TestSupport.idleUntil(() -> current(pager) != null && current(pager).getView() != null
                && !headline(current(pager)).isEmpty() && !tapped.getHeadline().equals(headline(current(pager))));
        assertNotEquals(tapped.getHeadline(), headline(current(pager)));
        assertEquals(first + 1, pager.getCurrentItem());
        // The seeded post's cover, 48x32 on the server, is shown.
        SimpleDraweeView cover = (SimpleDraweeView) current(pager).getView().findViewById(R.id.mainImage);
        // The cover loads asynchronously, so the test waits until TestSupport.shownImage returns
        // an image before it reads the width.
        TestSupport.idleUntil(() -> TestSupport.shownImage(cover) != null);
        assertEquals(48, TestSupport.shownImage(cover).getWidth());

        // A post that links out directly keeps that and its publish time through a Parcel, as when
        // it is passed to the editor.
        RebelBlocObject linking = RebelfitAdapter.getRestAdapter().create(PostServices.class).createPost(home,
                new TypedJsonString("{\"headline\":\"Out we go\",\"body\":\"<p>Elsewhere</p>\",\"direct_links_out\":1}"));
        // Both values are first checked as set by the server, so the round trip below cannot pass
        // on the defaults of false and zero.
        assertTrue(linking.getDirectLinksOut() && linking.publishedTs > 0);
        Parcel out = Parcel.obtain();
        linking.writeToParcel(out, 0);
        out.setDataPosition(0);
        // CREATOR must read the fields back in the order writeToParcel wrote them, after the
        // rewind to position 0.
        RebelBlocObject back = RebelBlocObject.CREATOR.createFromParcel(out);
        assertTrue(back.getDirectLinksOut());
        assertEquals(linking.publishedTs, back.publishedTs);

        // The quiz read back from a Parcel keeps its questions.
        Parcel ctas = Parcel.obtain();
        // writeParcelable stores the class name with the object, so readParcelable needs a class
        // loader that can load CallToActions.
        ctas.writeParcelable(quizPost.getCtas(), 0);
        ctas.setDataPosition(0);
        RebelBlocParent.CallToActions read = ctas.readParcelable(RebelBlocParent.CallToActions.class.getClassLoader());
        assertEquals("Pick a snack", read.quiz.data.questions.get(0).description);
    }

    /**
     * Searches depth first for the card itself or a descendant tagged with a RebelBlocObject under
     * viewtag_post. Returns null when no view in the tree has that tag.
     */
    private static View tagged(View card) {
        if (card.getTag(R.string.viewtag_post) instanceof RebelBlocObject) {
            return card;
        }
        if (card instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) card).getChildCount(); i++) {
                View found = tagged(((android.view.ViewGroup) card).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager pager(RebelSite site) {
        return (ViewPager) site.findViewById(R.id.article_pager);
    }

    /**
     * Asks the adapter for the item at the current position and calls finishUpdate to close the
     * update that instantiateItem opens. Returns null before the adapter is set or when the item
     * is not a PermalinkFragment.
     */
    private static PermalinkFragment current(ViewPager pager) {
        if (pager.getAdapter() == null) {
            return null;
        }
        Object item = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return item instanceof PermalinkFragment ? (PermalinkFragment) item : null;
    }

    private static boolean shows(android.app.Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * True when this view or a descendant is a shown TextView whose text contains the string.
     * isShown leaves out text inside hidden views or hidden parents.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes the page's view exists; callers check getView() first.
     */
    private static String headline(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.headline)).getText().toString();
    }
}
