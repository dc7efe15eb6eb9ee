package com.fennovel.android.async;

import android.content.Intent;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.Login;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: a screen that checks the session (the post editor, on opening) keeps a valid one, and
 * sends the user back to Login when the server has ended it.
 */
@RunWith(StubServerRunner.class)
public class CheckSessionTest {

    @Test
    public void endedSessionLogsOutAndOpensLogin() {
        int siteId = TestSupport.signUpAndLogIn("expiring").siteId;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, siteId);

        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long before = pool.getCompletedTaskCount();
        EditPostActivity editor = Robolectric.buildActivity(EditPostActivity.class, open).setup().get();
        // Until the background tasks that the editor started, the session check among them, have ended.
        TestSupport.idleUntil(() -> pool.getCompletedTaskCount() > before && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        assertFalse(editor.isFinishing());
        assertTrue(RebelUserInfo.isUserLogged());

        // The server ends the session; the app still holds it.
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        TestSupport.await((Callback<Response> cb) -> core.logout(cb));
        assertTrue(RebelUserInfo.isUserLogged());

        EditPostActivity again = Robolectric.buildActivity(EditPostActivity.class, open).setup().get();
        TestSupport.idleUntil(again::isFinishing);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(again.getString(R.string.relogin_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(RebelUserInfo.isUserLogged());
    }
}
