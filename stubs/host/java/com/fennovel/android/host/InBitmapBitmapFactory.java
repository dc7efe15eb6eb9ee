/*
 * Part of the host (Robolectric stands in for the device): under Robolectric's legacy graphics
 * Robolectric's BitmapFactory ignores Options.inBitmap, where a device decodes into that bitmap and
 * returns it (Fresco's decoder fails on any other bitmap). This shadow decodes as Robolectric does
 * and then copies the result into inBitmap, resized to it as a device does. The tests run under
 * legacy graphics only.
 */
package com.fennovel.android.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

@Implements(BitmapFactory.class)
public class InBitmapBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        if (decoded == null || opts == null || opts.inBitmap == null) {
            return decoded;
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        int[] pixels = new int[width * height];
        decoded.getPixels(pixels, 0, width, 0, 0, width, height);
        opts.inBitmap.reconfigure(width, height, decoded.getConfig());
        opts.inBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return opts.inBitmap;
    }
}
