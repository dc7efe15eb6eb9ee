/*
 * Retrofit callback for one who-is-here tab. On success it starts a thread to cache the list,
 * stores the list in the fragment's cachedLists at this index and asks the pager adapter to update
 * that page. On failure it shows a toast.
 */
package com.fennovel.android.fragments;

import android.widget.Toast;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WhoIsHereLoadCallback implements Callback {
    final WhoIsHerePagerFragment fragment;
    final int index;

    WhoIsHereLoadCallback(WhoIsHerePagerFragment whoIsHerePagerFragment, int index) {
        this.fragment = whoIsHerePagerFragment;
        this.index = index;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        ArrayList data = (ArrayList) obj;
        new Thread(new WhoIsHereCacheRunnable(this, data)).start();
        this.fragment.cachedLists[this.index] = data;
        this.fragment.pagerAdapter.update(this.index);
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        // getActivity is null once the fragment is detached, and the toast needs a context, so a
        // late failure is dropped.
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
    }
}
