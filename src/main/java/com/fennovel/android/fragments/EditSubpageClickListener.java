/*
 * Click handler that opens EditRebelPage to edit an existing subpage. It passes the fragment's
 * siteId plus the subpage id, order and tags captured at creation as extras, and starts the
 * activity for a result.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.activities.EditRebelPage;

final class EditSubpageClickListener implements View.OnClickListener {
    final SubPagesConfigFragment fragment;
    final int order;
    final int subpageId;
    final String[] tags;

    EditSubpageClickListener(SubPagesConfigFragment fragment, int subpageId, int order, String[] tags) {
        this.fragment = fragment;
        this.subpageId = subpageId;
        this.order = order;
        this.tags = tags;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, EditRebelPage.class);
        // isNew false separates this request from NewSubpageClickListener, which sends true
        // together with a newName.
        intent.putExtra("isNew", false);
        intent.putExtra("siteid", this.fragment.siteId);
        intent.putExtra("subpageid", this.subpageId);
        intent.putExtra("order", this.order);
        intent.putExtra("tags", this.tags);
        // Request code 501 lets the returning result be told apart from a new-subpage request,
        // which uses 500.
        this.fragment.startActivityForResult(intent, 501);
        this.fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
