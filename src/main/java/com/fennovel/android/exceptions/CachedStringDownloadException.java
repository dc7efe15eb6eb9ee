package com.fennovel.android.exceptions;

/**
 * A failed download or cache write in CachedStringDownload, sent to the crash log.
 */
public class CachedStringDownloadException extends Exception {

    public CachedStringDownloadException(String message) {
        super(message);
    }
}
