/*
 * Click handler for a subpage list entry, identical in effect to EditSubpageClickListener. It
 * starts EditRebelPage for a result with isNew false, the fragment's siteId and the captured
 * subpage id, order and tags, then applies the slide transition.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.activities.EditRebelPage;

final class EditSubpageFromListClickListener implements View.OnClickListener {
    final SubPagesConfigFragment fragment;
    final int order;
    final int subpageId;
    final String[] tags;

    EditSubpageFromListClickListener(SubPagesConfigFragment fragment, int subpageId, int order, String[] tags) {
        this.fragment = fragment;
        this.subpageId = subpageId;
        this.order = order;
        this.tags = tags;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, EditRebelPage.class);
        intent.putExtra("isNew", false);
        intent.putExtra("siteid", this.fragment.siteId);
        intent.putExtra("subpageid", this.subpageId);
        intent.putExtra("order", this.order);
        intent.putExtra("tags", this.tags);
        // Request code 501 is shared with EditSubpageClickListener, so both entry points come back
        // as the same kind of result. New subpages use 500.
        this.fragment.startActivityForResult(intent, 501);
        this.fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
