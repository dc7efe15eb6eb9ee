/*
 * Shows a statistics overview: three styled summary boxes and a list of report names, for a period
 * and date range read from default shared preferences. onCreate prepares the REST service and six
 * text styles; onCreateView loads the saved period and dates into the inherited mPeriod and
 * calendar state, binds views, fills the boxes with placeholders through buildOverviewText, then
 * calls refreshData, which requests the performance overview for the current site. The action bar
 * title, icon and subtitle are set on resume and reset on pause and destroy.
 */
package com.fennovel.android.fragments.stats;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;

public class InsightsFragment extends StatsFragments {

    /**
     * Each style is made once in onCreate and applied by buildOverviewText to one of the four
     * lines of a box; the three variation styles are picked by the sign of the percentage.
     */
    TextAppearanceSpan valueSpan;
    TextAppearanceSpan subtitleSpan;
    TextAppearanceSpan increaseSpan;
    TextAppearanceSpan neutralSpan;
    TextAppearanceSpan decreaseSpan;
    TextAppearanceSpan descriptionSpan;

    @Bind(R.id.list_of_reports)
    public ListView mListView;
    @Bind(R.id.view_last_hour)
    public TextView viewLastHours;
    @Bind(R.id.view_last_24_hour)
    public TextView viewLast24Hours;
    @Bind(R.id.signup_last_24_hour)
    public TextView signupLast24Hours;
    private StatsServices statsServices;

    public static InsightsFragment newInstance() {
        return new InsightsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsServices = FennoVelRequestUtils.getRestAdapter().create(StatsServices.class);
        valueSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_Data);
        subtitleSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_subtitle);
        increaseSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_variation_positive);
        neutralSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_variation_neutro);
        decreaseSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_variation_negative);
        descriptionSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_description);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing preferences fall back to period "24h" and 0 for every date part; updateCalendars
        // receives these six values before any view exists.
        mPeriod = prefs.getString(getString(R.string.pref_stats_period), "24h");
        int startYear = prefs.getInt(getString(R.string.pref_stats_start_year), 0);
        int startMonth = prefs.getInt(getString(R.string.pref_stats_start_month), 0);
        int startDay = prefs.getInt(getString(R.string.pref_stats_start_day), 0);
        int endYear = prefs.getInt(getString(R.string.pref_stats_end_year), 0);
        int endMonth= prefs.getInt(getString(R.string.pref_stats_end_month), 0);
        int endDay = prefs.getInt(getString(R.string.pref_stats_end_day), 0);
        updateCalendars(startYear, startMonth, startDay, endYear, endMonth, endDay);
        View rootView = inflater.inflate(R.layout.fragment_insights, container, false);
        ButterKnife.bind(this, rootView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.stats_main_list_item,
                R.id.text,
                getResources().getStringArray(R.array.stats_reports)
        );
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new InsightsItemClickListener(this));
        // Each box starts with "-" as its value and N/A as its variation, which buildOverviewText
        // styles with the neutral span; the middle box passes an empty subtitle.
        this.viewLastHours.setText(buildOverviewText("-", "Views", "N/A", getString(R.string.compared_to_previous_period)), TextView.BufferType.SPANNABLE);
        this.viewLast24Hours.setText(buildOverviewText("-", "", "N/A", getString(R.string.compared_to_previous_period)), TextView.BufferType.SPANNABLE);
        this.signupLast24Hours.setText(buildOverviewText("-", "Sign ups", "N/A", getString(R.string.compared_to_previous_period)), TextView.BufferType.SPANNABLE);
        refreshData();
        return rootView;
    }

    /**
     * Joins the four parts with newlines and styles each line: for value "1,234", subtitle "Views"
     * and variation "+12.7%", the text is "1,234\nViews\n+12%\n..." with valueSpan on 0 to 5,
     * subtitleSpan on 5 to 11, increaseSpan on 11 to 16 and descriptionSpan from 16 to the end;
     * each span after the first includes the newline before its line.
     */
    final SpannableString buildOverviewText(String value, String subtitle, String variation, String description) {
        // <br> markers in the description become spaces, keeping the description on the box's last
        // line.
        description = description.replaceAll("<br>", " ");
        SpannableString spannable;

        // An empty subtitle, as the 24-hour views box passes, becomes "Views".
        if (Utils.isEmpty(subtitle)) {
            subtitle = "Views";
        }
        variation = variation.toUpperCase();
        if (!variation.toUpperCase().equals("N/A")) {
            // Round the percentage to a whole number, keeping its sign
            boolean hasSign = variation.startsWith("+") || variation.startsWith("-");
            // Drops the sign and the last character, then truncates with intValue: "-3.9%" gives 3
            // and becomes "-3%". Text that is not a number after trimming makes Double.valueOf
            // throw NumberFormatException.
            int number = Double.valueOf(variation.substring(hasSign ? 1 : 0, variation.length() - 1)).intValue();
            variation = (hasSign ? variation.substring(0, 1) : "") + number + "%";
        }
        spannable = new SpannableString(value + "\n" + subtitle + "\n" + variation + "\n" + description);
        int start = 0;
        int end = value.length();
        spannable.setSpan(valueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end;
        end = start + 1 + subtitle.length();
        spannable.setSpan(subtitleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end;
        end = start + 1 + variation.length();
        // The leading sign picks the style: "+" increase, "-" decrease, anything else, N/A
        // included, neutral.
        if (variation.startsWith("+")){
            spannable.setSpan(increaseSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (variation.startsWith("-")){
            spannable.setSpan(decreaseSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(neutralSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = end;
        end = start + 1 + description.length();
        spannable.setSpan(descriptionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public void refreshData() {
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }
        // White-label builds query their fixed site id; otherwise the site id comes from
        // RebelUserInfo.getLastOwnSiteId.
        int site_id = WhiteLabelHelper.isWhiteLabel() ? WhiteLabelHelper.getWhiteLabelSiteId() : RebelUserInfo.getLastOwnSiteId();
        // The request carries the site and period but not mStartTs or mEndTs, which only feed the
        // subtitle above.
        statsServices.getPerformanceOverview(site_id, mPeriod, new PerformanceOverviewCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionBar.setTitle(R.string.stats);
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onResume's changes: the title stays shown only outside white-label builds, and
        // the ab_icon drawable returns.
        boolean isWlg = WhiteLabelHelper.isWhiteLabel();
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(!isWlg);
            actionBar.setIcon(R.drawable.ab_icon);
        }
    }

    @Override
    public String getFragmentTrackerName() {
        return "Insights Fragment";
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // The period subtitle is removed while paused and restored by onResume.
            actionBar.setSubtitle(null);
        }
    }

}
