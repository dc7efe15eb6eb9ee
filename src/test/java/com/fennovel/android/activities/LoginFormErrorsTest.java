package com.fennovel.android.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.SignupBody;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit.Callback;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the login form's own checks, the server's refusals of a login and of a sign-up, going
 * back from sign-up to log in, and a login with e-mail and password from the keyboard.
 */
@RunWith(StubServerRunner.class)
public class LoginFormErrorsTest {

    @Test
    public void formRefusesBadInputAndShowsServerErrorsThenLogsIn() {
        Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        EditText email = (EditText) login.findViewById(R.id.loginEmail);
        EditText password = (EditText) login.findViewById(R.id.loginPassword);
        EditText site = (EditText) login.findViewById(R.id.entrySitename);
        Button submit = (Button) login.findViewById(R.id.submit_login);

        tap(submit);
        assertEquals(login.getString(R.string.email_required), email.getError().toString());
        email.setText("not-an-address");
        tap(submit);
        assertEquals(login.getString(R.string.wrong_email_try_again), email.getError().toString());
        email.setText(StubServer.EDITOR_EMAIL);
        tap(submit);
        assertEquals(login.getString(R.string.password_required), password.getError().toString());
        password.setText("wrong-password");
        tap(submit);
        TestSupport.idleUntil(() -> snackbar(login) != null);
        assertEquals("Wrong password", snackbar(login));
        assertFalse(login.isFinishing());

        // Sign-up: the site name is required; an e-mail taken after it was checked is refused by the server.
        tap(login.findViewById(R.id.signupLink));
        email.setText("late@example.test");
        password.setText("goodpass1");
        tap(submit);
        assertEquals(login.getString(R.string.username_required), site.getError().toString());
        leave(site, "latecomer");
        leave(email, "late@example.test");
        leave(password, "goodpass1");
        TestSupport.idleUntil(submit::isEnabled);
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        TestSupport.await((Callback<Response> cb) -> core.signup(new SignupBody(true, "late@example.test", "other-pass", "earlybird"), cb));
        removeSnackbars(login);
        tap(submit);
        TestSupport.idleUntil(() -> snackbar(login) != null);
        assertEquals("This e-mail is already registered", snackbar(login));
        leave(email, "late@example.test");
        TestSupport.idleUntil(() -> email.getError() != null);
        assertFalse(submit.isEnabled());
        assertFalse(RebelUserInfo.isUserLogged());

        // Back to log in, sent from the keyboard's action key.
        tap(login.findViewById(R.id.signupLink));
        assertEquals(View.GONE, site.getVisibility());
        assertEquals(login.getString(R.string.log_in), submit.getText().toString());
        assertTrue(submit.isEnabled());
        email.setText(StubServer.EDITOR_EMAIL);
        password.setText(StubServer.EDITOR_PASSWORD);
        password.onEditorAction(password.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        TestSupport.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("justlogged", false));
        assertTrue(RebelUserInfo.checkSession());
    }

    /** Taps an enabled view and lets the screen settle, as Butter Knife drops a second tap until then. */
    private static void tap(View view) {
        assertTrue("tapped a disabled view", view.isEnabled());
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types into a field and leaves it, as the user moving to the next field does. */
    private static void leave(EditText field, String text) {
        field.setText(text);
        field.setError(null);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** The text of the snackbar showing on the screen, or null. */
    private static String snackbar(Login login) {
        TextView text = (TextView) login.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static void removeSnackbars(Login login) {
        View text;
        while ((text = login.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text)) != null) {
            View bar = (View) text.getParent();
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }
}
