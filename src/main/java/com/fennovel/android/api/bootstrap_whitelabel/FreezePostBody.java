/*
 * Request body for the freeze PUT: the constructor takes the frozen state and order, and always
 * sets change_freeze_status and isSiteOwner to true.
 */
package com.fennovel.android.api.bootstrap_whitelabel;

import com.google.gson.annotations.Expose;

public class FreezePostBody {

    @Expose
    final boolean is_frozen;

    @Expose
    final int order;

    @Expose
    final boolean change_freeze_status;

    @Expose
    final boolean isSiteOwner;

    public FreezePostBody(boolean isFrozen, int order) {
        is_frozen = isFrozen;
        this.order = order;
        change_freeze_status = true;
        isSiteOwner = true;
    }
}
