/*
 * Reports any uncaught exception through Utils, passes it to the handler MyApp saved before
 * installing this one, then exits with status 2.
 */
package com.fennovel.android;

import com.fennovel.android.util.Utils;

final class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    final MyApp app;

    AppExceptionHandler(MyApp app) {
        this.app = app;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {

        Utils.printOrSendException(e);

        MyApp.defaultExceptionHandler.uncaughtException(t, e);
        System.exit(2);
    }
}
