package com.fennovel.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between density-independent pixels and screen pixels.
 */
public class DisplayUtils {

    private DisplayUtils() {}

    /**
     * Rounds to the nearest pixel. Example: 2 dp at density 1.5 gives 3 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Truncates toward zero. Example: 10 dp at density 1.5 gives 15 px.
     */
    public static int getDpValue(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
