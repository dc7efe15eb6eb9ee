// Stand-in for MPAndroidChart's y axis: keeps its label position and value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * A y axis of a chart (left or right).
 */
public class YAxis extends AxisBase {

    /** Where the y labels go. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private ValueFormatter valueFormatter;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
