// Stand-in for MPAndroidChart's line data set: keeps its entries, label and the style settings it
// is given; draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One line of a line chart.
 */
public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private boolean drawFilled;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private int color;
    private int fillColor;
    private int fillAlpha;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The entry at that x index, or null when the line has none there.
     */
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry entry : yVals) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }
}
