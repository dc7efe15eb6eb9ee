// Stand-in for Fabric's kit registry: no network; Fabric.with keeps the kits it is given (one per
// class, the first one wins, so a later call from a service adds to what MyApp registered).
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide registry of the kits started with {@link #with}.
 */
public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Registers each kit whose class is not registered yet and returns the registry.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context);
        }
        for (Kit kit : kits) {
            if (!singleton.kits.containsKey(kit.getClass())) {
                singleton.kits.put(kit.getClass(), kit);
            }
        }
        return singleton;
    }

    /**
     * The registered kit of that class, or null when Fabric was not started or has no such kit.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return singleton == null ? null : kitClass.cast(singleton.kits.get(kitClass));
    }
}
