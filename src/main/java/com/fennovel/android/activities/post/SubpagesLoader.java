/*
 * Builds the subpage picker rows for the advanced post screen from a site's subpages JSON. It
 * reads the site by siteId and collects the titles of type 0 entries after a leading Home row. It
 * records each title's id in tagIndexes, with Home as 0, and marks in tagsSelected the titles
 * whose ids appear in subPageIds. It then adds one row per title, with the title on the left and a
 * checkbox on the right, and checks the boxes already selected; each checkbox reports changes
 * through SubpageCheckedListener.
 */
package com.fennovel.android.activities.post;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.site;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SubpagesLoader implements Runnable {
    final EditPostAdvanceActivity editPostAdvanceActivity;
    final boolean clearFirst;
    final int siteId;

    SubpagesLoader(EditPostAdvanceActivity editPostAdvanceActivity, boolean clearFirst, int siteId) {
        this.editPostAdvanceActivity = editPostAdvanceActivity;
        this.clearFirst = clearFirst;
        this.siteId = siteId;
    }

    public final void run() {
        // When clearFirst is false, the existing rows are removed before rebuilding; when it is
        // true, the old rows stay and the saved subPageIds are used to preselect boxes.
        if (!clearFirst) {
            editPostAdvanceActivity.subPagesLinearLayout.removeAllViews();
        }
        site currentSite = RebelUserInfo.getSite(siteId);

        ArrayList<String> subpagesJsonArray = new ArrayList<String>();
        try {
            JSONArray subpagesArray = new JSONArray(currentSite.getSubpages_json());

            // With no subpages, nothing is built and postToTitle keeps its current visibility.
            if (subpagesArray.length() == 0) {
                return;
            }

            editPostAdvanceActivity.postToTitle.setVisibility(View.VISIBLE);
            subpagesJsonArray.add("Home");

            // tagIndexes is replaced on each run, so it holds only Home and the type 0 subpages of
            // this site.
            editPostAdvanceActivity.tagIndexes = new HashMap();
            editPostAdvanceActivity.tagIndexes.put("Home", Integer.valueOf(0));
            // Home becomes the default choice only when nothing is selected yet; an existing
            // selection is kept.
            if (editPostAdvanceActivity.tagsSelected.size() == 0) {
                editPostAdvanceActivity.tagsSelected.put("Home", true);
            }

            if (clearFirst && editPostAdvanceActivity.subPageIds != null) {
                for (int i = 0; i < editPostAdvanceActivity.subPageIds.length; i++) {
                    // Id 0 stands for Home, matching the index recorded for it above.
                    if (editPostAdvanceActivity.subPageIds[i] == 0) {
                        editPostAdvanceActivity.tagsSelected.put("Home", true);
                    }
                }

            }
            Utils.Log("loading_subpages", "pre-compare");
            for (int i = 0; i < subpagesArray.length(); i++) {
                JSONObject subpageJson = subpagesArray.getJSONObject(i);
                // Entries of any other type are skipped and get no row.
                if (subpageJson.getInt("type") == 0) {
                    subpagesJsonArray.add(subpageJson.getString("title"));
                    int currentSubPageId = subpageJson.getInt("id");
                    editPostAdvanceActivity.tagIndexes.put(subpageJson.getString("title"), Integer.valueOf(currentSubPageId));
                    // Ids are compared only when clearFirst is set and subPageIds exists;
                    // otherwise the subpage only gets its index.
                    if ((!clearFirst) || (editPostAdvanceActivity.subPageIds == null))
                        continue;
                    Utils.Log("loading_subpages", "starting to compare");
                    for (int j : editPostAdvanceActivity.subPageIds) {
                        Utils.Log("loading_subpages",
                                String.format("comparing '%d' with '%d'", currentSubPageId, j));
                        // The first match marks the title selected and ends the inner search.
                        if (currentSubPageId == j) {
                            editPostAdvanceActivity.tagsSelected.put(subpageJson.getString("title"), true);
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // If the JSON can't be parsed at all, this leaves Home as the only row; titles read
            // before a later failure keep their rows.
            subpagesJsonArray.add("Home");
            Utils.printOrSendLog(e.getMessage());
        }

        String[] titles = (String[]) subpagesJsonArray.toArray(new String[subpagesJsonArray.size()]);

        // Converts dp to pixels for the current density: at a density of 2, pixels is 10 and width
        // is 300.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, editPostAdvanceActivity.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, editPostAdvanceActivity.getResources().getDisplayMetrics());

        // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL, and -2 is WRAP_CONTENT. The
        // title is therefore 150dp wide, wraps its height and sits 10dp from the left edge, and
        // every row shares this one params object.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(width, -2);
        titleParams.addRule(9);
        titleParams.addRule(15);
        titleParams.setMargins(pixels * 2, 0, 0, 0);
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 15 put the checkbox at the right edge, vertically centered, 5dp in from the
        // right.
        checkBoxParams.addRule(11);
        checkBoxParams.addRule(15);
        checkBoxParams.setMargins(0, 0, pixels, 0);
        for (int i = 0; i < titles.length; i++) {
            RelativeLayout row = new RelativeLayout(editPostAdvanceActivity);
            TextView titleView = new TextView(editPostAdvanceActivity);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setText(titles[i]);
            // Pixels, because getDimension already returns a pixel value.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editPostAdvanceActivity.getResources().getDimension(R.dimen.font_size_subhead2));
            row.addView(titleView, titleParams);
            CheckBox checkBox = new CheckBox(editPostAdvanceActivity);

            // The listener is set before setChecked below, so preselected boxes also pass through
            // it and store true again, which leaves tagsSelected unchanged.
            checkBox.setOnCheckedChangeListener(new SubpageCheckedListener(this, titleView));

            row.addView(checkBox, checkBoxParams);
            Boolean selected = editPostAdvanceActivity.tagsSelected.get(titles[i]);
            if ((selected != null) && (selected.booleanValue())) {
                checkBox.setChecked(true);
            }
            editPostAdvanceActivity.subPagesLinearLayout.addView(row);
        }
    }
}
