/*
 * Reports a failed invite back to the adapter for one row position. A network or conversion error,
 * or a reply whose result is 0, leads to onInviteFailed; any other result leaves the row as sent.
 */
package com.fennovel.android.fragments.adapters;

import com.fennovel.android.api.community.InviteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the result of an invite request for the item at the given position.
 * */
final class InviteCallback implements Callback<InviteResponse> {
    final EmailInvitationAdapter adapter;
    final int position;

    InviteCallback(EmailInvitationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void success(InviteResponse inviteResponse, Response response) {
        if(inviteResponse.result == 0)
            this.adapter.onInviteFailed(position);
    }

    @Override
    public final void failure(RetrofitError error) {
        this.adapter.onInviteFailed(position);
    }
}
