/*
 * Lazily creates one UpdateEndPoint that every caller shares, so a URL set on it is seen by
 * anything holding it. The field is public and can be replaced directly.
 */
package com.fennovel.android.api.bootstrap_whitelabel;

import com.fennovel.android.api.endpoint.UpdateEndPoint;

public class GeneratedEndPoint {

    public static UpdateEndPoint ourInstance;

    public static UpdateEndPoint getInstance() {
        if (ourInstance == null)
            ourInstance = new UpdateEndPoint();
        return ourInstance;
    }

}
