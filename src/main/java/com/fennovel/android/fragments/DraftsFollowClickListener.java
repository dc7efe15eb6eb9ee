/*
 * Click handler for the follow button, created with the fragment's view binder. Butter Knife's
 * debouncing base class drops repeated clicks in quick succession before doClick toggles the
 * fragment's follow state.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DraftsFollowClickListener extends DebouncingOnClickListener {
        final DraftsFragment$$ViewBinder binder;
        final DraftsFragment fragment;

        DraftsFollowClickListener(DraftsFragment$$ViewBinder binder, DraftsFragment fragment) {
            this.binder = binder;
            this.fragment = fragment;
        }

        @Override
        public void doClick(View v) {
            fragment.toggleFollow();
        }
    }
