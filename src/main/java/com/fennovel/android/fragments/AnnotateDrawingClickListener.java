/*
 * Click handler that asks the edit fragment's listener to open the annotate tool in drawing mode;
 * AnnotateTextClickListener does the same for text mode.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.activities.post.annotate.AnnotateToolActivity;

final class AnnotateDrawingClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  AnnotateDrawingClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.listener.onOpenAnnotateTool(AnnotateToolActivity.Mode.DRAWING);
  }
}
