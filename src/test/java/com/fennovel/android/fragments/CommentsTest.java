package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.AbsListView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.CommentsActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.comments.CommentsServices;
import com.fennovel.android.api.comments.CommunityComments;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.api.comments.PostCommentBody;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.TypedJsonString;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: an editor opens a post's comments as the app does, is offered delete, and writes a
 * comment through the screen; the server then holds it and the list shows it once, also after
 * loading the next page.
 */
@RunWith(StubServerRunner.class)
public class CommentsTest {

    @Test
    public void writeCommentThroughScreen() throws Exception {
        NativeLoginResponse login = TestSupport.logInEditor();
        int home = StubServer.shared().homeSiteId();
        RebelBlocObject post = RebelfitAdapter.getRestAdapter().create(PostServices.class)
                .createPost(home, new TypedJsonString("{\"headline\":\"Talk about it\",\"body\":\"<p>b</p>\"}"));
        CommentsServices.CommentsService service = RebelfitAdapter.getRestAdapter().create(CommentsServices.CommentsService.class);
        for (int i = 0; i < 20; i++) {
            String text = "Earlier comment " + i;
            TestSupport.await((Callback<PostComment> cb) -> service.postCommunityComment(new PostCommentBody(post.getId(), home, text), cb));
        }

        // Settings are not cached yet: the screen asks for them, and the editor is offered delete
        // (a long press on a comment) once they come.
        Intent intent = new Intent(RuntimeEnvironment.application, CommentsActivity.class)
                .putExtra("post_id", post.getId()).putExtra("site_id", home);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> comments(activity) != null && comments(activity).mAdapter != null
                && comments(activity).mTotalCount == 20 && RebelUserInfo.getCachedSettings() != null);
        CommentsFragment fragment = comments(activity);
        assertNotNull(fragment.mCommentsList.getOnItemLongClickListener());

        fragment.mCommentText.setText("Lovely story @thedodo");
        assertTrue(fragment.mSendButton.isEnabled());
        fragment.mSendButton.performClick();
        TestSupport.idleUntil(() -> fragment.mAdapter.mPendingComments.isEmpty());
        CommunityComments stored = TestSupport.await((Callback<CommunityComments> cb) ->
                service.getCommunityCommentList(login.userId, home, post.getId(), 20, cb));
        assertEquals(21, stored.count);
        assertEquals("Lovely story @thedodo", stored.commentList.get(0).text);

        // Scrolling to the end (rows 12 to 21 of 22 shown) loads the next page; the sent comment
        // shows once.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(fragment.mCommentsList, "mOnScrollListener")
                .onScroll(fragment.mCommentsList, 12, 10, fragment.mCommentsList.getCount());
        TestSupport.idleUntil(() -> fragment.mTotalCount == 21 && !fragment.mLoading);
        assertEquals(21, fragment.mAdapter.mComments.size());
        assertEquals(1, fragment.mAdapter.mComments.stream().filter(c -> c.text.equals("Lovely story @thedodo")).count());

        // The second is sent once the first's answer waits on the main thread, so that answer comes first.
        fragment.mCommentText.setText("First");
        fragment.mSendButton.performClick();
        long end = System.currentTimeMillis() + 30000;
        while (!answerQueued() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        fragment.mCommentText.setText("Second");
        fragment.mSendButton.performClick();
        TestSupport.idleUntil(() -> fragment.mAdapter.mPendingComments.isEmpty());
        assertEquals(23, fragment.mAdapter.mComments.size());
    }

    /** Whether an answer from the server waits on the main thread, not run yet. */
    private static boolean answerQueued() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("retrofit.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static CommentsFragment comments(CommentsActivity activity) {
        CommentsPagerFragment pager = (CommentsPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (pager == null || pager.pagerAdapter == null) {
            return null;
        }
        for (android.support.v4.app.Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof CommentsFragment && ((CommentsFragment) f).getArguments().getInt("type", 0) == 0) {
                return (CommentsFragment) f;
            }
        }
        return null;
    }
}
