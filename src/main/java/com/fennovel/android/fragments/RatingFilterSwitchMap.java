/*
 * Lookup table from a RatingFilterType ordinal to a fixed case number. Because the index is read
 * from ordinal() at run time, a switch over it keeps its case numbers even if the enum's
 * declaration order changes.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.submissions.RatingFilterType;

// Maps RatingFilterType ordinals to switch case numbers.
final class RatingFilterSwitchMap {
    /**
     * The array is sized to the enum's constant count. Any ordinal not set below stays 0, which
     * matches none of the case numbers 1 to 7. For example, FOUR_STARS maps to 2 wherever it sits
     * in the enum.
     */
    static final int[] $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType = new int[RatingFilterType.values().length];

    static {
        // Each write has its own try, so a constant missing at run time throws NoSuchFieldError
        // only for its own slot. That slot stays 0, and class initialization still completes.
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.FIVE_STARS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.FOUR_STARS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.THREE_STARS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.TWO_STARS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.ONE_STAR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.UNRATED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$fennovel$android$api$submissions$RatingFilterType[RatingFilterType.ALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
