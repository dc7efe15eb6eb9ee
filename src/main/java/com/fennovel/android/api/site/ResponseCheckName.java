package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;

/**
 * Reply of SiteServices.checkSiteName; status is true when no site has the name yet.
 */
public class ResponseCheckName {

    @Expose
    public boolean status;
}
