/*
 * Drag-sort list removal handler that deletes the item at the given position from the fragment's
 * rebelBlocs and then notifies the adapter.
 */
package com.fennovel.android.fragments;

import com.mobeta.android.dslv.DragSortListView;

final class MovePostRemoveListener
  implements DragSortListView.RemoveListener
{
  final MovePostFragment movePostFragment;
  
  MovePostRemoveListener(MovePostFragment fragment)
  {
    this.movePostFragment = fragment;
  }
  
  public final void remove(int position)
  {
    // position must be a valid index into rebelBlocs.
    this.movePostFragment.rebelBlocs.remove(position);
    this.movePostFragment.adapter.notifyDataSetChanged();
  }
}
