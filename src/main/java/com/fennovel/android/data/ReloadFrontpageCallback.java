package com.fennovel.android.data;

/**
 * Called to ask the frontpage to reload its UI.
 *
 */
public interface ReloadFrontpageCallback {
    /**
     * Implementations rebuild the frontpage UI. It takes no arguments and returns nothing.
     */
    public void reload();
}
