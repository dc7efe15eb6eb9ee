/*
 * Opens the Login activity through the CommentsFragment when the bound view is clicked; the
 * clicked view itself is not used.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.Login;

final class LoginClickListener implements View.OnClickListener {
    final CommentsFragment fragment;

    LoginClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(fragment.getActivity(), Login.class);
        fragment.startActivity(intent);
    }
}
