package com.fennovel.android.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the check for a newer version when the main screen opens (installed: 1.0.7), against the store's page. */
@RunWith(StubServerRunner.class)
public class UpdateCheckTest {

    private static final String APP = "com.fennovel.android.thedodo";

    @Test
    public void newerVersionsAreOfferedUntilIgnoredAndInstallOpensTheWebSource() throws Exception {
        StubServer server = StubServer.shared();

        // Same version: nothing to offer. Not on the store: the lookup fails quietly.
        assertNull(openSite().getSupportFragmentManager().findFragmentByTag("update_dialog"));
        server.setStoreVersion(APP, null);
        assertNull(openSite().getSupportFragmentManager().findFragmentByTag("update_dialog"));

        // 1.0.10 is newer than 1.0.7 (parts compare as numbers); ignoring it stops the offer.
        server.setStoreVersion(APP, "1.0.10");
        RebelSite site = openSite();
        AlertDialog offer = dialog(site);
        assertEquals(site.getString(R.string.update_available_message, "1.0.10"), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !offer.isShowing());
        assertEquals("1.0.10", VersionUtils.getIgnoredVersion());
        assertNull(openSite().getSupportFragmentManager().findFragmentByTag("update_dialog"));

        // A later version is offered again; Install opens the web source, since the store didn't install the app.
        server.setStoreVersion(APP, "1.1");
        RebelSite again = openSite();
        AlertDialog newer = dialog(again);
        newer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !newer.isShowing());
        Intent install = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(again.getString(R.string.web_source_url), install.getDataString());
    }

    private static RebelSite openSite() {
        return Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
    }

    private static AlertDialog dialog(RebelSite site) {
        return (AlertDialog) ((DialogFragment) site.getSupportFragmentManager().findFragmentByTag("update_dialog")).getDialog();
    }
}
