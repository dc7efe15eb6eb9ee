/*
 * Runs a full publish from the main screen against the stub server, then checks the JSON the
 * server stored. The editor gets formatted text, a plain link, an embedded video and tweet, a
 * gallery cover, and a tag and section set in the advanced options. Publishing only starts
 * NewPostIntentService, which the test runs by hand; it waits for the notification showing the
 * headline and a picture. The stored post is then opened again the way the reader's Edit does,
 * through `editFromReader`, to check its embeds, and a seeded post is republished through
 * `publish` to check that its image_id is kept.
 */
package com.fennovel.android.activities.post;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.async.NewPostIntentService;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.text.style.EmbedSpan;
import com.fennovel.android.text.style.ExpanderUrlSpan;
import com.fennovel.android.text.style.IconExpanderSpan;
import com.fennovel.android.text.style.TwitterSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 13: the editor writes a post from the main screen, with formatting, a link, an embedded
 * video and tweet, tags and a section, and publishes it; the server holds it with its fields and
 * the notification says so. Edited again it shows its embeds; an edited post keeps its cover.
 */
@RunWith(StubServerRunner.class)
public class EditPostPublishTest {

    @Test
    public void publishedPostReachesTheServerWithItsFields() throws Exception {
        // The test logs in and opens the main screen, then builds the editor from the intent that
        // the add-post menu item started. It waits until the stages have loaded before typing.
        RebelSite site = logInEditor();
        shadowOf(site).clickMenuItem(R.id.action_add_post);
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class,
                shadowOf(site).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> edit.stages != null);

        edit.mHeadline.setText("A rescued owl learns to fly");
        edit.mBody.requestFocus();
        String video = "https://www.youtube.com/watch?v=owl1";
        String tweet = "https://twitter.com/owlrescue/status/42";
        // The body ends with a space after each URL, and the bold toggle is set only after this
        // append. As a result only "Wings healed" is bold, and the three URLs are recognised as
        // links.
        edit.mBody.getText().append("Read http://example.org/owls now. " + video + " " + tweet + " ");
        ((ToggleButton) edit.findViewById(R.id.boldToggle)).setChecked(true);
        edit.mBody.getText().append("Wings healed");

        // The link gets its embed icon; a tap offers to open it or embed it, which a page without
        // a shortcode can't be.
        Editable body = edit.mBody.getText();
        // Each of the three URLs (page, video, tweet) gets one icon span. The first URL span is
        // the plain page link.
        assertEquals(3, body.getSpans(0, body.length(), IconExpanderSpan.class).length);
        ExpanderUrlSpan link = body.getSpans(0, body.length(), ExpanderUrlSpan.class)[0];
        link.onClick(edit.mBody);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // In the link's dialog, item 1 opens the link, so the next started activity carries that
        // URL. Item 0 asks to embed it, which a plain page refuses with a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("http://example.org/owls", shadowOf(edit).getNextStartedActivity().getDataString());
        link.onClick(edit.mBody);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.idleUntil(() -> "This link can't be embedded".equals(ShadowToast.getTextOfLatestToast()));
        // A video and a tweet embed.
        int embeds = 0;
        for (String url : new String[]{video, tweet}) {
            Arrays.stream(body.getSpans(0, body.length(), ExpanderUrlSpan.class))
                    .filter(s -> url.equals(s.getURL())).findFirst().get().onClick(edit.mBody);
            TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // `count` copies the running total because the wait's lambda can only capture an
            // effectively final value. Each round waits until exactly that many embed spans exist.
            int count = ++embeds;
            TestSupport.idleUntil(() -> body.getSpans(0, body.length(), EmbedSpan.class).length == count);
        }
        assertEquals(1, body.getSpans(0, body.length(), TwitterSpan.class).length);

        // A cover from the phone's gallery, which the notification shows once the post is sent.
        Application app = RuntimeEnvironment.getApplication();
        edit.mAddCoverImageLayout.performClick();
        TestSupport.idleUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_gallery_photo).performClick();
        File photo = new File(app.getCacheDir(), "owl.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The cover is picked the same way as in the other tests, with a 64x48 PNG. The test waits
        // until its upload has produced a response.
        TestSupport.idleUntil(() -> edit.coverImageResponse != null);

        // Advanced options: a tag and the Wildlife section, besides Home.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_advanced_options));
        Intent options = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditPostAdvanceActivity advance = Robolectric.buildActivity(EditPostAdvanceActivity.class, options).setup().get();
        advance.editTextTag.setText("owls");
        advance.findViewById(R.id.buttonAddTag).performClick();
        ViewGroup rows = advance.subPagesLinearLayout;
        // Sections are rows, with a title TextView at child 0 and a CheckBox at child 1. Only the
        // row titled Wildlife is checked, and the other rows keep their state.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if ("Wildlife".equals(((TextView) row.getChildAt(0)).getText().toString())) {
                ((CheckBox) row.getChildAt(1)).setChecked(true);
            }
        }
        advance.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_save));
        assertTrue(advance.isFinishing());
        // The advanced options reach the editor only as its activity result, so the saved result
        // is passed back by hand.
        shadowOf(edit).receiveResult(options, Activity.RESULT_OK, shadowOf(advance).getResultIntent());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        TestSupport.idleUntil(edit::isFinishing);
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(NewPostIntentService.class.getName(), work.getComponent().getClassName());
        Map<?, ?> posts = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts");
        int before = posts.size();
        // The publish intent only queued the service. Running it here performs the upload, and the
        // store size taken just before is compared afterwards.
        Robolectric.buildService(NewPostIntentService.class, work).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification whose title ends with the headline must also carry a big picture, which
        // shows that the cover was sent with the post.
        TestSupport.idleUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(shadowOf(n).getContentTitle()).endsWith(": A rescued owl learns to fly")
                && shadowOf(n).getBigPicture() != null));

        assertEquals(before + 1, posts.size());
        Object post = posts.values().stream().reduce((a, b) -> b).get();
        assertEquals("published", getField(post, "state"));
        String data = getField(post, "data").toString();
        assertTrue(data, data.contains("\"headline\":\"A rescued owl learns to fly\""));
        // The bold text is stored as `<b>` markup without a surrounding `<body>` tag. The embeds
        // are stored as shortcodes holding the URL followed by a space.
        assertTrue(data, data.contains("<b>Wings healed</b>"));
        assertFalse(data, data.contains("<body>"));
        assertTrue(data, data.contains("[youtube " + video + " ]") && data.contains("[twitter_embed " + tweet + " ]"));
        // The backslashes match the escaped quotes around the link's href inside the stored JSON
        // string.
        assertTrue(data, data.contains("<a href=\\\"http://example.org/owls\\\">"));
        assertTrue(data, data.contains("\"tags\":[\"owls\"]"));
        int wildlife = sectionId("Wildlife");
        // The subpages list must hold 0 and the Wildlife id, in either order.
        assertTrue(data, data.matches(".*\"subpages\":\\[(0," + wildlife + "|" + wildlife + ",0)].*"));

        // Edited as from the reader: the embeds show as embeds, and a post with a cover keeps it.
        EditPostActivity again = editFromReader((long) getField(post, "id"));
        Editable edited = again.mBody.getText();
        // Reopening the published post from the server must rebuild the two embed spans from their
        // shortcodes.
        assertEquals(2, edited.getSpans(0, edited.length(), EmbedSpan.class).length);
        // The first post in the store's iteration order is taken as the seeded post. Its
        // `"image_id":N` piece is cut out with a regex, and if no image_id is present the whole
        // string is kept and compared instead.
        Object seeded = posts.values().iterator().next();
        Object seededData = getField(seeded, "data");
        String cover = seededData.toString().replaceAll(".*(\"image_id\":\\d+).*", "$1");
        EditPostActivity seededEdit = editFromReader((long) getField(seeded, "id"));
        // The test waits until the editor shows the cover image. This way the publish that follows
        // sends a post whose cover has been loaded.
        TestSupport.idleUntil(() -> TestSupport.shownImage(seededEdit.mCoverImage) != null);
        publish(seededEdit);
        // The test polls the same data object it read earlier, so the check depends on the store
        // updating that object in place when the edit arrives.
        TestSupport.idleUntil(() -> seededData.toString().contains("\"post_was_edited\":true"));
        assertEquals(cover, seededData.toString().replaceAll(".*(\"image_id\":\\d+).*", "$1"));
    }

    /** Opens the post of the home site in the editor as the reader's Edit does. */
    private static EditPostActivity editFromReader(long id) {
        // Fetches the post for site 2 through the app's REST adapter. TestSupport.await turns the
        // callback into a return value.
        RebelBlocObject read = TestSupport.await((Callback<RebelBlocObject> cb) -> BootstrapWhitelabelAdapter.getRestAdapter()
                .create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class).getPost(2, id, cb));
        // The fetched post is passed as a Parcelable extra, which is how the editor receives a
        // post to edit. The wait for stages makes sure the editor is ready for input.
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, 2).putExtra(EditPostActivity.ARG_REBELBLOC, (Parcelable) read)).setup().get();
        TestSupport.idleUntil(() -> edit.stages != null);
        return edit;
    }

    /** Publishes from the editor and runs the upload service it starts. */
    private static void publish(EditPostActivity edit) {
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        TestSupport.idleUntil(edit::isFinishing);
        // Runs the upload service with the intent that publishing queued on the application.
        Robolectric.buildService(NewPostIntentService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    /** Logs the seeded editor in as the login screen does and opens the main screen. */
    static RebelSite logInEditor() {
        // The justlogged extra marks the main screen as opened straight after login. The wait ends
        // once the user info holds site 2.
        TestSupport.logInEditor();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(RuntimeEnvironment.getApplication(),
                RebelSite.class).putExtra("justlogged", true)).setup().get();
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);
        return site;
    }

    /**
     * Looks up a section's id by title in the stub server's page store. It throws an
     * AssertionError naming the title if no page matches.
     */
    private static int sectionId(String title) throws Exception {
        for (Object page : ((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "pages")).values()) {
            if (title.equals(getField(page, "title"))) {
                return (int) getField(page, "id");
            }
        }
        throw new AssertionError(title);
    }
}
