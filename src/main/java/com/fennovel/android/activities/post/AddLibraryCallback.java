/*
 * Handles the reply of an admin check for the add-image dialog. Only a true reply shows the
 * library row and its separator, and wires the fragment as the row's click handler together with
 * the shared touch listener. A false reply and a failed request both end in the same hidden state.
 */
package com.fennovel.android.activities.post;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.OnTouchClickCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Offers the assets library row only to site admins. Other users, and a failed check, get the row
 * and its separator hidden.
 */
final class AddLibraryCallback implements Callback<Boolean> {
    final AddImageDialogFragment fragment;
    final View view;
    final LinearLayout addLibrary;
    final OnTouchClickCustom onTouchListener;

    AddLibraryCallback(AddImageDialogFragment fragment, View view, LinearLayout addLibrary,
                       OnTouchClickCustom onTouchListener) {
        this.fragment = fragment;
        this.view = view;
        this.addLibrary = addLibrary;
        this.onTouchListener = onTouchListener;
    }

    public final void success(Boolean isAdmin, Response response) {
        if (isAdmin) {
            ButterKnife.findById(view, R.id.separator_add_library).setVisibility(View.VISIBLE);
            addLibrary.setVisibility(View.VISIBLE);
            // Listeners are attached only on this branch, so a row that stays hidden never gets
            // its click or touch handling from here.
            addLibrary.setOnClickListener(fragment);
            addLibrary.setOnTouchListener(onTouchListener);
        } else {
            hideLibrary();
        }
    }

    public final void failure(RetrofitError error) {
        hideLibrary();
    }

    /**
     * The separator is looked up in view and hidden with the row, so no lone divider is left
     * behind.
     */
    private void hideLibrary() {
        ButterKnife.findById(view, R.id.separator_add_library).setVisibility(View.GONE);
        addLibrary.setVisibility(View.GONE);
    }
}
