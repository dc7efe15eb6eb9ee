package com.fennovel.android.util;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;

/**
 * One shared set of Fresco executors for the app's own background work, such as writing
 * prefetched images to disk, kept apart from the image pipeline's.
 */
public class BackgroundExecutorSupplier extends DefaultExecutorSupplier {

    private static BackgroundExecutorSupplier instance;

    private BackgroundExecutorSupplier() {
        super(Runtime.getRuntime().availableProcessors());
    }

    public static synchronized BackgroundExecutorSupplier getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutorSupplier();
        }
        return instance;
    }
}
