package com.fennovel.android.api.community;

import com.google.gson.annotations.Expose;

/**
 * Reply of CommunityService.sendInvite; a result of 0 means the invitation was not sent.
 */
public class InviteResponse {

    @Expose
    public int result;
}
