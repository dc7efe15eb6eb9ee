/*
 * Drives one cover crop end to end against the stub server, using a 160x120 cover picked from the
 * gallery. The editor's crop button starts the crop tool, and the test builds that tool from the
 * started intent. It steps through the three ratio pages with Next and saves, then hands the
 * tool's result back to the editor. It checks the crop boxes in two places: the stub server's
 * image store and the editor's cover response, including after a Parcel round trip. The helper
 * `fragment` finds a crop page by the position argument, since the pager holds several fragments
 * of the same class.
 */
package com.fennovel.android.activities.post;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.images.ImageCrop;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.fragments.CropToolFragment;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Job 14: the cover from the phone is cropped for each ratio, and the crops are kept on the server. */
@RunWith(StubServerRunner.class)
public class CropToolTest {

    @Test
    public void cropsOfEveryRatioAreSavedForTheCover() throws Exception {
        // Opens a new post as the seeded editor and takes the application, so the test can write a
        // real image file into its cache directory.
        EditPostActivity edit = TestSupport.openNewPostAsEditor();
        Application app = RuntimeEnvironment.getApplication();
        edit.mAddCoverImageLayout.performClick();
        // The picker dialog is shown asynchronously, so the test waits for its fragment before
        // clicking the gallery entry inside it.
        TestSupport.idleUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_gallery_photo).performClick();
        // The gallery choice starts an activity for a result, and this is that intent. Answering
        // it with a file Uri stands in for the user picking the photo.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "badger.png");
        // A blank 160x120 PNG is enough, because the test checks only crop geometry and never
        // pixel content.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Cropping needs the uploaded cover's response, so the test waits until the upload has
        // filled it and the crop button is enabled.
        TestSupport.idleUntil(() -> edit.coverImageResponse != null && edit.mCropCoverBtn.isEnabled());

        edit.mCropCoverBtn.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropToolActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the crop tool is built by hand from
        // the captured intent to receive the same extras.
        CropToolActivity tool = Robolectric.buildActivity(CropToolActivity.class, crop.intent).setup().get();
        assertEquals(3, tool.mTabs.getTabCount());
        assertEquals("Landscape", tool.mTabs.getTabAt(0).getText().toString());
        // Next is pressed on page 0 and then on page 1, each time through the page fragment's own
        // menu handler. After two presses the pager sits on the third and last ratio, index 2.
        for (int page = 0; page < 2; page++) {
            fragment(tool, page).onOptionsItemSelected(new RoboMenuItem(R.id.next));
            TestSupport.idleUntil(() -> true);
        }
        assertEquals(2, tool.mViewPager.getCurrentItem());
        tool.onOptionsItemSelected(new RoboMenuItem(R.id.saveMenu));
        TestSupport.idleUntil(tool::isFinishing);
        // The tool's result intent is passed back to the editor as the reply to the crop request,
        // so the editor stores the crops it returned.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(tool).getResultIntent());

        // The server keeps a crop per ratio, in pixels of the 160x120 cover, and the editor has them too.
        Object image = ((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "images")).get(edit.coverImageResponse.id);
        String crops = getField(image, "crops").toString();
        // Worked numbers for the 160x120 cover: for 16x9 the full width 160 gives a height of
        // 160*9/16 = 90, and centring it gives top (120-90)/2 = 15. For 3x4 the full height 120
        // gives a width of 90 and left (160-90)/2 = 35. For 1x1 the box is 120x120 at left 20.
        assertTrue(crops, crops.contains("\"16x9\":{\"width\":160,\"height\":90,\"top\":15,\"left\":0,\"imgWidth\":160,\"imgHeight\":120}"));
        assertTrue(crops, crops.contains("\"3x4\":{\"width\":90,\"height\":120,\"top\":0,\"left\":35,"));
        assertTrue(crops, crops.contains("\"1x1\":{\"width\":120,\"height\":120,\"top\":0,\"left\":20,"));
        assertEquals(3, edit.coverImageResponse.manual_image_crops.size());
        ImageCrop landscape = edit.coverImageResponse.manual_image_crops.get("16x9");
        assertEquals(90, landscape.height);

        // The cover with its crops (their sizes unset) goes through a Parcel, as an intent extra does.
        Parcel parcel = Parcel.obtain();
        // The Parcel is rewound to position 0 after writing so that createFromParcel reads from
        // the start. The check then shows that a crop's height of 90 survives the round trip.
        edit.coverImageResponse.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(90, UploadImageResponse.CREATOR.createFromParcel(parcel).manual_image_crops.get("16x9").height);
    }

    /**
     * Picks a crop page by its POSITION argument rather than by its index in the fragment list. It
     * throws an AssertionError if no page with that position has been created.
     */
    private static CropToolFragment fragment(CropToolActivity tool, int position) {
        for (Fragment f : tool.getSupportFragmentManager().getFragments()) {
            if (f instanceof CropToolFragment && f.getArguments().getInt("POSITION") == position) {
                return (CropToolFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
