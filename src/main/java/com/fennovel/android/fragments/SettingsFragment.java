/*
 * Shows the settings screen. The image search engine and the offline front-page flag are read from
 * default SharedPreferences. A cached-settings task is started and a notification-settings refresh
 * is requested for the seven push-notification checkboxes. Clicks made before initialized is set
 * are recorded in changedCheckBoxes, and setCheckedIfUnchanged skips those boxes, so settings
 * applied later do not overwrite the user's choice. Each checkbox click saves one named setting,
 * and onDestroyView stores all seven states as one NotificationSettings.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.R;
import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsFragment extends BaseFragment {
    @Bind(R.id.checkBox_newposts) public CheckBox checkBoxNewposts;
    @Bind(R.id.checkBox_comments) public CheckBox checkBoxComments;
    @Bind(R.id.checkBox_likes) public CheckBox checkBoxLikes;
    @Bind(R.id.checkBox_featuredposts) public CheckBox checkBoxFeaturedposts;
    @Bind(R.id.checkBox_follows) public CheckBox checkBoxFollows;
    @Bind(R.id.checkBox_follows_another_user) public CheckBox checkBoxFollowsAnotherUser;
    @Bind(R.id.checkBox_alerts) public CheckBox checkBoxAlerts;

    @Bind(R.id.checkbox_enable_frontpage_offline) public CheckBox offlineFrontpage;

    @Bind(R.id.search_engine_label) public TextView searchEngineLabel;
    boolean initialized = false;

    // Applies the given settings to every checkbox the user has not changed meanwhile.
    static void applyNotificationSettings(SettingsFragment fragment, NotificationSettings settings) {
        // The mapping of setting to box must match the ids in onCheckBoxClick; for example,
        // trending_post drives checkBoxAlerts.
        fragment.setCheckedIfUnchanged(fragment.checkBoxNewposts, settings.push_notification_post_published);
        fragment.setCheckedIfUnchanged(fragment.checkBoxFollows, settings.push_notification_user_follows);
        fragment.setCheckedIfUnchanged(fragment.checkBoxFeaturedposts, settings.push_notification_featured_post);
        fragment.setCheckedIfUnchanged(fragment.checkBoxLikes, settings.push_notification_likes_on_post);
        fragment.setCheckedIfUnchanged(fragment.checkBoxAlerts, settings.push_notification_trending_post);
        fragment.setCheckedIfUnchanged(fragment.checkBoxComments, settings.push_notification_new_comment);
        fragment.setCheckedIfUnchanged(fragment.checkBoxFollowsAnotherUser, settings.push_notification_follows_another_user);
        // Before initialization the record of clicked boxes is kept, so a later application still
        // skips them. Example: the user ticks Likes, then cached settings arrive with likes false;
        // Likes stays ticked and stays in the list.
        if (fragment.initialized) {
            fragment.changedCheckBoxes.clear();
        }
    }

    /**
     * Besides returning true, its only effect is the flag; after it, onCheckBoxClick stops adding
     * boxes to changedCheckBoxes.
     */
    static boolean markInitialized(SettingsFragment fragment) {
        fragment.initialized = true;
        return true;
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings, container, false);
        ButterKnife.bind(this, view);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Image Search Engine preference + TextView label.
        String searchEngine = sharedPreferences.getString(getString(R.string.image_search_engine), getString(R.string.giphy));
        // If no engine is stored, the giphy string resource is shown as the default.
        searchEngineLabel.setText(searchEngine);

        // offline frontpage
        boolean offlineFrontpageEnabled = sharedPreferences.getBoolean(getString(R.string.offline_access_frontpage), getResources().getBoolean(R.bool.offline_cache_frontpage));
        // The default comes from a boolean resource, so an unset preference follows the build's
        // resource value.
        offlineFrontpage.setChecked(offlineFrontpageEnabled);

        // A fragment instance that is already initialized keeps the flag when its view is
        // recreated, so the cached load is skipped and only the refresh below runs.
        if (!initialized) {
            // Initialize checkboxes from cached values to display something right away,
            // while the request is performed.
            new CachedNotificationSettingsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Requested on every view creation, whether or not the fragment is initialized.
        RebelUserInfo.refreshNotificationSettings(getActivity(), new NotificationSettingsCallback(SettingsFragment.this));

        return view;
    }

    @OnClick({  R.id.checkBox_newposts,
                R.id.checkBox_comments,
                R.id.checkBox_likes,
                R.id.checkBox_featuredposts,
                R.id.checkBox_follows,
                R.id.checkBox_follows_another_user,
                R.id.checkBox_alerts
        })
    public void onCheckBoxClick(CheckBox box) {
        // By the time the click reaches here the box has already toggled, so this is the new
        // state.
        boolean checked = box.isChecked();
        // Recording happens only before initialization; later clicks need no protection from async
        // results.
        if (!initialized) changedCheckBoxes.add(box);
        // Stays null for an id not listed below, and then nothing is saved.
        String notificationId = null;
        switch (box.getId()){
            case R.id.checkBox_newposts:
                notificationId = "push_notification_post_published";
                break;
            case R.id.checkBox_comments:
                notificationId = "push_notification_new_comment";
                break;
            case R.id.checkBox_likes:
                notificationId = "push_notification_likes_on_post";
                break;
            case R.id.checkBox_featuredposts:
                notificationId = "push_notification_featured_post";
                break;
            case R.id.checkBox_follows:
                notificationId = "push_notification_user_follows";
                break;
            case R.id.checkBox_follows_another_user:
                notificationId = "push_notification_follows_another_user";
                break;
            case R.id.checkBox_alerts:
                notificationId = "push_notification_trending_post";
                break;
            default:
                break;
        }

        if(notificationId != null) {
            RebelUserInfo.saveNotificationSettings(getActivity(), notificationId, checked);
        }
    }

    /**
     * Holds the settings fragment weakly. A dialog recreated by the system finds it again through
     * its target fragment. A dialog without either, or whose fragment has been collected, shows an
     * empty dialog.
     */
    public static class SearchEngineDialogFragment extends BaseDialogFragment {
        /**
         * Held weakly so an open dialog does not keep the settings fragment alive.
         */
        WeakReference<SettingsFragment> settingsFragmentRef;
        int selectedEngineIndex = 0;

        public SearchEngineDialogFragment() {}

        public static SearchEngineDialogFragment newInstance(SettingsFragment settingsFragment) {
            SearchEngineDialogFragment dialog = new SearchEngineDialogFragment();
            dialog.settingsFragmentRef = new WeakReference<SettingsFragment>(settingsFragment);
            // Setting the target fragment lets a dialog recreated by the system, which has no
            // reference field, find the settings fragment again.
            dialog.setTargetFragment(settingsFragment, 0);
            return dialog;
        }
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = null;
            // A system-recreated dialog has a null reference, so it is rebuilt from the target
            // fragment when that is a SettingsFragment.
            if (settingsFragmentRef == null && getTargetFragment() instanceof SettingsFragment) {
                settingsFragmentRef = new WeakReference<SettingsFragment>((SettingsFragment) getTargetFragment());
            }
            if (settingsFragmentRef == null) {
                dialog = new AlertDialog.Builder(getActivity()).create(); // empty dialog
            } else {
                SettingsFragment settingsFragment = settingsFragmentRef.get();
                if (settingsFragment == null) {
                    dialog = new AlertDialog.Builder(getActivity()).create(); // empty dialog
                } else {
                    // Reset to 0 so that a label matching no option preselects the first one.
                    selectedEngineIndex = 0; // initialize
                    // Check which preexisting item we already have.
                    String selectedEngineString = settingsFragment.searchEngineLabel.getText().toString();
                    String[] items = getResources().getStringArray(R.array.search_engine_options);
                    for (int i=0; i<items.length; i++) {
                        String item = items[i];
                        if (selectedEngineString.equals(item)) { // same item string match
                            this.selectedEngineIndex = i;
                            break;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The three listeners receive this dialog, and the confirm listener also
                    // receives the settings fragment it acts on.
                    builder.setTitle(R.string.image_search_engine)
                            .setSingleChoiceItems(R.array.search_engine_options, this.selectedEngineIndex, new SearchEngineSelectListener(SearchEngineDialogFragment.this))
                            .setPositiveButton(R.string.ok, new SearchEngineConfirmListener(SearchEngineDialogFragment.this, settingsFragment))
                            .setNegativeButton(R.string.cancel, new SearchEngineDismissListener(SearchEngineDialogFragment.this));
                    dialog = builder.create();
                }
            }
            return dialog;
        }
    }

    @OnClick(R.id.search_engine_layout)
    public void showSearchEngineDialog(View view) {
        // Shown under the tag SEARCH_ENGINE through the fragment manager, so the system can
        // recreate it with its target.
        SearchEngineDialogFragment.newInstance(SettingsFragment.this).show(getFragmentManager(), "SEARCH_ENGINE");
    }



    @OnClick(R.id.checkbox_enable_frontpage_offline)
    public void toggleFrontpageOffline(CheckBox checkBox) {
        boolean enabled = checkBox.isChecked();
        // apply writes the preference asynchronously, while the in-memory value updates at once.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean(getString(R.string.offline_access_frontpage), enabled)
                .apply();
    }




    /**
     * Boxes the user clicked before initialization, checked by setCheckedIfUnchanged.
     */
    ArrayList<CheckBox> changedCheckBoxes = new ArrayList<>();
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Store the current notification settings.
        NotificationSettings settings = new NotificationSettings();

        // Every box is stored, including ones never clicked, so the stored copy matches what the
        // screen last showed.
        settings.push_notification_post_published = checkBoxNewposts.isChecked();
        settings.push_notification_user_follows = checkBoxFollows.isChecked();
        settings.push_notification_featured_post = checkBoxFeaturedposts.isChecked();
        settings.push_notification_likes_on_post = checkBoxLikes.isChecked();
        settings.push_notification_trending_post = checkBoxAlerts.isChecked();
        settings.push_notification_new_comment = checkBoxComments.isChecked();
        settings.push_notification_follows_another_user = checkBoxFollowsAnotherUser.isChecked();
        RebelUserInfo.storeNotificationSettings(settings);

    }


    final void setCheckedIfUnchanged(CheckBox checkbox, boolean value) {
        // contains compares with equals, which for views is identity, so only these exact checkbox
        // instances are skipped.
        if (!changedCheckBoxes.contains(checkbox)) checkbox.setChecked(value); // if anyone has changed this item during async update, do not modify status.
    }


    @Override public String getFragmentTrackerName() {
        // A fixed name, unlike fragments that derive it from their class name.
        return "App Settings";
    }

}
