// Replacement for SuperSLIM's linear section layout: names the linear layout a section's rows ask
// for (LayoutManager.LayoutParams.setSlm); LayoutManager lays every section out this way.
package com.tonicartos.superslim;

/**
 * The linear section layout.
 */
public final class LinearSLM {
    public static final int ID = 1;

    private LinearSLM() {
    }
}
