/*
 * Keeps tagsSelected in step with one subpage checkbox, keyed by the text of that row's title
 * view. Checking the box stores true for the title, and unchecking removes the entry only when it
 * is present and true.
 */
package com.fennovel.android.activities.post;

import android.widget.CompoundButton;
import android.widget.TextView;

final class SubpageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SubpagesLoader loader;
    final TextView titleView;

    SubpageCheckedListener(SubpagesLoader loader, TextView titleView) {
        this.loader = loader;
        this.titleView = titleView;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Titles are the keys, so two subpages with the same title share one entry.
            loader.editPostAdvanceActivity.tagsSelected.put(titleView.getText().toString(), true);
        } else {
            Boolean selected = loader.editPostAdvanceActivity.tagsSelected.get(titleView.getText().toString());
            if ((selected != null) && (selected.booleanValue()))
                loader.editPostAdvanceActivity.tagsSelected.remove(titleView.getText().toString());
        }
    }
}
