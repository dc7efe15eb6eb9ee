/*
 * Forwards a confirm click on a DeletePostDialog to the holder's listener as onDeletePost with the
 * holder's position. Which button was pressed is not checked.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class DeletePostDialogClickListener implements DialogInterface.OnClickListener {
    final BootstrapTabFragment.DeletePostDialog holder;

    DeletePostDialogClickListener(BootstrapTabFragment.DeletePostDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        holder.listener.onDeletePost(holder.position);
    }
}
