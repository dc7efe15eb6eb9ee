/*
 * Result of SiteServices.details: the site's sections, typed as the bootstrap subpage model, plus
 * its provider info; both keep their field names as JSON keys.
 */
package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;

import java.util.ArrayList;

public class SiteDetailsResponse {

    @Expose
    public ArrayList<GetBootstrapResponse.Subpage> sections;

    @Expose
    public GetProviderInfoResponse info;

}
