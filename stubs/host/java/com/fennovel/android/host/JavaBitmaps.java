/*
 * Part of the host (Robolectric stands in for the device): a Robolectric shadow of Fresco 0.8.1's
 * Bitmaps, whose native methods live in the device library `bitmaps` that this host lacks. It
 * skips loading the library; pinning keeps nothing (Java holds the bitmap's pixels), and copying
 * copies the source's pixel rows into the destination.
 */
package com.fennovel.android.host;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Bitmaps.class, isInAndroidSdk = false)
public class JavaBitmaps {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativePinBitmap(Bitmap bitmap) {
    }

    @Implementation
    protected static void nativeCopyBitmap(Bitmap destination, int destinationStride, Bitmap source, int sourceStride, int rows) {
        int width = source.getWidth();
        int[] pixels = new int[width * rows];
        source.getPixels(pixels, 0, width, 0, 0, width, rows);
        destination.setPixels(pixels, 0, width, 0, 0, width, rows);
    }
}
