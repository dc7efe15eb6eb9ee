/*
 * Writes the four community totals from a stats response into the community health fragment's text
 * views, each as a styled count above its label. Late responses for a detached fragment are
 * ignored, and failures are only reported.
 */
package com.fennovel.android.fragments.stats;

import android.text.SpannableString;
import android.text.Spanned;

import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsCommunityTotalResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CommunityHealthCallback implements Callback {
    final CommunityHealthFragment fragment;

    CommunityHealthCallback(CommunityHealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object obj, Response response) {
        // The method returns before the cast when the fragment is detached, since getString needs
        // an attached fragment, or when activeUsers is null; the other three views are not
        // checked.
        if (!fragment.isAdded() || fragment.activeUsers == null) {
            return;
        }
        StatsCommunityTotalResponse totalResponse = (StatsCommunityTotalResponse) obj;
        fragment.activeUsers.setText(formatCountLabel(totalResponse.report.activeUserCount, fragment.getString(R.string.active_users)));
        fragment.comments.setText(formatCountLabel(totalResponse.report.commentCount, fragment.getString(R.string.comments)));
        fragment.likes.setText(formatCountLabel(totalResponse.report.likeCount, fragment.getString(R.string.likes)));
        fragment.communityPosts.setText(formatCountLabel(totalResponse.report.postCount, fragment.getString(R.string.community_posts)));
    }

    /**
     * Builds "count\nlabel", so 42 and "Likes" give "42\nLikes". dataSpan covers 0 to 2 (the
     * digits) and subtitleSpan covers 2 to 8 (the newline plus the label), which gives each part
     * its own style. Both span objects come from the fragment.
     */
    private SpannableString formatCountLabel(final int count, final String label) {
        final String countStr = String.valueOf(count);
        final String newLine = "\n";
        SpannableString spannable = new SpannableString(countStr + newLine + label);
        int start = 0;
        int end = countStr.length();
        spannable.setSpan(fragment.dataSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end;
        end += newLine.length() + label.length();
        spannable.setSpan(fragment.subtitleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        Utils.printOrSendException(retrofitError);
    }
}
