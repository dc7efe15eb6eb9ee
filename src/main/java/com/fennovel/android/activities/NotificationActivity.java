/*
 * Lets the user choose which site sections to follow, with an all-sections switch above a list of
 * per-section switches. onCreate reads the section list from the intent and runs a one-time
 * unfollow of every section on first use. It then restores the all-sections switch from shared
 * preferences and fills the list. The all-sections switch and the row switches drive each other,
 * and updateAllSectionsSwitch and followCallback are the listener methods handed to the adapter.
 * The done action sends a follow or unfollow request per row, saves the all-sections state and
 * closes the screen.
 */
package com.fennovel.android.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.api.site.FollowSectionBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.adapters.NotificationAdapter;
import com.fennovel.android.util.FennoVelRequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, NotificationAdapter.FollowSiteListener {

    @Bind(R.id.notification_switch) SwitchCompat mNotification;
    @Bind(R.id.notification_list) RecyclerView mNotificationList;
    /**
     * Intent extra key for the serializable list of subpages behind the rows; it is read once in
     * onCreate.
     */
    public static final String GET_SUPPAGES = "GET_SUPPAGES";
    /**
     * Preference keys: ALL_SECTIONS stores the all-sections switch, and UNFOLLOW_SECTIONS marks
     * that the first-run unfollow is still due; both read as true when absent.
     */
    public static final String ALL_SECTIONS = "ALL_SECTIONS";
    public static final String UNFOLLOW_SECTIONS = "UNFOLLOW_SECTIONS";

    private SiteServices siteServices;
    private NotificationAdapter adapter;
    private ArrayList<GetBootstrapResponse.Subpage> subpages;
    /**
     * Row count taken once in onCreate; the done action loops up to this value.
     */
    private int itemCount;
    /**
     * Set by onTouch just before a user toggle, so onCheckedChanged can tell a user change from
     * setChecked calls made in code, such as those in updateAllSectionsSwitch.
     */
    private static boolean userTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        siteServices = FennoVelRequestUtils.getRestAdapter().create(SiteServices.class);

        subpages = (ArrayList<GetBootstrapResponse.Subpage>) getIntent().getSerializableExtra(GET_SUPPAGES);

        // Must run after subpages is read, since it iterates them. It must also run before the
        // switch is restored: on first run it stores false under ALL_SECTIONS, so the next line
        // starts the switch unchecked.
        firstLoadedUnfollow();

        mNotification.setChecked(loadPreference(ALL_SECTIONS));
        // The listener is attached after setChecked, so restoring the saved state does not reach
        // onCheckedChanged.
        mNotification.setOnCheckedChangeListener(this);
        // onTouch returns false, so the switch still handles the touch and toggles after
        // userTouched is set.
        mNotification.setOnTouchListener(this);

        adapter = new NotificationAdapter(this, subpages);
        adapter.setmSiteListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mNotificationList.setLayoutManager(layoutManager);
        mNotificationList.setAdapter(adapter);

        itemCount = mNotificationList.getAdapter().getItemCount();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            case R.id.action_done:
                // Every visible row sends a request matching its switch, whether or not it
                // changed.
                for (int i = 0; i < itemCount; i++) {
                    RecyclerView.ViewHolder holder = mNotificationList.findViewHolderForAdapterPosition(i);
                    if (holder == null) {
                        // A row off screen follows what its switch or the all-sections switch was set to.
                        if (adapter.switched.indexOfKey(i) >= 0) followCallback(adapter.switched.get(i), subpages.get(i).site_id, subpages.get(i).id);
                        continue;
                    }
                    View item = holder.itemView;
                    SwitchCompat switchCompat = (SwitchCompat) item.findViewById(R.id.notification_switch);
                    // Each row's switch carries its Subpage as a tag, which supplies the site and
                    // section ids.
                    GetBootstrapResponse.Subpage subpage = (GetBootstrapResponse.Subpage) switchCompat.getTag();
                    followCallback(switchCompat.isChecked(), subpage.site_id, subpage.id);
                }
                // Only the all-sections switch is persisted; row states go to the server rather
                // than to preferences.
                savePreference(mNotification.isChecked(), ALL_SECTIONS);
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user-initiated changes spread to the rows. A setChecked from
        // updateAllSectionsSwitch leaves userTouched false and stops here, so the two kinds of
        // switch don't keep flipping each other.
        if (userTouched) {
            int itemCount = mNotificationList.getAdapter().getItemCount();
            for (int i = 0; i < itemCount; i++) {
                RecyclerView.ViewHolder holder = mNotificationList.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    // Rows without a view holder can't be toggled directly, so their state is
                    // recorded by position in the adapter's switched map, which the done action
                    // reads.
                    adapter.switched.put(i, isChecked);
                    continue;
                }
                View item = holder.itemView;
                SwitchCompat switchCompat = (SwitchCompat) item.findViewById(R.id.notification_switch);
                switchCompat.setChecked(isChecked);
            }
            // Cleared so later changes made in code are ignored until the next touch.
            userTouched = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        userTouched = true;
        return false;
    }

    @Override
    public void followCallback(boolean isFollowing, int site_id, int section_id) {
        // true sends a follow request handled by NotificationFollowCallback; false goes through
        // unfollowSection. Both act for the user's own site id.
        if (isFollowing) {
            FollowSectionBody body = FollowSectionBody.followInstance(site_id, section_id);

            siteServices.followSectionWithResponse(RebelUserInfo.getUserSiteId(), body, new NotificationFollowCallback(this));
        }else {
            unfollowSection(site_id, section_id);
        }
    }

    @Override
    public void updateAllSectionsSwitch() {
        List<Boolean> checkedSwitches = new ArrayList<Boolean>();
        int itemCount = mNotificationList.getAdapter().getItemCount();
        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder holder = mNotificationList.findViewHolderForAdapterPosition(i);
            // Off-screen rows are skipped, so only visible switches are counted.
            if (holder == null) continue;
            View item = holder.itemView;
            SwitchCompat switchCompat = (SwitchCompat) item.findViewById(R.id.notification_switch);
            checkedSwitches.add(switchCompat.isChecked());
        }
        // Counts unchecked visible switches. Example: three visible rows with one off gives 1,
        // which turns an on all-sections switch off; all three on gives 0, which turns an off one
        // on. With no visible rows the count is also 0.
        int listState = Collections.frequency(checkedSwitches, false);
        if (mNotification.isChecked() && listState > 0) {
            // These changes come without a touch, so onCheckedChanged ignores them and the rows
            // keep their states.
            mNotification.setChecked(false);
        }else if (!mNotification.isChecked() && listState == 0) {
            mNotification.setChecked(true);
        }
    }

    public void firstLoadedUnfollow() {
        // loadPreference defaults to true, so this runs when the flag was never stored. Saving
        // false means the next launch skips it, and ALL_SECTIONS is saved false to match the
        // unfollowed sections.
        if (loadPreference(UNFOLLOW_SECTIONS)) {
            savePreference(false, ALL_SECTIONS);
            savePreference(false, UNFOLLOW_SECTIONS);
            for (int i = 0; i < subpages.size(); i++) {
                unfollowSection(subpages.get(i).site_id, subpages.get(i).id);
            }
        }
    }

    private void unfollowSection(int site_id, int section_id) {
        FollowSectionBody body = FollowSectionBody.unfollowInstance(site_id, section_id);

        siteServices.unfollowSectionWithResponse(RebelUserInfo.getUserSiteId(), body, new NotificationFollowStatusCallback(this));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * loadPreference right after sees the new value.
     */
    void savePreference(boolean status, String local) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean(local, status).apply();
    }

    private boolean loadPreference(String local) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true.
        return prefs.getBoolean(local, true);
    }

}
