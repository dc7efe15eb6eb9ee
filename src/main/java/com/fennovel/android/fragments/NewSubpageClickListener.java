/*
 * Click handler that opens EditRebelPage to create a subpage. It sends isNew true, the fragment's
 * siteId and the captured name as newName, and starts the activity with request code 500.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.activities.EditRebelPage;

final class NewSubpageClickListener implements View.OnClickListener {
    final SubPagesConfigFragment fragment;
    final String name;

    NewSubpageClickListener(SubPagesConfigFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, EditRebelPage.class);
        intent.putExtra("isNew", true);
        intent.putExtra("siteid", this.fragment.siteId);
        intent.putExtra("newName", this.name);
        this.fragment.startActivityForResult(intent, 500);
        // Unlike the edit listeners, this one applies the slide transition only while the fragment
        // is attached. The intent has already been started either way.
        if (this.fragment.isAdded()) {
            this.fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
