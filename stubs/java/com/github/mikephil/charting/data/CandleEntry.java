// Stand-in for MPAndroidChart's candle point: an entry whose value is its high.
package com.github.mikephil.charting.data;

/**
 * A candle chart point; only its high is kept.
 */
public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex, null);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
