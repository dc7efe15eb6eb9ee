/*
 * Callbacks reporting a freshly fetched contributor list, or that fetching the contributors
 * failed.
 */
package com.fennovel.android.fragments.interfaces;

import com.fennovel.android.api.submissions.Contributor;

import java.util.List;

public interface UpdateContributorsListener {
    void onContributorsUpdated (List<Contributor> contributorsList);
    void onContributorsUpdateFailed ();
}
