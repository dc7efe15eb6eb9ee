package com.fennovel.android.util;

import java.util.concurrent.Callable;

/**
 * Looks up the latest version of a package for an install that did not come from Google Play.
 * The web build is published under the same package and version as the store one, so the public
 * store listing is read.
 */
final class PackageVersionLookup implements Callable<String> {
    final String packageName;

    PackageVersionLookup(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String call() {
        return new StoreVersionTask(packageName).call();
    }
}
