/*
 * Click handler that forwards a tap to the edit fragment's listener, asking it to open the
 * annotate tool in text mode rather than drawing mode.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.activities.post.annotate.AnnotateToolActivity;

final class AnnotateTextClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  AnnotateTextClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.listener.onOpenAnnotateTool(AnnotateToolActivity.Mode.TEXT);
  }
}
