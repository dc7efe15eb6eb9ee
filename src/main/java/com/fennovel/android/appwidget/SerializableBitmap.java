package com.fennovel.android.appwidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializes the bitmap as JPEG at quality 50. The recovered image is lossy and has no alpha.
 */
public class SerializableBitmap implements Serializable {
    private static final long serialVersionUID = -1183506705931042222L;

    public Bitmap bitmap;

    public SerializableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void writeObject(ObjectOutputStream out) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bytes = baos.toByteArray();
        // No length prefix is written, so the reader consumes bytes until the stream ends.
        out.write(bytes, 0, bytes.length);
    }

    private void readObject(ObjectInputStream in) throws IOException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c = 0;
        while ((c = in.read()) != -1) {
            out.write(c);
        }
        byte[] imageBytes = out.toByteArray();
        // decodeByteArray gives null when the bytes are not a decodable image.
        bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        out.close();
    }
}
