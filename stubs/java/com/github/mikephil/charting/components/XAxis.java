// Stand-in for MPAndroidChart's x axis: keeps its position and label spacing.
package com.github.mikephil.charting.components;

/**
 * The x axis of a chart.
 */
public class XAxis extends AxisBase {

    /** Where the x labels go. */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
        this.spaceBetweenLabels = spaceCharacters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
