/*
 * Checks the post editor's link, cover, stage and schedule handling against the stub server, then
 * saves a draft and inspects what the server stored. A headline link to a stub-server image is
 * scraped and uploaded as the cover. Once the cover is removed, a second link updates the original
 * URL but uploads nothing. Scheduling goes through two dialogs, a date picker and then a time
 * picker; the helpers `pickDate` and `dialog` wait for each dialog fragment by tag. The test then
 * checks which image search the settings pick, and that both pickers survive the activity being
 * recreated.
 */
package com.fennovel.android.activities.post;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 13: a link in the headline is scraped and its image becomes the uploaded cover; a removed
 * cover is not filled again by later links. The post saved as a draft keeps its stage, its
 * schedule and the link, without the removed cover; a schedule in the past is refused. A link to
 * a page without an image finds a cover on Giphy or, as chosen in the settings, Google.
 */
@RunWith(StubServerRunner.class)
public class EditPostDraftTest {

    @Test
    public void draftIsSavedWithTheChosenStageScheduleAndLink() throws Exception {
        // A new post starts in the "Writing" stage. The image count taken just after is the
        // baseline for checking which links cause an upload.
        EditPostActivity edit = TestSupport.openNewPostAsEditor();
        assertEquals("Writing", edit.mChangeStageButton.getText().toString());
        Map<?, ?> images = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "images");
        int imagesBefore = images.size();
        String link = StubServer.shared().baseUrl() + "media/images/1/original.png";
        // The link is typed into the headline, and focus then moves to the body, which is when the
        // headline's link is acted on. The test then waits for the cover response to appear.
        edit.mHeadline.requestFocus();
        edit.mHeadline.setText(link);
        edit.mBody.requestFocus();
        TestSupport.idleUntil(() -> edit.coverImageResponse != null);
        assertEquals(imagesBefore + 1, images.size());
        // The new cover's id equals the store's size after the upload, which ties the response to
        // the image the link just added.
        assertEquals(images.size(), edit.coverImageResponse.id);
        assertEquals(View.VISIBLE, edit.mCoverImageLayout.getVisibility());
        assertTrue(edit.mCropCoverBtn.isEnabled());

        edit.mRemoveCoverBtn.performClick();
        assertEquals(View.GONE, edit.mCoverImageLayout.getVisibility());
        String other = StubServer.shared().baseUrl() + "media/images/2/original.png";
        edit.mHeadline.requestFocus();
        // After removing the cover, the test enters a headline holding a second link. The wait
        // ends when the original URL switches to that link, while the image count stays at
        // baseline + 1 and the cover stays hidden.
        edit.mHeadline.setText("Foxes at dawn " + other);
        edit.mBody.requestFocus();
        TestSupport.idleUntil(() -> other.equals(edit.originalUrl));
        assertEquals(imagesBefore + 1, images.size());
        assertEquals(View.GONE, edit.mCoverImageLayout.getVisibility());

        edit.mChangeStageButton.performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the stage dialog is the second stage. The draft is later checked to carry
        // `stages.get(1)`'s id, and the button reads "Editing".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Editing", edit.mChangeStageButton.getText().toString());

        // A day in the past is refused and leaves no schedule.
        GregorianCalendar yesterday = new GregorianCalendar();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A date one day back is chosen. The post is refused with a toast, and isScheduled stays
        // false.
        pickDate(edit, yesterday);
        assertEquals("The post could not be scheduled", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isScheduled);

        GregorianCalendar nextYear = new GregorianCalendar();
        nextYear.add(Calendar.YEAR, 1);
        // A date one year ahead passes the date check and opens the time dialog. Choosing 9:30
        // there schedules the post, which also hides the publish item.
        pickDate(edit, nextYear);
        TimePickerDialog time = (TimePickerDialog) dialog(edit, "time_dialog");
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> edit.isScheduled);
        assertFalse(edit.publishMenuItem.isVisible());

        // Saving finishes the editor straight away, while the upload to the server runs later.
        // That is why the store is polled afterwards.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_save));
        assertTrue(edit.isFinishing());
        Map<?, ?> posts = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts");
        // The test waits until the store holds more than three posts, and then takes the last
        // entry in the map's iteration order as the draft.
        TestSupport.idleUntil(() -> posts.size() > 3);
        Object draft = posts.values().stream().reduce((a, b) -> b).get();
        assertEquals("saved", getField(draft, "state"));
        String data = getField(draft, "data").toString();
        assertTrue(data, data.contains("\"headline\":\"Foxes at dawn " + other + "\""));
        assertTrue(data, data.contains("\"original_url\":\"" + other + "\""));
        assertTrue(data, data.contains("\"type\":\"page\""));
        // The cover was removed before saving, so the stored post data must have no image_id at
        // all, even though the uploaded image is still in the store.
        assertFalse(data, data.contains("image_id"));
        assertTrue(data, data.contains("\"stage\":" + edit.stages.get(1).getId()));
        Calendar when = Calendar.getInstance();
        // The stored schedule is read back from milliseconds into a Calendar. Year, day of year,
        // hour and minute are compared in the default time zone.
        when.setTimeInMillis((long) getField(draft, "scheduledAt"));
        assertEquals(nextYear.get(Calendar.YEAR), when.get(Calendar.YEAR));
        assertEquals(nextYear.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));

        // In a new post, a headline link to a page without an image finds a cover with the image
        // search chosen in the settings.
        Application app = RuntimeEnvironment.getApplication();
        // The preference is set to each engine's label in turn before a fresh editor is built, so
        // each editor reads that choice when it starts. A page link that carries no image must
        // then yield a cover, which is a GIF only when Giphy was chosen.
        for (int engine : new int[]{R.string.giphy, R.string.google}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(app.getString(R.string.image_search_engine), app.getString(engine)).apply();
            EditPostActivity fresh = Robolectric.buildActivity(EditPostActivity.class,
                    new Intent(app, EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, 2)).setup().get();
            fresh.mHeadline.requestFocus();
            fresh.mHeadline.setText("http://example.org/sea-turtles");
            fresh.mBody.requestFocus();
            TestSupport.idleUntil(() -> fresh.coverImageResponse != null);
            assertEquals(engine == R.string.giphy, fresh.isGifCover);
        }

        // The screen recreated (rotated) while the date, then the time picker shows: each comes
        // back and the post is still scheduled.
        ActivityController<EditPostActivity> screen = Robolectric.buildActivity(EditPostActivity.class,
                new Intent(app, EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, 2)).setup();
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_schedule));
        dialog(screen.get(), "date_dialog");
        // The activity is recreated while the date dialog shows. `screen.get()` then returns the
        // new instance, and the date dialog must be found on it again by tag.
        screen.recreate();
        DatePickerDialog date = (DatePickerDialog) dialog(screen.get(), "date_dialog");
        date.updateDate(nextYear.get(Calendar.YEAR), nextYear.get(Calendar.MONTH), nextYear.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(screen.get(), "time_dialog");
        // The same happens with the time dialog. Confirming it on the recreated instance must
        // still schedule the post for next year.
        screen.recreate();
        dialog(screen.get(), "time_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(screen.get().isScheduled);
        assertEquals(nextYear.get(Calendar.YEAR), screen.get().scheduledCalendar.get(Calendar.YEAR));
    }


    /**
     * Opens the schedule dialog, sets the given day and confirms it. It waits until the date
     * dialog has closed, so that the follow-up (toast or time dialog) is already under way when it
     * returns.
     */
    private static void pickDate(EditPostActivity edit, Calendar day) {
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_schedule));
        DatePickerDialog date = (DatePickerDialog) dialog(edit, "date_dialog");
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> !date.isShowing());
    }

    /**
     * Waits for the dialog fragment under the given tag to be attached, then returns its dialog as
     * an AlertDialog. This fits both the date and the time picker dialogs.
     */
    private static AlertDialog dialog(EditPostActivity edit, String tag) {
        TestSupport.idleUntil(() -> edit.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
