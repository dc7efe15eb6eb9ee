/*
 * Checks three ways a publish can be held back or fail. A publish attempted while the gallery
 * cover is still uploading is refused with a snackbar, and so is one where every page has been
 * unchecked. A post sent with an unknown session id ends in a "Not logged in" notification and
 * adds nothing to the store. Each stage changes shared editor state (the upload flag, the selected
 * pages, the session id) before the next publish attempt.
 */
package com.fennovel.android.activities.post;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.async.NewPostIntentService;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 13: publishing is held back while the cover from the phone uploads and when no page is
 * chosen; a post the server refuses ends with the server's message and is not sent again.
 */
@RunWith(StubServerRunner.class)
public class EditPostRefusalsTest {

    @Test
    public void publishingIsRefusedUntilThePostCanBeSent() throws Exception {
        // The headline is set first, so that the only reasons for refusal are the upload and,
        // later, the pages.
        EditPostActivity edit = TestSupport.openNewPostAsEditor();
        Application app = RuntimeEnvironment.getApplication();
        Map<?, ?> images = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "images");
        int imagesBefore = images.size();
        edit.mHeadline.setText("Otters hold hands");

        // Cover from the phone's gallery.
        edit.mAddCoverImageLayout.performClick();
        TestSupport.idleUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_gallery_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "otters.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The main looper runs one task at a time only until isUploading turns true. This leaves
        // the upload in flight when publish is pressed; running everything would let it complete
        // first.
        while (!edit.isUploading) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        // While the upload runs, publish shows this snackbar and keeps the editor open.
        assertEquals("Uploading image, please wait\u2026", TestSupport.lastSnackbar(edit));
        assertFalse(edit.isFinishing());
        // After the upload completes, the cover is the newest image, with an id equal to the store
        // size and a width of 64 taken from the 64x48 file.
        TestSupport.idleUntil(() -> !edit.isUploading);
        assertEquals(imagesBefore + 1, images.size());
        assertEquals(images.size(), edit.coverImageResponse.id);
        assertEquals(64, edit.coverImageResponse.width);

        // No page at all: Home unchecked in the advanced options.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_advanced_options));
        Intent options = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditPostAdvanceActivity advance = Robolectric.buildActivity(EditPostAdvanceActivity.class, options).setup().get();
        // The first row of the section list is Home, and unchecking it leaves the post with no
        // page at all.
        ViewGroup home = (ViewGroup) advance.subPagesLinearLayout.getChildAt(0);
        assertEquals("Home", ((TextView) home.getChildAt(0)).getText().toString());
        ((CheckBox) home.getChildAt(1)).setChecked(false);
        advance.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_save));
        shadowOf(edit).receiveResult(options, Activity.RESULT_OK, shadowOf(advance).getResultIntent());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        assertEquals("You have to select at least one page", TestSupport.lastSnackbar(edit));
        assertFalse(edit.isFinishing());

        // Sent with a session the server no longer knows: refused once, with its message.
        edit.setSelectedSubpages(new int[]{0});
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        TestSupport.idleUntil(edit::isFinishing);
        Intent work = shadowOf(app).getNextStartedService();
        Map<?, ?> posts = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts");
        int postsBefore = posts.size();
        // The session id is swapped after publish has queued the service but before the service
        // runs, so the upload itself uses the unknown session.
        RebelUserInfo.setSessionId("expired");
        Robolectric.buildService(NewPostIntentService.class, work).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.idleUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Not logged in".equals(String.valueOf(shadowOf(n).getContentTitle()))));
        // The refused post leaves the store's post count unchanged.
        assertEquals(postsBefore, posts.size());
    }

}
