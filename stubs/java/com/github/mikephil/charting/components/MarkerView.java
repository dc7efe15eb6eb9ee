// Stand-in for MPAndroidChart's marker popup: a RelativeLayout holding the inflated layout; the
// chart stand-in calls refreshContent when a point is highlighted.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

/**
 * Popup shown over a highlighted point.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /**
     * Shows the highlighted entry.
     */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal offset of the popup from the point. */
    public abstract int getXOffset();

    /** Vertical offset of the popup from the point. */
    public abstract int getYOffset();
}
