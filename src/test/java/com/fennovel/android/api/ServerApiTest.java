/*
 * Drives the app's Retrofit services against the stub server that StubServerRunner starts: a new
 * account signs up and logs in, its settings and the home site's sections and posts are read, one
 * post is liked and commented on, and both changes are read back from the server. Each call goes
 * through TestSupport.await, which hands back the value a callback-style request delivers, so the
 * steps run in order and each can use the ids an earlier one returned.
 */
package com.fennovel.android.api;

import com.fennovel.android.TestSupport;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.api.comments.CommentsServices;
import com.fennovel.android.api.comments.CommunityComments;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.api.comments.PostCommentBody;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.posts.LikeRequest;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's own api services against the server replacement: sign up and log in, read a site's
 * sections and posts, like and comment, each read back.
 */
@RunWith(StubServerRunner.class)
public class ServerApiTest {

    @Test
    public void signUpLogInReadLikeAndComment() throws Exception {
        RestAdapter adapter = RebelfitAdapter.getRestAdapter();
        NativeLoginResponse login = TestSupport.signUpAndLogIn("apireader");
        // The token from the login response is what the settings call is made with, so the email
        // check confirms the new session belongs to this account.
        Settings settings = TestSupport.await((Callback<Settings> cb) -> adapter.create(CoreServices.class).getSettings(login.token, cb));
        assertEquals("apireader@example.test", settings.user.email);

        int home = StubServer.shared().homeSiteId();
        BootstrapWhitelabelServices.BootstrapWhitelabelService bootstrap = adapter.create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
        // The unfiltered listing of the home site carries both its sections (the subpage list) and
        // its posts, and at least one section is needed to narrow the next query.
        GetBootstrapResponse front = TestSupport.await((Callback<GetBootstrapResponse> cb) -> bootstrap.getSitePosts(0, 20, null, home, null, cb));
        assertFalse(front.getSubpageList().isEmpty());
        GetBootstrapResponse.Subpage section = front.getSubpageList().get(0);
        // The same listing narrowed to the first section's id, whose first post must also appear
        // in the unfiltered listing, matched by id below.
        GetBootstrapResponse inSection = TestSupport.await((Callback<GetBootstrapResponse> cb) ->
                bootstrap.getSitePostsWithSubpageId(0, 20, null, home, section.id, cb));
        assertFalse(inSection.getSourceList().isEmpty());
        RebelBlocObject post = inSection.getSourceList().get(0);
        assertTrue(front.getSourceList().stream().anyMatch(p -> p.getId() == post.getId()));

        // The like names the account's own site id from login, the post and the home site; its
        // response body is not read.
        TestSupport.await((Callback<Response> cb) -> adapter.create(PostServices.class).like(new LikeRequest(login.siteId, post.getId(), home), cb));
        CommentsServices.CommentsService comments = adapter.create(CommentsServices.CommentsService.class);
        PostComment written = TestSupport.await((Callback<PostComment> cb) ->
                comments.postCommunityComment(new PostCommentBody(post.getId(), home, "Lovely story"), cb));

        // Read again after both writes, since the post object held above still has the old like
        // count.
        GetBootstrapResponse again = TestSupport.await((Callback<GetBootstrapResponse> cb) ->
                bootstrap.getSitePostsWithSubpageId(0, 20, null, home, section.id, cb));
        RebelBlocObject reread = again.getSourceList().stream().filter(p -> p.getId() == post.getId()).findFirst().get();
        // A post with no likes object counts as zero likes, so the expected count is 1; otherwise
        // it is the old count plus one, for example 4 before and 5 after.
        assertEquals(post.likes == null ? 1 : post.likes.count + 1, reread.likes.count);
        // The comment list for the post, read as this user, must contain the written comment,
        // matched by the id the server returned and by its text.
        CommunityComments list = TestSupport.await((Callback<CommunityComments> cb) ->
                comments.getCommunityCommentList(login.userId, home, post.getId(), 20, cb));
        assertTrue(list.commentList.stream().anyMatch(c -> c.id == written.id && "Lovely story".equals(c.text)));
    }
}
