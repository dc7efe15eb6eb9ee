package com.fennovel.android.api.river;

import com.google.gson.annotations.Expose;

/**
 * Reply of the river counter request.
 */
public class CounterResponse {

    @Expose
    public int count;
}
