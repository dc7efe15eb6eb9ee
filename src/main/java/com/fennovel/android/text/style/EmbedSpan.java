package com.fennovel.android.text.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An embed in the post body: one character drawn as a preview bitmap, written back to the body's
 * HTML as the raw shortcode it stands for.
 */
public class EmbedSpan extends ImageSpan {

    private final String htmlRaw;

    /**
     * source is what getSource returns; htmlRaw is the shortcode text.
     */
    public EmbedSpan(Context context, Bitmap bitmap, String source, String htmlRaw) {
        super(toDrawable(context, bitmap), source);
        this.htmlRaw = htmlRaw;
    }

    public String getHtmlRaw() {
        return htmlRaw;
    }

    // A drawable of the bitmap at its own size, as ImageSpan(Context, Bitmap) makes it
    static Drawable toDrawable(Context context, Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
