/*
 * Handles a boolean answer from the server for the post screen. The answer becomes
 * showScheduleItem, and on a white-label build a true answer also switches siteId to the user's
 * parent site id. A failed call leaves both fields as they were.
 */
package com.fennovel.android.activities.post;

import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ParentSiteIdCallback implements Callback<Boolean> {
    final EditPostActivity editPostActivity;

    ParentSiteIdCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void failure(RetrofitError error) {
    }

    public final void success(Boolean result, Response response) {
        editPostActivity.showScheduleItem = result;
        if ((WhiteLabelHelper.isWhiteLabel()) && (result)) {
            editPostActivity.siteId = RebelUserInfo.getParentSiteId();
        }
    }
}
