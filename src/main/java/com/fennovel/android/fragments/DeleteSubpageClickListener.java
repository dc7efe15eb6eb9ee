/*
 * Click handler for one subpage row. It opens a DeleteSubpageDialogFragment for the position
 * captured at creation and the fragment's current siteId, shown through the host activity's
 * support fragment manager with an empty tag.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class DeleteSubpageClickListener implements View.OnClickListener {
    final SubPagesConfigFragment fragment;
    final int position;

    DeleteSubpageClickListener(SubPagesConfigFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new SubPagesConfigFragment.DeleteSubpageDialogFragment(this.fragment, this.position, this.fragment.siteId).show(this.fragment.getActivity().getSupportFragmentManager(), "");
    }
}
