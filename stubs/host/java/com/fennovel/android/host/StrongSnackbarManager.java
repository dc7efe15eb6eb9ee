/*
 * Part of the host (Robolectric stands in for the device): a Robolectric shadow of the design
 * library's SnackbarManager, which holds a snackbar waiting behind the one on screen only weakly.
 * This JVM collects far more often than a device does, and a collection in that wait lost the
 * snackbar, so a test saw no message at random. The shadow holds each snackbar shown until it is
 * dismissed and otherwise leaves the manager as it is.
 */
package com.fennovel.android.host;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashSet;
import java.util.Set;

@Implements(className = StrongSnackbarManager.MANAGER, isInAndroidSdk = false)
public class StrongSnackbarManager {

    static final String MANAGER = "android.support.design.widget.SnackbarManager";
    private static final String CALLBACK = MANAGER + "$Callback";

    private static final Set<Object> HELD = new HashSet<>();

    @RealObject
    private Object manager;

    @Implementation
    protected void show(int duration, @ClassName(CALLBACK) Object callback) throws ClassNotFoundException {
        synchronized (HELD) {
            HELD.add(callback);
        }
        Shadow.directlyOn(manager, MANAGER, "show", ClassParameter.from(int.class, duration), callback(callback));
    }

    @Implementation
    protected void onDismissed(@ClassName(CALLBACK) Object callback) throws ClassNotFoundException {
        synchronized (HELD) {
            HELD.remove(callback);
        }
        Shadow.directlyOn(manager, MANAGER, "onDismissed", callback(callback));
    }

    private ClassParameter<?> callback(Object callback) throws ClassNotFoundException {
        return new ClassParameter<>(Class.forName(CALLBACK, false, manager.getClass().getClassLoader()), callback);
    }
}
