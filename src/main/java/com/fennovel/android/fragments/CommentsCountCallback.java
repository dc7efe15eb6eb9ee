package com.fennovel.android.fragments;

import com.fennovel.android.api.comments.CommentsCount;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CommentsCountCallback implements Callback {
    final PermalinkFragment this$0;

    CommentsCountCallback(PermalinkFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void success(Object o, Response response) {
        // The cast assumes the request was made for a CommentsCount response.
        CommentsCount commentsCount = (CommentsCount) o;
        this.this$0.setCommentsCount(commentsCount.count);
    }

    @Override
    public final void failure(RetrofitError error) {
        // On failure the count text is cleared rather than left showing an older value.
        this.this$0.view.commentsCountView.setText("");
    }
}
