/*
 * Drives the silent sign-up activity to its terms fragment and checks that fragment in three
 * steps. First, confirming with the box unticked only raises an alert. Next, the clickable span in
 * the terms text starts the terms viewer, which loads the base host. Last, confirming with the box
 * ticked starts the site activity, finishes the sign-up and stores a finished flag in the default
 * preferences. Every step reads the next started activity from the same shadow, so an unticked
 * confirm must start nothing, or the link check would pick up the wrong intent.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.ConditionAndTermsViewer;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.SilentLoginActivity;
import com.fennovel.android.data.Constants;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: the terms gate at the end of the silent sign-up, and the terms page it links to. */
@RunWith(StubServerRunner.class)
public class TermsTest {

    @Test
    public void theTermsMustBeAcceptedAndTheirPageOpens() {
        Intent start = new Intent(MyApp.getApp(), SilentLoginActivity.class).putExtra(SilentLoginActivity.CHANGE_COUNTRY, false);
        SilentLoginActivity signup = Robolectric.buildActivity(SilentLoginActivity.class, start).setup().get();
        // Calling next(2) adds the terms fragment asynchronously, so the test waits until the
        // fragment exists and its view has been inflated before touching its widgets.
        signup.next(2);
        idleUntil(() -> terms(signup) != null && terms(signup).getView() != null);
        InstitutionalInvestorFragment terms = terms(signup);

        // Confirming without ticking the box only explains why.
        terms.mConfirm.performClick();
        // The latest dialog is cast to the support AlertDialog, so its message view and positive
        // button can be read the way the app built them.
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(signup.getString(R.string.ALERT_TERMS_AND_CONDITION), ((TextView) why.findViewById(android.R.id.message)).getText().toString());
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for dismissal makes sure the checks below run after the alert is gone, when no
        // activity should have been started and the sign-up should still be running.
        idleUntil(() -> !why.isShowing());
        assertFalse(signup.isFinishing());
        // An empty start queue here also means the later read of the next started activity can
        // only return the intent fired by the link.
        assertEquals(null, shadowOf(signup).getNextStartedActivity());

        // The link in the text opens the terms page, which shows the server's page.
        Spanned text = (Spanned) terms.mConditionText.getText();
        // Only the first clickable span is checked; the text it covers must be exactly the
        // TERMS_AND_CONDITION_TEXT2 string, which proves the link sits on that phrase.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(signup.getString(R.string.TERMS_AND_CONDITION_TEXT2), text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling the span's onClick with the text view has the same effect as a tap on the link.
        links[0].onClick(terms.mConditionText);
        Intent page = shadowOf(signup).getNextStartedActivity();
        assertEquals(ConditionAndTermsViewer.class.getName(), page.getComponent().getClassName());
        // The viewer is built from the captured intent, so it gets exactly the extras the link
        // sent.
        ConditionAndTermsViewer viewer = Robolectric.buildActivity(ConditionAndTermsViewer.class, page).setup().get();
        WebView web = (WebView) viewer.findViewById(R.id.condition_and_terms_viewer_webView);
        assertEquals(Constants.basehost, shadowOf(web).getLastLoadedUrl());

        // Ticked and confirmed: the sign-up ends and the site opens on the river.
        terms.readCondition.setChecked(true);
        terms.mConfirm.performClick();
        Intent site = shadowOf(signup).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), site.getComponent().getClassName());
        // The extra defaults to false here, so a missing extra fails the check just as a false one
        // does.
        assertTrue(site.getBooleanExtra("force_load_river", false));
        assertTrue(signup.isFinishing());
        // The preference also defaults to false, so the check passes only if the sign-up actually
        // wrote the flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(signup).getBoolean("finish_silent_login_process", false));
    }

    /**
     * Returns the first InsightsInvestor-type fragment found among the activity's fragments, or
     * null; the waiting predicate treats null as not ready yet.
     */
    private static InstitutionalInvestorFragment terms(SilentLoginActivity signup) {
        for (Fragment f : signup.getSupportFragmentManager().getFragments()) {
            if (f instanceof InstitutionalInvestorFragment) {
                return (InstitutionalInvestorFragment) f;
            }
        }
        return null;
    }
}
