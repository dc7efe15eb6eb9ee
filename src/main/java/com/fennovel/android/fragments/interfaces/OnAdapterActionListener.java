/*
 * Callbacks an adapter invokes for subpage updates, tab visibility and external sources.
 */
package com.fennovel.android.fragments.interfaces;

public interface OnAdapterActionListener {
    void onSubpagesUpdated(long siteId);
    void onShowTabs(boolean show);
    void onExternalSourceShown();
}
