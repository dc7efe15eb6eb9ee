/*
 * Builds the image editor's filters: four express their effect as a ColorMatrix and pass it to
 * applyColorMatrix, which draws the source through that color filter onto a blank bitmap. The
 * vignette instead copies the source and paints a radial shadow over it.
 */
package com.fennovel.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Photo filters for the image editor. Each returns a new ARGB_8888 bitmap of the source's size and
 * leaves the source untouched.
 */
public class ImageFiltersUtils {

    private ImageFiltersUtils() {}

    public static Bitmap getGrayScale(Bitmap src, Context context) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted gray and leaves alpha unchanged.
        matrix.setSaturation(0);
        return applyColorMatrix(src, matrix);
    }

    public static Bitmap getInvert(Bitmap src) {
        // Each color channel becomes 255 minus itself, e.g. red 40 turns into 215, while alpha
        // passes through.
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /**
     * Gray first, then tinted brown.
     */
    public static Bitmap getSepia(Bitmap src) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        // postConcat applies the tint after the gray step, so a gray of 200 ends as 200, 190, 164.
        matrix.postConcat(tint);
        return applyColorMatrix(src, matrix);
    }

    /**
     * Warms the picture: more red, less blue.
     */
    public static Bitmap getTemperature(Bitmap src) {
        // The offsets are added and the results clamped to 0..255, e.g. red 240 becomes 255 and
        // blue 20 becomes 0.
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                1, 0, 0, 0, 30,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, -30,
                0, 0, 0, 1, 0}));
    }

    /**
     * Darkens the corners: clear in the middle, shading to 70% black at the corners.
     */
    public static Bitmap getVignette(Bitmap src, Context context) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        // The radius reaches the corners, e.g. a 6 by 8 image gives 5.
        float radius = (float) Math.hypot(width / 2f, height / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Math.max keeps the radius positive for an empty image; the stops at 0 and 0.5 leave the
        // inner half clear.
        paint.setShader(new RadialGradient(width / 2f, height / 2f, Math.max(radius, 1f),
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(179, 0, 0, 0)},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        return result;
    }

    private static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(src, 0, 0, paint);
        return result;
    }
}
