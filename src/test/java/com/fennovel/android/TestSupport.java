package com.fennovel.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.SignupBody;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: waiting for work that background threads (Retrofit, AsyncTask) hand back to
 * the main looper, and a logged-in user on the server replacement.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Grants the manifest's permissions as an installer does: all of them for a target below 23;
     * from 23 on none here, as the run-time ones (the only ones Robolectric checks) wait for the
     * app to ask. The runner calls it before each test and the start.
     */
    public static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        boolean atInstall = info.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M;
        if (atInstall) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(atInstall);
    }

    /** The image that a drawee view shows, once Fresco has set it; null before. */
    public static Bitmap shownImage(SimpleDraweeView view) {
        Drawable image = ReflectionHelpers.<Drawable>getField(view.getHierarchy(), "mActualImageSettableDrawable").getCurrent();
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a Retrofit callback and returns its result; fails on the callback's failure. */
    public static <T> T await(java.util.function.Consumer<Callback<T>> call) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                outcome.set(new Object[]{t});
            }

            @Override
            public void failure(RetrofitError error) {
                outcome.set(error);
            }
        });
        idleUntil(() -> outcome.get() != null);
        if (outcome.get() instanceof RetrofitError) {
            throw new AssertionError("request failed", (RetrofitError) outcome.get());
        }
        @SuppressWarnings("unchecked") T result = (T) ((Object[]) outcome.get())[0];
        return result;
    }

    /** Logs the seeded editor in as the login screen does: session, main site and user. */
    public static NativeLoginResponse logInEditor() {
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        RebelUserInfo.setSessionId(login.token);
        RebelUserInfo.setMainSiteId(login.siteId);
        RebelUserInfo.setUserId(login.userId);
        return login;
    }

    /** Logs the seeded editor in and opens a new post of the home site as the main screen does. */
    public static EditPostActivity openNewPostAsEditor() {
        logInEditor();
        Application app = RuntimeEnvironment.getApplication();
        RebelUserInfo.refreshUserSites(app);
        idleUntil(() -> RebelUserInfo.getSite(2) != null);
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class,
                new Intent(app, EditPostActivity.class).putExtra(EditPostActivity.ARG_SITE_ID, 2)).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(edit, "stages") != null);
        return edit;
    }

    /**
     * Signs a new user up and logs in through the app's own services, storing the session as the
     * login screen does. Returns the login reply.
     */
    public static NativeLoginResponse signUpAndLogIn(String username) {
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        String email = username + "@example.test";
        await((Callback<Response> cb) -> core.signup(new SignupBody(true, email, "secret-" + username, username), cb));
        NativeLoginResponse login = await((Callback<NativeLoginResponse> cb) -> core.login("login", email, "secret-" + username, cb));
        RebelUserInfo.setSessionId(login.token);
        RebelUserInfo.setMainSiteId(login.siteId);
        RebelUserInfo.setUserId(login.userId);
        return login;
    }

    /** Types the query in the screen's toolbar search field and presses search; returns the search it starts. */
    public static Intent submitSearch(Activity activity, String query) {
        Toolbar bar = (Toolbar) activity.findViewById(R.id.toolbar);
        idleUntil(() -> bar.getMenu().findItem(R.id.search) != null);
        MenuItem item = bar.getMenu().findItem(R.id.search);
        MenuItemCompat.expandActionView(item);
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, true);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the screen shows a snackbar with this text. */
    public static void awaitSnackbar(Activity activity, String text) {
        idleUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return showsSnackbar(activity, text);
        });
    }

    /** The text of the snackbar shown last on the screen, once one shows. */
    public static String lastSnackbar(Activity activity) {
        idleUntil(() -> lastSnackbarText(activity.getWindow().getDecorView()) != null);
        return lastSnackbarText(activity.getWindow().getDecorView());
    }

    private static String lastSnackbarText(View view) {
        String found = null;
        if (view.getId() == R.id.snackbar_text) {
            found = ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inChild = lastSnackbarText(((ViewGroup) view).getChildAt(i));
            found = inChild != null ? inChild : found;
        }
        return found;
    }

    /** Whether the screen shows a snackbar with this text now. */
    public static boolean showsSnackbar(Activity activity, String text) {
        return hasSnackbar(activity.getWindow().getDecorView(), text);
    }

    private static boolean hasSnackbar(View v, String text) {
        if (v.getId() == R.id.snackbar_text && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasSnackbar(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
