/*
 * Runs the assets library's add, edit and trash flow against the stub server. One asset is seeded
 * through RMUploadImageServices. The admin list fragment then adds a second through
 * EditAssetActivity, using a generated gallery image. popupItem drives Edit and Remove from the
 * first card's menu. Results between activities are handed over by hand with Robolectric shadows,
 * and the server's stored assets are read from its store map by reflection. The stored asset
 * fetched once is checked again after each step, so the server must update it in place.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.api.images.UploadUrlMainImageRequest;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 15: the editor adds an image, with a tag tapped off, to the assets library, which lists each
 * asset once; edits it, which the list shows; and moves it to the trash.
 */
@RunWith(StubServerRunner.class)
public class DigitalAssetsTest {

    @Test
    public void assetIsAddedEditedAndTrashed() throws Exception {
        logInEditor();
        Application app = RuntimeEnvironment.getApplication();
        // An asset already in the library.
        RMUploadImageServices images = RebelfitAdapter.getRestAdapter().create(RMUploadImageServices.class);
        AssetResponse.Asset otters = new AssetResponse.Asset();
        String seeded = StubServer.shared().baseUrl() + "media/images/2/original.png";
        // Only the upload's id is kept, cast to int, to tie the seeded asset to an image.
        otters.id = (int) TestSupport.await((Callback<UploadImageResponse> cb) ->
                images.upload(new UploadUrlMainImageRequest(seeded, "local"), cb)).id;
        otters.imageTitle = "Otter family";
        TestSupport.await((Callback<AssetResponse.Asset> cb) -> images.addAsset(otters, cb));
        DigitalAssetsActivity library = Robolectric.buildActivity(DigitalAssetsActivity.class,
                new Intent(app, DigitalAssetsActivity.class)).setup().get();
        // The type 0 list fragment only appears after setup and must have a view, so it is polled
        // for before its adapter is read.
        TestSupport.idleUntil(() -> list(library, 0) != null);
        DigitalAssetsFragment admin = list(library, 0);
        TestSupport.idleUntil(() -> admin.adapter.getItemCount() == 1);
        // The pager that hosts the list fragments is expected to have three tabs.
        assertEquals(3, ((AssetsPagerFragment) library.getSupportFragmentManager().findFragmentById(R.id.fragment1)).mTabs.getTabCount());

        admin.getView().findViewById(R.id.fab_add_asset).performClick();
        ShadowActivity.IntentForResult add = shadowOf(library).getNextStartedActivityForResult();
        // The recorded add intent builds EditAssetActivity, and the editor's result later goes
        // back to the library under that same intent.
        EditAssetActivity adding = Robolectric.buildActivity(EditAssetActivity.class, add.intent).setup().get();
        TestSupport.idleUntil(() -> adding.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) adding.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.add_gallery_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(adding).getNextStartedActivityForResult();
        // A 30x20 PNG is written to the cache dir and returned as the picked gallery photo; those
        // pixel dimensions come back as image_size "30x20".
        File photo = new File(app.getCacheDir(), "sloth.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(adding).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The edit form replaces the fragment in R.id.fragment1 once the picked image is handled,
        // so it is polled for by type.
        TestSupport.idleUntil(() -> adding.getSupportFragmentManager().findFragmentById(R.id.fragment1) instanceof EditAssetFragment);
        EditAssetFragment form = (EditAssetFragment) adding.getSupportFragmentManager().findFragmentById(R.id.fragment1);
        form.imageTitle.setText("Sleepy sloth");
        form.imageAltText.setText("A sloth asleep on a branch");
        form.imageAddTag.setText("sloth");
        // Enter turns the typed text into a tag; with "sloth" and "branch" added, child 1 of
        // predicateFilterLayout is the branch tag tapped off below.
        form.imageAddTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A tag tapped off is not saved.
        form.imageAddTag.setText("branch");
        form.imageAddTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        form.predicateFilterLayout.getChildAt(1).performClick();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.saveMenu));
        TestSupport.idleUntil(adding::isFinishing);
        Map<?, ?> assets = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "assets");
        // Two entries: the seeded otters asset and the new sloth one.
        assertEquals(2, assets.size());
        // reduce keeps the last stored value as the new asset, which assumes the store map
        // iterates in insertion order.
        Object asset = assets.values().stream().reduce((a, b) -> b).get();
        assertTrue(asset.toString(), asset.toString().contains("\"image_title\":\"Sleepy sloth\",\"alt_text\":\"A sloth asleep on a branch\""));
        // Only "sloth" is saved, so the tag tapped off was dropped before saving.
        assertTrue(asset.toString(), asset.toString().contains("\"tags\":[\"sloth\"]"));
        assertTrue(asset.toString(), asset.toString().contains("\"image_size\":\"30x20\""));

        // After the add result is delivered, the list must reach exactly two items, with the new
        // asset first and no duplicate.
        shadowOf(library).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(adding).getResultIntent());
        // The list shows each asset once, the new one first.
        TestSupport.idleUntil(() -> admin.adapter.getItemCount() == 2);
        assertEquals("Sleepy sloth", admin.adapter.getItem(0).imageTitle);
        assertEquals("Otter family", admin.adapter.getItem(1).imageTitle);

        // Edit from the card's menu.
        popupItem(admin, "Edit");
        ShadowActivity.IntentForResult change = shadowOf(library).getNextStartedActivityForResult();
        EditAssetActivity editing = Robolectric.buildActivity(EditAssetActivity.class, change.intent).setup().get();
        EditAssetFragment editForm = (EditAssetFragment) editing.getSupportFragmentManager().findFragmentById(R.id.fragment1);
        assertEquals("Sleepy sloth", editForm.imageTitle.getText().toString());
        editForm.imageTitle.setText("Sloth at noon");
        editForm.onOptionsItemSelected(new RoboMenuItem(R.id.saveMenu));
        TestSupport.idleUntil(editing::isFinishing);
        // The asset object fetched before the edit now carries the new title, so the server
        // changed that entry rather than adding one.
        assertTrue(asset.toString(), asset.toString().contains("\"image_title\":\"Sloth at noon\""));
        shadowOf(library).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(editing).getResultIntent());
        // Each poll runs 100 ms of looper time so the RecyclerView can rebind the first card
        // before its headline is read.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AssetViewHolder card = (AssetViewHolder) admin.mRecyclerView.findViewHolderForAdapterPosition(0);
            return card != null && "Sloth at noon".equals(card.headlineView.getText().toString());
        });
        // Still two items: the edit replaced the card's content rather than adding a card.
        assertEquals(2, admin.adapter.getItemCount());

        // Remove: the card goes, the asset is in the trash and listed under Deleted.
        popupItem(admin, "Remove");
        TestSupport.idleUntil(() -> admin.adapter.getItemCount() == 1);
        assertTrue(asset.toString(), asset.toString().contains("\"in_trash\":true"));
        // Remove trashes without deleting: the store still holds both assets, and only the admin
        // list drops one.
        assertEquals(2, assets.size());
    }

    /** Opens the menu of the list's first card and picks the item with the title. */
    private static void popupItem(DigitalAssetsFragment list, String title) {
        // Runs 100 ms of looper time so the first card is laid out, opens its popup, then calls
        // the adapter's onMenuItemClick directly with the item whose title matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.popupButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                list.adapter.onMenuItemClick(item);
                return;
            }
        }
        // No item with that title fails the test and names the missing title.
        throw new AssertionError("no " + title);
    }

    /**
     * Returns the first attached DigitalAssetsFragment that has a view and the given assetType, or
     * null while none is ready, so callers can poll on it.
     */
    private static DigitalAssetsFragment list(DigitalAssetsActivity library, int type) {
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof DigitalAssetsFragment && f.getView() != null && ((DigitalAssetsFragment) f).assetType == type) {
                return (DigitalAssetsFragment) f;
            }
        }
        return null;
    }

    /** Logs the seeded editor in as the login screen does, with the sites the main screen loads. */
    private static void logInEditor() {
        TestSupport.logInEditor();
        // Site 2 must be cached before library screens are opened for the editor.
        RebelUserInfo.refreshUserSites(RuntimeEnvironment.getApplication());
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);
    }
}
