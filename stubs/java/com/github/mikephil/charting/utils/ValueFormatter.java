// Stand-in for MPAndroidChart's value formatter: turns an axis or point value into its label.
package com.github.mikephil.charting.utils;

/**
 * Formats a chart value.
 */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
