/*
 * Measures the tight pixel box a string covers at a given text size: both public methods call
 * getTextBounds and read one side of the Rect it fills.
 */
package com.fennovel.android.util;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Measures text drawn with the default typeface at a given text size, in pixels.
 */
public class DrawingUtils {

    private DrawingUtils() {}

    public static int calculateWidthFromFontSize(String text, int fontSize) {
        return getTextBounds(text, fontSize).width();
    }

    public static int calculateHeightFromFontSize(String text, int fontSize) {
        return getTextBounds(text, fontSize).height();
    }

    private static Rect getTextBounds(String text, int fontSize) {
        // Each call makes its own Paint, so measurements share no state.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
