/*
 * Drop listener for MovePostFragment's drag-sort list. It moves the dropped post within
 * rebelBlocs, redraws the adapter, and starts a ReorderPostAsync with the new order, storing the
 * task in the fragment.
 */
package com.fennovel.android.fragments;

import com.mobeta.android.dslv.DragSortListView;
import com.fennovel.android.async.ReorderPostAsync;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.AsyncTask;

final class ReorderDropListener implements DragSortListView.DropListener {
    final MovePostFragment fragment;

    ReorderDropListener(MovePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void drop(int from, int to) {
        // A drop onto the same position changes nothing and starts no task.
        if (from != to) {
            RebelBlocObject item = (RebelBlocObject) this.fragment.rebelBlocs.get(from);
            // The post is removed and then inserted. Moving from 0 to 2 in [A,B,C] gives [B,C],
            // then [B,C,A].
            this.fragment.rebelBlocs.remove(from);
            this.fragment.rebelBlocs.add(to, item);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.task = new ReorderPostAsync(from, to, this.fragment.rebelBlocs, this.fragment.siteId, this.fragment.subPageId, this.fragment.getActivity(), this.fragment.adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
