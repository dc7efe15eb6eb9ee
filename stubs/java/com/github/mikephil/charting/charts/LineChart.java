// Stand-in for MPAndroidChart's line chart: a plain View that keeps the data and settings it is
// given and draws nothing; highlightValue hands the chosen entry to the marker and the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

/**
 * Line chart view.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private OnChartValueSelectedListener selectionListener;
    private MarkerView markerView;
    private String description;
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private int gridBackgroundColor;
    private int animationMillisY;
    private Highlight highlight;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * New data clears the selection.
     */
    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
    }

    public LineData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    /**
     * Selects the entry at xIndex in the data set at dataSetIndex: the marker is refreshed with
     * it and the listener gets it. An index with no entry clears the selection and tells the
     * listener that nothing is selected.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry entry = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            entry = data.getDataSetByIndex(dataSetIndex).getEntryForXIndex(xIndex);
        }
        if (entry == null) {
            highlight = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = new Highlight(xIndex, dataSetIndex);
            if (markerView != null) {
                markerView.refreshContent(entry, dataSetIndex);
            }
            if (selectionListener != null) {
                selectionListener.onValueSelected(entry, dataSetIndex, highlight);
            }
        }
        invalidate();
    }

    /**
     * The current selection, or null.
     */
    public Highlight getHighlight() {
        return highlight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public int getGridBackgroundColor() {
        return gridBackgroundColor;
    }

    /**
     * Nothing is drawn, so the duration is only kept.
     */
    public void animateY(int durationMillis) {
        this.animationMillisY = durationMillis;
    }

    public int getAnimationMillisY() {
        return animationMillisY;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }
}
