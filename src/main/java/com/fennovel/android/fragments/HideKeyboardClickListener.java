package com.fennovel.android.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {
    final CommentsFragment fragment;

    HideKeyboardClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        final InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only if some view has focus. The comment is sent either way.
        if (fragment.getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        fragment.sendComment();
    }
}
