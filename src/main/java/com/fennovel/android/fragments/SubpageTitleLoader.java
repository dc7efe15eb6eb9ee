/*
 * Finds a section title for a bloc object and shows it in a text view. It loads the fragment's
 * subpages list from the disk cache when needed. It then scans the object's subpage ids in order
 * and, for the first non-zero id that matches a cached subpage with a parent, posts a
 * SubpageTitleUpdater to the UI thread.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.widget.TextView;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

final class SubpageTitleLoader implements Runnable {
  final PermalinkFragment fragment;
  
  final TextView view;
  
  final RebelBlocObject blocObject;
  
  SubpageTitleLoader(PermalinkFragment fragment, TextView textView, RebelBlocObject blocObject) {
    this.fragment = fragment;
    this.view = textView;
    this.blocObject = blocObject;
  }
  
  @Override
  public final void run() {
    // The list is kept on the fragment, so later runs skip the disk read; it stays null if nothing
    // is cached under that key.
    if (this.fragment.subpages == null)
      this.fragment.subpages = (ArrayList) ObjectDiskCacher.recoverObject("subpages");
    if (this.view != null && !Utils.isEmpty(this.fragment.subpages)) {
      for (int i = 0; i < this.blocObject.getSubpages().length; i++) {
        int subpageId = this.blocObject.getSubpages()[i];
        // For example, ids [0, 7] with a cached subpage {id 7, parentId 3} skip the 0 and post
        // subpage 7's title.
        if (subpageId != 0) {
          for (int j = 0; j < this.fragment.subpages.size(); j++) {
            GetBootstrapResponse.Subpage subpage = (GetBootstrapResponse.Subpage)this.fragment.subpages.get(j);
            // only child subpages give the section title
            if (subpage.parentId != 0 && subpageId == subpage.id) {
              Activity activity = this.fragment.getActivity();
              if (activity != null)
                activity.runOnUiThread(new SubpageTitleUpdater(this, subpage.title));
              // Returns on the first match even if the activity is gone, so at most one title is
              // posted per run.
              return;
            }
          }
        }
      }
    }
  }
}
