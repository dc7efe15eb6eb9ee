/*
 * Finds the section a post belongs to and shows it on the post's row. It reads and may fill the
 * adapter's shared subpage list, walks the post's subpage ids against it and, on the first match,
 * posts the label update to the UI thread, since the views must be changed there.
 */
package com.fennovel.android.fragments.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.Constants_variants;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.adapters.viewholders.PostViewHolder;
import com.fennovel.android.util.Utils;

import java.util.ArrayList;

/**
 * Runnable that looks up the section subpage of a post and shows its title
 */
final class SubpageLookupTask implements Runnable {
    final BootstrapAdapter adapter;
    final RebelBlocObject object;
    final PostViewHolder holder;

    SubpageLookupTask(BootstrapAdapter adapter, RebelBlocObject object, PostViewHolder holder) {
        this.adapter = adapter;
        this.object = object;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // An empty list is refilled from the disk cache stored under "subpages".
        if(Utils.isEmpty(adapter.subpages))
            adapter.subpages = (ArrayList<GetBootstrapResponse.Subpage>) ObjectDiskCacher.recoverObject("subpages");

        if(!Utils.isEmpty(adapter.subpages)) {
            for (int i = 0; i < object.getSubpages().length; i++) {
                int cat_id = object.getSubpages()[i];
                if(cat_id == 0) continue;
                for (int j = 0; j < adapter.subpages.size(); j++) {
                    final GetBootstrapResponse.Subpage item = adapter.subpages.get(j);
                    // A match is a subpage with a non-zero parent whose id equals the post's id
                    // and whose parent is the white-label home subpage; e.g. post ids [0, 12] with
                    // subpage 12 under home shows subpage 12's title.
                    if (item.parentId != 0 && cat_id == item.id && WhiteLabelHelper.getWhiteLabelHomeSubpageId() == item.parentId) {
                        ((FragmentActivity) adapter.context).runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        holder.section.setText(item.title);
                                        holder.section.setVisibility(View.VISIBLE);
                                        // Colors are keyed by title; a title with no entry keeps
                                        // the default text color.
                                        Integer color = Constants_variants.sectionColors.get(item.title);
                                        if (color != null)
                                            holder.section.setTextColor(adapter.context.getResources().getColor(color));
                                    }
                                }
                        );
                        // Stops at the first match, so a post shows at most one section.
                        return;
                    }
                }
            }
        }
    }
}
