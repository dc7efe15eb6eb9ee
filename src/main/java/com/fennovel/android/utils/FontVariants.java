package com.fennovel.android.utils;

/**
 * The typefaces RMFontUtils applies to text views. Each names its regular and bold font files under
 * the app's assets, or none for the system typeface.
 */
public enum FontVariants {
    /**
     * The system's default typeface.
     */
    DEFAULT_FONT(null, null),
    /**
     * PT Sans, used for post content and lists.
     */
    CONTENT_FONT("fonts/PT_Sans-Web-Regular.ttf", "fonts/PT_Sans-Web-Bold.ttf");

    private final String regularAsset;
    private final String boldAsset;

    FontVariants(String regularAsset, String boldAsset) {
        this.regularAsset = regularAsset;
        this.boldAsset = boldAsset;
    }

    /**
     * Asset path of the regular font file, or null for the system typeface.
     */
    public String getRegularAsset() {
        return regularAsset;
    }

    /**
     * Asset path of the bold font file, or null for the system typeface.
     */
    public String getBoldAsset() {
        return boldAsset;
    }
}
