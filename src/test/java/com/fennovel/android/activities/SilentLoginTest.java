package com.fennovel.android.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the welcome pages and the country picker, opened at the start or to change the country;
 * and the silent sign-up of the device (silentLogin is off in this flavour, so the picker doesn't
 * start it here): a new device signs up and logs in, a known one logs in to the same account.
 */
@RunWith(StubServerRunner.class)
public class SilentLoginTest {

    @Test
    public void pagesLeadToTheCountryAndTheDeviceSignsUpSilently() {
        SilentLoginActivity welcome = open(false);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.login_pager);
        assertEquals(0, pager.getCurrentItem());
        click(welcome, R.id.getstarted_btn);
        assertEquals(1, pager.getCurrentItem());
        assertDot(welcome, R.id.fragment2);
        click(welcome, R.id.uk_btn);
        assertEquals(welcome.getString(R.string.uk), RebelUserInfo.getSelectedSubPage());
        assertEquals(2, pager.getCurrentItem());
        assertDot(welcome, R.id.fragment3);
        assertFalse(RebelUserInfo.isUserLogged());

        SilentLoginActivity change = open(true);
        assertEquals(1, ((ViewPager) change.findViewById(R.id.login_pager)).getCurrentItem());
        assertDot(change, R.id.fragment2);
        click(change, R.id.ca_btn);
        assertEquals(change.getString(R.string.ca), RebelUserInfo.getSelectedSubPage());

        new SilentLoginActivity.LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TestSupport.idleUntil(RebelUserInfo::isUserLogged);
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(RebelUserInfo.getSessionId(), cb));
        assertTrue(settings.user.email, settings.user.email.endsWith("@cms.example"));
        assertEquals(settings.user.id, RebelUserInfo.getUserId());
        assertEquals(settings.userSite.id, RebelUserInfo.getMainSiteId());

        String firstSession = RebelUserInfo.getSessionId();
        new SilentLoginActivity.LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TestSupport.idleUntil(() -> !firstSession.equals(RebelUserInfo.getSessionId()));
        assertEquals(settings.user.id, RebelUserInfo.getUserId());
        assertTrue(RebelUserInfo.checkSession());
    }

    private static SilentLoginActivity open(boolean changeCountry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SilentLoginActivity.class)
                .putExtra(SilentLoginActivity.CHANGE_COUNTRY, changeCountry);
        return Robolectric.buildActivity(SilentLoginActivity.class, intent).setup().get();
    }

    /** Taps a button and lets the screen settle, as Butter Knife drops a second tap until then. */
    private static void click(SilentLoginActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The dot under the pages that shows as the selected one. */
    private static void assertDot(SilentLoginActivity activity, int selected) {
        for (int dot : new int[]{R.id.fragment1, R.id.fragment2, R.id.fragment3}) {
            ImageView view = (ImageView) activity.findViewById(dot);
            int expected = dot == selected ? R.drawable.selecteditem_dot : R.drawable.non_selected_dot;
            assertEquals(expected, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }
}
