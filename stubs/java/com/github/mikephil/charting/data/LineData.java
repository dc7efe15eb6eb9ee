// Stand-in for MPAndroidChart's line chart data: keeps the x labels and the lines.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The x labels and the lines of a line chart.
 */
public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this(xVals, new ArrayList<LineDataSet>());
        dataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
