/*
 * Image helpers around the Fresco pipeline: cropping a bitmap to a circle, reading the screen
 * width, building an aspect-ratio listener for a SimpleDraweeView and fetching an action bar icon.
 * Two postprocessors are included, one that blurs an image and one that scales it to a fixed
 * width. Fresco calls their process methods with the decoded bitmap. loadActionBarIcon hands the
 * decoded result to an ActionBarIconSubscriber on the AsyncTask thread pool.
 */
package com.fennovel.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {

    // Scales the bitmap to a size x size square and crops it to a circle
    static Bitmap getCircularBitmap(Bitmap bitmap, int size) {
        // The output takes the source's config; the source is stretched to size x size without
        // filtering, so its aspect ratio is not kept.
        Bitmap output = Bitmap.createBitmap(size, size, bitmap.getConfig());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, false);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Example: size 100 gives a circle of radius 50 centred at (50, 50), touching all four
        // edges.
        float radius = size / 2.0F;
        canvas.drawCircle(radius, radius, radius, paint);
        // createScaledBitmap can return the source itself when the size already matches, and that
        // bitmap belongs to the caller, so only a new copy is recycled.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return output;
    }

    /**
     * Width in pixels of the default display, as reported by Display.getSize.
     */
    public static int getWidthScreen(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static BaseControllerListener<ImageInfo> getAdjustableControllerListener(SimpleDraweeView draweeView) {
        return new AspectRatioImageListener(draweeView);
    }

    public static void loadActionBarIcon(String url, int size, boolean useActive, AppCompatActivity activity) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        // The decoded image arrives asynchronously; the subscriber gets the URL, size and
        // useActive flag.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, activity);
        dataSource.subscribe(new ActionBarIconSubscriber(useActive, size, activity, url), AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class BlurPostprocessor extends BasePostprocessor {

        private Context context;

        public BlurPostprocessor(Context context) {
            this.context = context;
        }

        @Override
        public void process(Bitmap destination, Bitmap source) {
            // KitKat and later pass both bitmaps and the stored context to BitmapUtils.blur with
            // radius 25. Older versions copy the source into the destination pixel by pixel, then
            // call BitmapUtils.fastblur with radius 25.
            if (Utils.hasKitKat()) {
                BitmapUtils.blur(destination, source, 25.0F, context);
            }
            else {
                for (int x = 0; x < destination.getWidth(); x++) {
                    for (int y = 0; y < destination.getHeight(); y++) {
                        destination.setPixel(x, y, source.getPixel(x, y));
                    }
                }
                BitmapUtils.fastblur(destination, source, 25);
            }
        }

        @Override
        public String getName() {
            return "blurPostprocessor";
        }
    }

    public static class HeightVariablePostprocessor extends BasePostprocessor {

        /**
         * Target width in pixels; the height is derived per image.
         */
        int width;

        public HeightVariablePostprocessor(int width) {
            super();
            this.width = width;
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            // Example: an 800 x 600 source with width 400 gives ratio 0.75 and a 400 x 300 output;
            // the int cast truncates any fractional height.
            float ratio = (float) sourceBitmap.getHeight() / (float) sourceBitmap.getWidth();
            int width = this.width;
            int height = (int) (ratio * this.width);

            final CloseableReference<Bitmap> bitmapRef =
                    bitmapFactory.createBitmap(width, height);
            try {
                Bitmap destBitmap = bitmapRef.get();
                Canvas canvas = new Canvas(destBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);

                // A null source rect draws the whole source scaled into the destination rect, with
                // filtering and dithering smoothing the resize.
                canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, width, height), paint);

                // The returned clone holds its own reference, so closing bitmapRef in finally does
                // not free the bitmap; if drawing throws, that close frees it.
                return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
                CloseableReference.closeSafely(bitmapRef);
            }
        }

        @Override
        public String getName() {
            return "heightVariablePostprocessor";
        }
    }
}
