/*
 * Decides the grid layout of the post list: the row type of each position, the layout it inflates,
 * the spans it takes and the margin flags it gets. A header row of type 1 sits at position 0, but
 * only when fragIsMobileArticle is true; every other position is a post of type 0. Callers should
 * pass the same fragIsMobileArticle value to each method so that positions and columns agree.
 */
package com.fennovel.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.fragments.adapters.viewholders.PostViewHolder;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Tuple;
import com.fennovel.android.utils.FontVariants;

/**
 *
 * Helper for the post list grid: view types, view holders, span counts and item margins
 *
 */
public class RebelLayoutHelper {
    public static int getItemViewType(boolean fragIsMobileArticle, boolean tablet, int position) {
        int viewType = 0;//post

        if (fragIsMobileArticle && position == 0)
            viewType = 1;

        return viewType;
    }

    public static PostViewHolder getItemPostViewHolder(Context context, ViewGroup parent, int viewType, boolean showsWinkFormer, boolean tablet, boolean likeIsDoubleTapEnabled) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;
        switch (viewType) {
            case 1:
                // Header row; when showsWinkFormer is set it gets top padding equal to the page
                // indicator height, rounded to whole pixels.
                v = inflater.inflate(R.layout.home_header_item_first, parent, false);
                if (showsWinkFormer) {
                    int topPadding = Math.round(context.getResources().getDimension(R.dimen.page_indicator_height));
                    v.setPadding(0, topPadding, 0, 0);
                }
                break;
            default:
                v = inflater.inflate(R.layout.whitelabel_row, parent, false);
                break;
        }

        // The content font is applied to the inflated view before the view is wrapped in its
        // holder.
        RMFontUtils.setFont(context, v, FontVariants.CONTENT_FONT);

        return new PostViewHolder(v);
    }

    public static int getItemSpanCount(int spanCount, int viewType) {

        int res = 1;
        switch (viewType) {
            case 0: //post

                // Both branches give 1, so a post takes one span on tablets and phones alike.
                if (MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.tablet)) {
                    res = 1;
                } else
                    res = 1;
                break;

            case 1:
                // The header stretches across the full span count of the grid.
                res = spanCount;
                break;
            default:
                // Any other view type yields -1.
                res = -1;
                break;
        }

        return res;
    }

    public static Tuple<Boolean, Boolean> getItemMarginViewType(boolean fragIsMobileArticle, boolean tablet, int position) {

        Tuple<Boolean, Boolean> res;
        boolean isFragIsMobileArticle = false;
        boolean hasExtraTablet = MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.tablet);


        // Number of posts per row, read from an integer resource; it must be non-zero, or the
        // modulo below divides by zero.
        int max_size = MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.post_list_cells_per_row);

        // Column of the post within its row, counted after the header when one is present.
        int column = (position - (fragIsMobileArticle ? 1 : 0)) % max_size;

        // The second value is true unless the post is in the last column of its row.
        if (max_size != (column + 1)) {
            isFragIsMobileArticle = true;
        }

        // Example with 2 cells per row and a header: position 3 gives column 0, so (true, true);
        // position 4 gives column 1, so (false, false). The header itself gets null.
        if (fragIsMobileArticle && position == 0)
            res = null;
        else
            res = new Tuple<Boolean, Boolean>((column == 0), isFragIsMobileArticle);

        return res;
    }

    public static int getExtraItemsCount(boolean fragIsMobileArticle, boolean tablet) {
        // Reports no extra items, whatever the flags are.
        return 0;
    }
}
