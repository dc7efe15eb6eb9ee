/*
 * Checks what EditRebelPage's save does with a page that points at another site, depending on the
 * site name and on who is logged in. Two accounts take part: a newly signed-up "parrotfan" and the
 * editor. Their tokens are swapped through the static session in RebelUserInfo, so the page always
 * saves under whichever session was set last. One page type-1 page, in a new page built from the
 * same intent, tries an unknown name, then a known one. The known name finishes the page with a
 * result. A second page saved with the fan's token is refused, and the page stays open.
 */
package com.fennovel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: a page showing another site: a site name that doesn't exist is refused before any
 * request, an existing one is saved; a user who may not edit the site sees the server's reason.
 */
@RunWith(StubServerRunner.class)
public class EditRebelPageTest {

    @Test
    public void sitePagesNeedAnExistingSiteAndEditRights() {
        // The fan's token is kept for the final refusal, and signing up first is what lets
        // "parrotfan" pass as an existing site name later.
        NativeLoginResponse parrots = TestSupport.signUpAndLogIn("parrotfan");
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        // await turns the callback-style login into a call that returns the login response.
        NativeLoginResponse editor = TestSupport.await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        // The editor's session set here is the one both saves on the first page go out with.
        RebelUserInfo.setSessionId(editor.token);

        // The same intent builds the second page too, and the saved page's site_id of 2 comes from
        // this extra.
        Intent add = new Intent().putExtra("isNew", true).putExtra("siteid", 2);
        EditRebelPage page = Robolectric.buildActivity(EditRebelPage.class, add).setup().get();
        ((EditText) page.findViewById(R.id.editTextTitle)).setText("Parrots");
        Spinner type = (Spinner) page.findViewById(R.id.spinnerSubpageType);
        type.setSelection(1);
        // The handler is called directly so the type change takes effect now, without waiting on
        // the spinner's own listener.
        page.onItemSelected(type, null, 1, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.subpagesOptionsSite).getVisibility());
        ((EditText) page.findViewById(R.id.editSite)).setText("parrot lovers");
        shadowOf(page).clickMenuItem(R.id.ic_action_save);
        // The expected message names the site with the space of the typed name turned into an
        // underscore.
        TestSupport.awaitSnackbar(page, "The site parrot_lovers does not exist");
        // The refused save leaves the page open, so the same page takes the second attempt.
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.editSite)).setText("parrotfan");
        shadowOf(page).clickMenuItem(R.id.ic_action_save);
        // The save runs in the background; idleUntil keeps the looper running until the page
        // finishes.
        TestSupport.idleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page returns the saved page as JSON in the "result" extra, which is read back with
        // the app's Gson.
        SubPageVO saved = MyApp.GSON().fromJson(shadowOf(page).getResultIntent().getStringExtra("result"), SubPageVO.class);
        assertEquals(1, saved.getType());
        assertEquals("parrotfan", saved.getUrl());
        assertEquals(2, saved.getSite_id());

        // A contributor of the site can't add pages to it.
        RebelUserInfo.setSessionId(parrots.token);
        // This page gets no type change, so it saves with the spinner's default and the fan's
        // session.
        page = Robolectric.buildActivity(EditRebelPage.class, add).setup().get();
        ((EditText) page.findViewById(R.id.editTextTitle)).setText("Mine");
        shadowOf(page).clickMenuItem(R.id.ic_action_save);
        // Only id 2 was sent, yet the message names the site "thedodo".
        TestSupport.awaitSnackbar(page, "You may not edit the site thedodo");
        assertFalse(page.isFinishing());
    }
}
