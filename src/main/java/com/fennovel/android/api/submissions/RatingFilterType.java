/*
 * Options for filtering submissions by star rating, plus all and unrated.
 */
package com.fennovel.android.api.submissions;

public enum RatingFilterType{
        ALL,
        FIVE_STARS,
        FOUR_STARS,
        THREE_STARS,
        TWO_STARS,
        ONE_STAR,
        UNRATED
    }
