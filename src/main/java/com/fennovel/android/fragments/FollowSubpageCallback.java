/*
 * Retrofit callback for a section follow-status request. It stores the returned status in
 * PermalinkFragment.sectionFollowed. It then finds the subpage whose id matches the one given and
 * shows that section through setSection with the subpage's title and url.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.api.site.FollowSiteResponse;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowSubpageCallback implements Callback {
    /**
     * These are the subpages searched for the id, fixed at construction.
     */
    final ArrayList tempSubpages;
    final int tempSubpageId;
    final PermalinkFragment fragment;

    FollowSubpageCallback(PermalinkFragment fragment, ArrayList arrayList, int tempSubpageId) {
        this.fragment = fragment;
        this.tempSubpages = arrayList;
        this.tempSubpageId = tempSubpageId;
    }

    @Override
    public final void success(Object o, Response response) {
        FollowSiteResponse followSiteResponse = (FollowSiteResponse) o;
        // The flag is set before any setSection call.
        this.fragment.sectionFollowed = followSiteResponse.status;
        // Every subpage with a matching id is passed on, so duplicate ids call setSection more than
        // once. The list searched is the one given at construction.
        Iterator it = this.tempSubpages.iterator();
        while (it.hasNext()) {
            GetBootstrapResponse.Subpage subpage = (GetBootstrapResponse.Subpage) it.next();
            // If no subpage has the id, setSection is not called and only the flag changes.
            if (subpage.id == this.tempSubpageId) {
                this.fragment.setSection(subpage.title, subpage.url);
            }
        }
    }

    /**
     * Failures leave both the flag and the shown section unchanged.
     */
    @Override
    public final void failure(RetrofitError error) {
    }
}
