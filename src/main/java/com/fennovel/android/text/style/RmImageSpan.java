package com.fennovel.android.text.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * An image added to the post body from the device. getSource is the local URI, which the upload
 * service replaces with the uploaded image.
 */
public class RmImageSpan extends ImageSpan {

    public RmImageSpan(Context context, Bitmap bitmap, Uri imageUri) {
        super(EmbedSpan.toDrawable(context, bitmap), imageUri.toString());
    }
}
