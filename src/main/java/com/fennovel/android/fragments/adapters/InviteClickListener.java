/*
 * Handles a tap on a row's invite button: it marks the candidate invited, puts the button into its
 * selected, disabled "invited" look, then asks the adapter to send an invite to the candidate's
 * email with the row position.
 */
package com.fennovel.android.fragments.adapters;

import android.view.View;

import com.fennovel.android.R;

/**
 * This click listener marks the candidate as invited, disables the invite button and sends the invite.
 * */
final class InviteClickListener implements View.OnClickListener {
    final EmailInvitationAdapter.PersonViewHolder holder;
    final EmailInvitationAdapter.InviteItem candidate;
    final int position;

    InviteClickListener(EmailInvitationAdapter.PersonViewHolder holder, EmailInvitationAdapter.InviteItem candidate, int position) {
        this.holder = holder;
        this.candidate = candidate;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Set first so that a later rebind of this row shows it as invited.
        candidate.invited = true;
        holder.mInviteButton.setSelected(true);
        holder.mInviteButton.setEnabled(false);
        holder.mInviteButton.setText(holder.adapter.context.getResources().getString(R.string.invited));
        holder.adapter.sendInvite(candidate.contact.email.address, position);
    }
}
