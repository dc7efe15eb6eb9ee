/*
 * Retrofit callback for a follow or unfollow request sent from PermalinkFragment, aimed at either
 * the post's author or its section. On success it flips the matching followed flag, updates the
 * followed-site list when the target is the author, and sends a tracking event labelled with the
 * target. On failure it redraws the button from the unchanged flag and shows an error snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowToggleCallback implements Callback {
    /**
     * True means the request targets the author; false means the section.
     */
    final boolean followingAuthor;
    /**
     * This is the position that the view adds to or removes from its followed sites.
     */
    final int index;
    /**
     * True for an unfollow request. It picks both the tracking event name and the error message.
     */
    final boolean unfollow;
    final PermalinkFragment fragment;

    FollowToggleCallback(PermalinkFragment fragment, boolean followingAuthor, int index, boolean unfollow) {
        this.fragment = fragment;
        this.followingAuthor = followingAuthor;
        this.index = index;
        this.unfollow = unfollow;
    }

    @Override
    public final void success(Object o, Response response) {
        String label;
        if (this.followingAuthor) {
            // The author label is the subsite url with the white-label API host removed. For
            // example, the host followed by /blog becomes /blog. Without a url, the user name is
            // used.
            label = this.fragment.rebelBloc.getOriginalUserSubsite().getSiteUrl();
            if (label != null) {
                label = label.replace(WhiteLabelHelper.getWhiteLabelApiBasehost(), "");
            } else {
                label = this.fragment.rebelBloc.getUser_name();
            }
            // The flag is flipped locally, not read from the response, and the new value decides
            // whether the view adds or removes the entry.
            this.fragment.authorFollowed = !this.fragment.authorFollowed;
            if (this.fragment.authorFollowed) {
                this.fragment.view.addFollowedSite(this.index);
            } else {
                this.fragment.view.removeFollowedSite(this.index);
            }
        } else {
            // For a section, the label is the fragment's current section url.
            label = this.fragment.sectionUrl;
            this.fragment.sectionFollowed = !this.fragment.sectionFollowed;
        }
        String tag = "follow";
        // The event name follows unfollow, not the flipped state.
        if (this.unfollow) {
            tag = "unfollow";
        }
        this.fragment.tracker.sendEvent(tag, "permalink_post", label, null);
    }

    @Override
    public final void failure(RetrofitError error) {
        // Because the flags were never flipped on failure, redrawing from them undoes any
        // optimistic button change.
        if (this.followingAuthor) {
            this.fragment.setAuthorFollowButton(this.fragment.authorFollowed);
        } else {
            this.fragment.setSectionFollowButton(this.fragment.sectionFollowed, this.fragment.sectionTitle);
        }
        // The snackbar needs an attached activity to find its content view. The button reset above
        // runs either way.
        if (this.fragment.getActivity() != null) {
            RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(android.R.id.content), this.unfollow ? R.string.error_unfollowing_site : R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
