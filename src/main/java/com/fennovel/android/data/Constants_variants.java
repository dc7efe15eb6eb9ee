package com.fennovel.android.data;

import com.fennovel.android.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.HashMap;

/**
 * Values that differ between flavours. This flavour has a single set of Constants and no section
 * colors.
 */
public class Constants_variants {

    /**
     * Color resource of each section, keyed by section title. Empty when sections keep the
     * default colors.
     */
    public static HashMap<String, Integer> sectionColors = new HashMap<>();

    /**
     * Applies the constants of the subpage (country) the user selected. This flavour has only one
     * set, so nothing changes.
     */
    public static void setUpConstant() {
    }

    /**
     * Color resource for the status bar on the section with the given title. This flavour uses
     * the primary color on every section.
     */
    public static int getPrimaryDarkColor(String sectionTitle) {
        return R.color.color_primary;
    }

    /**
     * Tells the ad server which kind of page the ad is for: "home" or "section".
     */
    public static void customizeAdRequest(PublisherAdRequest.Builder builder, String pageType) {
        builder.addCustomTargeting("page", pageType);
    }
}
