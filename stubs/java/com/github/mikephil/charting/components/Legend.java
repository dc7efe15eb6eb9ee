// Stand-in for MPAndroidChart's legend: only the settings of ComponentBase.
package com.github.mikephil.charting.components;

/**
 * The legend of a chart.
 */
public class Legend extends ComponentBase {
}
