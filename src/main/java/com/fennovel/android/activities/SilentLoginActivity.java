/*
 * Runs a login flow on a pager, with three dot images marking the current page. Pages change
 * through next, which the adapter receives as its page callback, and each selection redraws the
 * dots. When superSectionSelection is called and the silentLogin resource flag is on, LoginTask
 * builds credentials from the device's unique id and logs in off the main thread, handing the
 * result to SilentLoginCallback.
 */
package com.fennovel.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.data.river.NextPageAdapterCallback;
import com.fennovel.android.fragments.adapters.MainScreenAdapter;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.NonSwipeablePager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SilentLoginActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, NextPageAdapterCallback {


    @Nullable @Bind(R.id.login_pager) NonSwipeablePager mPager;
    @Nullable @Bind(R.id.fragment1) ImageView imageFragement1;
    @Nullable @Bind(R.id.fragment2) ImageView imageFragement2;
    @Nullable @Bind(R.id.fragment3) ImageView imageFragement3;
    private MainScreenAdapter screenAdapter;
    public static final String CHANGE_COUNTRY = "change_country";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_login);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        screenAdapter = new MainScreenAdapter(getSupportFragmentManager());
        screenAdapter.setPageCallback(this);
        mPager.setAdapter(screenAdapter);
        // The intent must carry extras, since getExtras is read without a null check. With
        // CHANGE_COUNTRY set the screen opens on the second page. The listener is added only
        // afterwards, so this setCurrentItem doesn't reach onPageSelected, and the dots are
        // updated by calling it directly.
        if (getIntent().getExtras().getBoolean(CHANGE_COUNTRY)) {
            mPager.setCurrentItem(1);
            onPageSelected(1);
            showSelectedDot(1);
        } else {
            mPager.setCurrentItem(0);
        }
        mPager.setOnPageChangeListener(this);

    }

    @Override
    public void next(int position) {
        mPager.setCurrentItem(position);
    }

    /**
     * Only positions 0 to 2 have a dot; any other position leaves the dots as they are.
     */
    private void showSelectedDot(final int aPosition) {
        switch (aPosition) {
            case 0:
                imageFragement1.setImageResource(R.drawable.selecteditem_dot);
                break;
            case 1:
                imageFragement2.setImageResource(R.drawable.selecteditem_dot);
                break;
            case 2:
                imageFragement3.setImageResource(R.drawable.selecteditem_dot);
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it creates its own CoreServices.
     */
    static final class LoginTask extends AsyncTask<Void, Void, Void> {

        final CoreServices coreServices;

        public LoginTask() {
            super();
            this.coreServices = FennoVelRequestUtils.getRestAdapter().create(CoreServices.class);
        }

        @Override
        protected final Void doInBackground(Void... params) {

            // Hyphens are stripped from the unique id and the first 30 characters kept; fewer than
            // 30 would make substring throw.
            final String sitename = Utils.getUniqueID().replaceAll("-", "").substring(0, 30);
            final Uri uri = Uri.parse(WhiteLabelHelper.getWhiteLabelApiBasehost());
            // The lazy prefix leaves the group the host's last two dot-separated labels; for
            // example, api.example.com gives example.com. A host with no dot does not match, and
            // no login is tried.
            final Matcher matcher = Pattern.compile(".*?([^.]+\\.[^.]+)").matcher(uri.getHost());

            if (matcher.matches()) {
                // %1s is a string with minimum width 1, so the result is simply sitename@domain.
                final String email = String.format("%1s@%2s", sitename, matcher.group(1));
                Utils.Log("SilentLoginTask email: " + email);
                Utils.Log("SilentLoginTask sitename: " + sitename);
                // The password is the site name reversed, so the same unique id yields the same
                // email and password.
                final String password = new StringBuilder(sitename).reverse().toString();
                // The result goes to SilentLoginCallback, which also receives the email, password
                // and site name.
                this.coreServices.login("login", email, password, new SilentLoginCallback(this, email, password, sitename));

            }
            return null;
        }
    }

    @Override
    public void superSectionSelection() {
        if (getResources().getBoolean(R.bool.silentLogin)) {
            // Runs only when the silentLogin boolean resource is true; each call starts a new task
            // on the thread pool executor.
            new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // All three dots are reset first, so only the new page's dot ends up highlighted.
        imageFragement1.setImageResource(R.drawable.non_selected_dot);
        imageFragement2.setImageResource(R.drawable.non_selected_dot);
        imageFragement3.setImageResource(R.drawable.non_selected_dot);
        showSelectedDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
