// Stand-in for MPAndroidChart's chart part base (axes, legend): keeps whether it is enabled and
// its label text colour and size.
package com.github.mikephil.charting.components;

/**
 * Settings shared by the axes and the legend.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor;
    private float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
