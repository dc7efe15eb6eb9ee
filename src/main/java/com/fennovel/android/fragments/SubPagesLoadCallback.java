/*
 * Retrofit callback for the site's page tags. On success it adds each tag's title to the fragment
 * through the static addTag helper. On failure it shows an alert snackbar. Both paths cancel the
 * fragment's progress dialog.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.tags.PageTag;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SubPagesLoadCallback implements Callback {
    final SubPagesConfigFragment fragment;

    SubPagesLoadCallback(SubPagesConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        List<PageTag> pageTags = (List) obj;
        for (int i = 0; i < pageTags.size(); i++) {
            PageTag tag = pageTags.get(i);
            SubPagesConfigFragment.addTag(this.fragment, tag.getTitle());
        }
        // The dialog is cancelled only after all titles are added. An empty list adds nothing and
        // just closes the dialog.
        this.fragment.progressDialog.cancel();
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        RMStyle.RMSnackBar(this.fragment.activity.findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
        this.fragment.progressDialog.cancel();
    }
}
