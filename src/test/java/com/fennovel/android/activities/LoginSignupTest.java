package com.fennovel.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: signing up on the login screen, with the site name, e-mail and password checked as they are left. */
@RunWith(StubServerRunner.class)
public class LoginSignupTest {

    @Test
    public void signUpChecksEachFieldThenLogsTheNewUserIn() {
        Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        EditText site = (EditText) login.findViewById(R.id.entrySitename);
        EditText email = (EditText) login.findViewById(R.id.loginEmail);
        EditText password = (EditText) login.findViewById(R.id.loginPassword);
        Button submit = (Button) login.findViewById(R.id.submit_login);
        assertEquals(View.GONE, site.getVisibility());

        login.findViewById(R.id.signupLink).performClick();
        assertEquals(View.VISIBLE, site.getVisibility());
        assertEquals(login.getString(R.string.sign_up), submit.getText().toString());

        // A site name that is taken, then a free one.
        leave(site, "thedodo");
        TestSupport.idleUntil(() -> site.getError() != null);
        assertEquals(login.getString(R.string.username_not_available), site.getError().toString());
        site.setError(null);
        leave(site, "newsite1");
        // An e-mail that is registered, then a new one.
        leave(email, StubServer.EDITOR_EMAIL);
        TestSupport.idleUntil(() -> email.getError() != null);
        assertEquals(login.getString(R.string.email_not_available), email.getError().toString());
        email.setError(null);
        leave(email, "newsite1@example.test");
        // A weak password, then a good one: only now may the form be sent.
        leave(password, "short");
        assertEquals(login.getString(R.string.pasword_invalid_message), password.getError().toString());
        password.setError(null);
        assertFalse(submit.isEnabled());
        leave(password, "goodpass1");
        TestSupport.idleUntil(submit::isEnabled);
        assertNull(site.getError());
        assertNull(email.getError());

        submit.performClick();
        TestSupport.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("justlogged", false));
        assertTrue(RebelUserInfo.isUserLogged());
        assertTrue(RebelUserInfo.checkSession());
    }

    /** Types into a field and leaves it, as the user moving to the next field does. */
    private static void leave(EditText field, String text) {
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }
}
