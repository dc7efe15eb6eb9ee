/*
 * Drives the cover-image flow end to end against the stub server. An image is uploaded by URL and
 * registered as a tagged asset through RMUploadImageServices. EditPostActivity then opens the
 * library, and the search helper sends each query through DigitalAssetsActivity to
 * SearchResultsAssetsActivity. Each activity result is handed back by hand with Robolectric
 * shadows. Publishing starts NewPostIntentService, and the post data it stores is read from the
 * stub server's store by reflection. A second editor checks that a library pick goes into the
 * body.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.api.images.UploadUrlMainImageRequest;
import com.fennovel.android.async.NewPostIntentService;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.text.style.RmImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 15: from a new post's cover, the assets library is searched from its search field, and the
 * asset found becomes the cover of the published post, with its size; a search that finds nothing
 * says so.
 */
@RunWith(StubServerRunner.class)
public class AssetSearchTest {

    @Test
    public void assetFoundBySearchBecomesTheCover() throws Exception {
        logInEditor();
        Application app = RuntimeEnvironment.getApplication();
        RMUploadImageServices images = RebelfitAdapter.getRestAdapter().create(RMUploadImageServices.class);
        // Uploading image 2's original from the stub server yields the id, URL and thumbnails that
        // the published post and the body pick are later checked against.
        String seeded = StubServer.shared().baseUrl() + "media/images/2/original.png";
        UploadImageResponse uploaded = TestSupport.await((Callback<UploadImageResponse> cb) ->
                images.upload(new UploadUrlMainImageRequest(seeded, "local"), cb));
        AssetResponse.Asset otters = new AssetResponse.Asset();
        // The asset reuses the upload's id, narrowed from long to int, so picking the asset points
        // the post at that uploaded image.
        otters.id = (int) uploaded.id;
        otters.imageTitle = "Otter family";
        otters.tags = new String[]{"otters"};
        TestSupport.await((Callback<AssetResponse.Asset> cb) -> images.addAsset(otters, cb));

        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class,
                new Intent(app, EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, 2)).setup().get();
        edit.mHeadline.setText("Otters hold paws");
        edit.mAddCoverImageLayout.performClick();
        // The chooser dialog is added under the empty tag and appears asynchronously, so it is
        // polled for under "" before its view is read.
        TestSupport.idleUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("") != null);
        View fromLibrary = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_library);
        // The library option is polled until visible before it is clicked, because it is not
        // visible as soon as the dialog exists.
        TestSupport.idleUntil(() -> fromLibrary.getVisibility() == View.VISIBLE);
        fromLibrary.performClick();
        // The library is started for a result; this recorded request intent both builds
        // DigitalAssetsActivity and later carries the library's answer back to the editor.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        ActivityController<DigitalAssetsActivity> library = Robolectric.buildActivity(DigitalAssetsActivity.class, pick.intent).setup();

        // A query with no match comes first, and the empty view must quote it: No results for
        // "zebra".
        SearchResultsAssetsActivity none = search(library, "zebra");
        TestSupport.idleUntil(() -> none.mTextViewEmpty.getVisibility() == View.VISIBLE);
        assertEquals("No results for \"zebra\"", none.mTextViewEmpty.getText().toString());

        SearchResultsAssetsActivity found = search(library, "otter family");
        TestSupport.idleUntil(() -> found.adapter.getItemCount() == 1);
        // Running 100 ms of looper time lets the RecyclerView lay out, so position 0 has a view
        // holder to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        found.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(found.isFinishing());
        // Robolectric does not pass results between activities, so each hop is delivered by hand:
        // results screen to library here, then library to editor.
        shadowOf(library.get()).receiveResult(found.getIntent(), Activity.RESULT_OK, shadowOf(found).getResultIntent());
        assertTrue(library.get().isFinishing());
        // The editor gets the library's result under the same request intent it started with; a
        // shown cover and an enabled crop button prove the asset was applied.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(library.get()).getResultIntent());
        assertEquals(View.VISIBLE, edit.mCoverImage.getVisibility());
        assertTrue(edit.mCropCoverBtn.isEnabled());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_publish));
        TestSupport.idleUntil(edit::isFinishing);
        // The posts map is read by reflection from the stub server's store, and its size before
        // the service runs lets the poll spot the new post.
        Map<?, ?> posts = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts");
        int before = posts.size();
        // The editor only queues NewPostIntentService, so the service is built from the recorded
        // intent and its command is run by hand.
        Robolectric.buildService(NewPostIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> posts.size() > before);
        // reduce keeps the last value as the new post, which assumes the map iterates in insertion
        // order.
        String data = getField(posts.values().stream().reduce((a, b) -> b).get(), "data").toString();
        assertTrue(data, data.contains("\"image\":\"" + uploaded.image_original_url + "\""));
        assertTrue(data, data.contains("\"image_id\":" + uploaded.id + ","));
        // The asset's id, original URL and size must all appear in the stored post JSON; the size
        // is the string "48x32".
        assertTrue(data, data.contains("\"image_size\":\"48x32\""));

        // An asset picked from the library for the body goes into the body.
        EditPostActivity forBody = Robolectric.buildActivity(EditPostActivity.class,
                new Intent(app, EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, 2)).setup().get();
        forBody.findViewById(R.id.addImageButton).performClick();
        TestSupport.idleUntil(() -> forBody.getSupportFragmentManager().findFragmentByTag("") != null);
        View bodyFromLibrary = ((DialogFragment) forBody.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_library);
        TestSupport.idleUntil(() -> bodyFromLibrary.getVisibility() == View.VISIBLE);
        bodyFromLibrary.performClick();
        // The result intent is built by hand with the asset under the key "result", after the
        // upload's thumbnails are copied onto it.
        otters.thumbnails = uploaded.thumbnails;
        shadowOf(forBody).receiveResult(shadowOf(forBody).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", otters));
        // The pick counts as done when exactly one RmImageSpan lies over the body's whole text.
        TestSupport.idleUntil(() -> forBody.mBody.getText().getSpans(0, forBody.mBody.length(), RmImageSpan.class).length == 1);
    }


    /** Types the query in the library's search field and presses search; the search comes back to the library. */
    private static SearchResultsAssetsActivity search(ActivityController<DigitalAssetsActivity> library, String query) {
        Toolbar bar = (Toolbar) library.get().findViewById(R.id.toolbar);
        // The toolbar menu is not there right after setup, so the search item is polled for before
        // it is expanded.
        TestSupport.idleUntil(() -> bar.getMenu().findItem(R.id.search) != null);
        MenuItem item = bar.getMenu().findItem(R.id.search);
        MenuItemCompat.expandActionView(item);
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, true);
        // setQuery with submit true fires the search; the shadow records the ACTION_SEARCH intent
        // instead of delivering it, so its target is checked and it is fed back through newIntent.
        Intent typed = shadowOf(library.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, typed.getAction());
        assertEquals(DigitalAssetsActivity.class.getName(), typed.getComponent().getClassName());
        library.newIntent(typed);
        // On that new intent the library starts the results screen for a result, and the returned
        // activity is built from that intent.
        Intent results = shadowOf(library.get()).getNextStartedActivityForResult().intent;
        assertEquals(SearchResultsAssetsActivity.class.getName(), results.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultsAssetsActivity.class, results).setup().get();
    }

    /** Logs the seeded editor in as the login screen does, with the sites the main screen loads. */
    private static void logInEditor() {
        TestSupport.logInEditor();
        // Sites load as the main screen would, and site 2 must be cached before an editor opens
        // with ARG_SITE_ID 2.
        RebelUserInfo.refreshUserSites(RuntimeEnvironment.getApplication());
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);
    }
}
