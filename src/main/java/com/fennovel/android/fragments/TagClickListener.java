/*
 * Click listener for a tag view in PermalinkFragment. It passes the view's current text to the
 * host RebelSite's loadTags, so the host must be a RebelSite.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.TextView;

import com.fennovel.android.activities.RebelSite;

final class TagClickListener implements View.OnClickListener {
    final TextView textTagView;
    final PermalinkFragment fragment;

    TagClickListener(PermalinkFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textTagView = textView;
    }

    @Override
    public final void onClick(View v) {
        ((RebelSite) this.fragment.getActivity()).loadTags(this.textTagView.getText().toString());
    }
}
