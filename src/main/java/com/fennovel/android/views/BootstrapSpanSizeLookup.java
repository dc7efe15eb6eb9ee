/*
 * Tells a GridLayoutManager how many columns each adapter position takes. It reads the per-row
 * cell count from resources, asks RebelLayoutHelper for the position's view type given the two
 * flags, and turns that type into a span count.
 */
package com.fennovel.android.views;

import android.support.v7.widget.GridLayoutManager;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelLayoutHelper;

public class BootstrapSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    
    private final boolean isMultiSpan;
    
    private boolean isFullWidth;
    
    public BootstrapSpanSizeLookup(boolean isFullWidth, boolean isMultiSpan) {
        this.isFullWidth = isFullWidth;
        this.isMultiSpan = isMultiSpan;
    }
    
    @Override
    public int getSpanSize(int position) {
        int maxSpanSize = MyApp.getApp().getResources().getInteger(R.integer.post_list_cells_per_row); 
        int viewType = RebelLayoutHelper.getItemViewType(isFullWidth, isMultiSpan, position);
        return RebelLayoutHelper.getItemSpanCount(maxSpanSize, viewType);
    }
    
}
