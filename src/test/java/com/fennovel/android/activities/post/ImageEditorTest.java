/*
 * Checks the body image editor and the upload of the edited image. A 64x48 gallery photo is
 * inserted into the body, and a tap on it starts ImageEditorActivity for that character position.
 * The test drives the filter, rotate and original-thumbnail controls and returns the result, so
 * that the body span holds the rotated 48x64 image. A GalleryPagerAdapter with two pages checks
 * that a page's change button removes that page's own image. Finally the post is published and the
 * service run by hand, and the stored body is checked to reference the uploaded 48x64 image.
 */
package com.fennovel.android.activities.post;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.async.NewPostIntentService;
import com.fennovel.android.fragments.EditFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.text.style.RmImageSpan;
import com.fennovel.android.views.GalleryPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 14: an image in the body opens the image editor when tapped; the rotated image replaces it
 * and is the one uploaded with the post. Filters and the original thumbnail change the image shown.
 */
@RunWith(StubServerRunner.class)
public class ImageEditorTest {

    @Test
    public void editedBodyImageReplacesTheOriginalAndIsUploaded() throws Exception {
        EditPostActivity edit = TestSupport.openNewPostAsEditor();
        Application app = RuntimeEnvironment.getApplication();
        edit.mHeadline.setText("A heron, sideways");
        edit.findViewById(R.id.addImageButton).performClick();
        TestSupport.idleUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_gallery_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "heron.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The image span sits at character 0 of the body, so the test waits for one RmImageSpan
        // over the first character.
        TestSupport.idleUntil(() -> edit.mBody.getText().getSpans(0, 1, RmImageSpan.class).length == 1);

        long now = SystemClock.uptimeMillis();
        // A down and an up event at (5,5), 50 ms apart, count as a tap on the image. The editor
        // then starts the image editor for a result.
        edit.mBody.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.mBody.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idleUntil(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ImageEditorActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The image is at the very start of the body, so the character position passed on is 0.
        // The default of -1 would show that the extra was missing.
        assertEquals(0, opened.intent.getIntExtra(ImageEditorActivity.ARG_CHAR_POSITION, -1));

        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, opened.intent).setup().get();
        EditFragment fragment = editor.editFragment;
        assertEquals(64, fragment.getCroppedImage().getWidth());
        fragment.mFxButton.performClick();
        assertEquals(View.VISIBLE, fragment.mFiltersLayout.getVisibility());
        Drawable shown = fragment.mImageView.getDrawable();
        // Choosing sepia must replace the drawable shown. The check is only that the drawable
        // object differs, not what its pixels are.
        fragment.mSepiaThumb.performClick();
        assertNotSame(shown, fragment.mImageView.getDrawable());
        fragment.mRotateButton.performClick();
        // Rotating by a quarter turn swaps the sides, so the 64-wide image becomes 48 wide.
        // Choosing the original thumbnail brings the width back to 64, and the second rotate
        // leaves the image at 48x64 for saving.
        assertEquals(48, fragment.getCroppedImage().getWidth());
        fragment.mOriginalThumb.performClick();
        assertEquals(64, fragment.getCroppedImage().getWidth());
        fragment.mRotateButton.performClick();

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_save));
        assertTrue(editor.isFinishing());
        shadowOf(edit).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        RmImageSpan[] spans = edit.mBody.getText().getSpans(0, 1, RmImageSpan.class);
        assertEquals(1, spans.length);
        // Once the editor's result is passed back, the span at position 0 must hold the rotated
        // image, with bounds 48 wide and 64 high.
        assertEquals(48, spans[0].getDrawable().getBounds().width());
        assertEquals(64, spans[0].getDrawable().getBounds().height());

        // A gallery of the post's images: the change button of a page removes that page's image,
        // also when the pager has built the next page after it.
        GalleryPagerAdapter gallery = new GalleryPagerAdapter(edit, new ArrayList<String>(), true);
        gallery.addUriString("", null);
        gallery.addUriString("", null);
        ViewPager pager = new ViewPager(edit);
        View first = (View) gallery.instantiateItem(pager, 0);
        View second = (View) gallery.instantiateItem(pager, 1);
        List<Object> removed = new ArrayList<>();
        for (View page : new View[]{first, second}) {
            // Each page's remove button records its own tag when clicked. The list then shows
            // which page's remove the change button reached.
            page.findViewById(R.id.buttonRemoveImage).setOnClickListener(v -> removed.add(v.getTag()));
        }
        first.findViewById(R.id.buttonChangeMediaonPager).performClick();
        // Clicking the change button on page 0 must trigger page 0's remove button, recording tag
        // 0, not that of the page built last.
        assertEquals(Arrays.asList(0), removed);

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        TestSupport.idleUntil(edit::isFinishing);
        Object store = getField(StubServer.shared(), "store");
        Map<?, ?> posts = (Map<?, ?>) getField(store, "posts");
        int before = posts.size();
        Robolectric.buildService(NewPostIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> posts.size() > before);
        // The last post and the last image in the stores' iteration order are taken as the ones
        // this publish created.
        String data = getField(posts.values().stream().reduce((a, b) -> b).get(), "data").toString();
        Map<?, ?> images = (Map<?, ?>) getField(store, "images");
        Object uploaded = images.values().stream().reduce((a, b) -> b).get();
        // The body refers to the image by the uploaded id, and the stored size is 48x64, so the
        // server received the rotated version.
        assertTrue(data, data.contains("[image " + getField(uploaded, "id") + "]"));
        assertEquals(48, (Object) getField(uploaded, "width"));
        assertEquals(64, (Object) getField(uploaded, "height"));
    }
}
