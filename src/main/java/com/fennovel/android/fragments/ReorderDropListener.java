package com.fennovel.android.fragments;

import com.mobeta.android.dslv.DragSortListView;
import com.fennovel.android.async.ReorderPostAsync;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.AsyncTask;

/**
 * Applies a drag-sort drop to the local list and adapter first, then sends the same move to the
 * server in the background. A drop onto its own slot does nothing.
 */
final class ReorderDropListener implements DragSortListView.DropListener {
    final MovePostFragment this$0;

    ReorderDropListener(MovePostFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            // The item is removed before it is inserted, so "to" indexes the shortened list. For
            // example, moving 1 to 3 in [a,b,c,d] gives [a,c,d,b].
            RebelBlocObject item = (RebelBlocObject) this.this$0.rebelBlocs.get(from);
            this.this$0.rebelBlocs.remove(from);
            this.this$0.rebelBlocs.add(to, item);
            this.this$0.adapter.notifyDataSetChanged();
            this.this$0.task = new ReorderPostAsync(from, to, this.this$0.rebelBlocs, this.this$0.siteId, this.this$0.subPageId, this.this$0.getActivity(), this.this$0.adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
