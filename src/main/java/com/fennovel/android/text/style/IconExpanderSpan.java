package com.fennovel.android.text.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * The embed icon drawn on the character right after a link. The body's HTML leaves it out.
 */
public class IconExpanderSpan extends ImageSpan {

    private final ExpanderUrlSpan expanderSpan;
    private final String url;

    public IconExpanderSpan(Context context, ExpanderUrlSpan expanderSpan, Bitmap icon, String url) {
        super(context, icon);
        this.expanderSpan = expanderSpan;
        this.url = url;
    }

    /**
     * The link this icon was added for. Relinking the body replaces link spans, so this may no
     * longer be in the text.
     */
    public ExpanderUrlSpan getExpanderSpan() {
        return expanderSpan;
    }

    public String getUrl() {
        return url;
    }
}
