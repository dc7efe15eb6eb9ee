/*
 * Callback interface with two notification methods, next(int) and superSectionSelection(), for
 * implementers to handle.
 */
package com.fennovel.android.data.river;

public interface NextPageAdapterCallback {
    void next(int fromCache);
    void superSectionSelection();
}
