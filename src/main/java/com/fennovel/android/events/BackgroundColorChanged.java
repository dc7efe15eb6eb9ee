/*
 * Event carrying a color and whether the action bar color may change with it; both are fixed at
 * construction and only readable afterwards.
 */
package com.fennovel.android.events;

public class BackgroundColorChanged {
    private int color;
    private boolean actionbarColorChangeable;

    public boolean canChangeActionbarColor() {
        return actionbarColorChangeable;
    }

    public BackgroundColorChanged(int color, boolean actionbarColorChangeable){
        this.color = color;
        this.actionbarColorChangeable = actionbarColorChangeable;
    }
    public int getColor() {
        return color;
    }
}
