package com.fennovel.android.util;

/**
 * Told how many bytes of an upload have been sent so far.
 */
public interface ProgressListener {
    void transferred(long transferredBytes);
}
