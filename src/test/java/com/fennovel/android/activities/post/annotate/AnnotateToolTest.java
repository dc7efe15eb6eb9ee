package com.fennovel.android.activities.post.annotate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: strokes and text drawn over an image, with undo and redo, are what the drawing replays
 * into the image; Done returns the annotated PNG at the image's own size to the image editor.
 */
@RunWith(StubServerRunner.class)
public class AnnotateToolTest {

    @Test
    public void drawingAndTextAreSavedIntoTheImage() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crane.png");
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(java.awt.Color.BLUE);
        paint.fillRect(0, 0, 200, 100);
        ImageIO.write(image, "png", source);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AnnotateToolActivity.class)
                .setData(Uri.fromFile(source)).putExtra(AnnotateToolActivity.MODE_ARG, AnnotateToolActivity.Mode.DRAWING.name());
        AnnotateToolActivity tool = Robolectric.buildActivity(AnnotateToolActivity.class, open).setup().get();
        assertTrue(tool.brushBtn.isChecked());
        // The image loads and closes the progress dialog. Robolectric draws no frames, so the
        // next frame's pre-draw is dispatched here; the drawing area then takes the image's size.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tool.drawingArea.getViewTreeObserver().dispatchOnPreDraw();
        TestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return tool.drawingView.getWidth() == 200 && tool.drawingView.getHeight() == 100;
        });
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.annotate_default_color);

        // Robolectric's legacy graphics draw no strokes into pixels; they describe each path drawn
        // into a bitmap, and each canvas keeps the text drawn on it.
        touch(tool.drawingView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(tool.drawingView, MotionEvent.ACTION_MOVE, 120, 20);
        touch(tool.drawingView, MotionEvent.ACTION_UP, 120, 20);
        Canvas drawing = ReflectionHelpers.getField(tool.drawingView, "drawingCanvas");
        assertEquals(red, shadowOf(drawing).getDrawnPathPaint(0).getColor());
        String stroke = "Path [Point(20.0,20.0,MOVE_TO), Point(120.0,20.0,LINE_TO)]";
        assertEquals(stroke, drawn(tool.drawingView));
        tool.findViewById(R.id.undoBtn).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals("", drawn(tool.drawingView));
        tool.findViewById(R.id.redoBtn).performClick();
        assertEquals(stroke, drawn(tool.drawingView));

        // Text mode: a tap opens the text box, and Done draws its text where it stands.
        TestSupport.idleUntil(() -> true);
        tool.textBtn.performClick();
        assertFalse(tool.drawingView.isDrawingEnabled());
        touch(tool.drawingView, MotionEvent.ACTION_DOWN, 10, 60);
        assertEquals(View.VISIBLE, tool.addTextView.getVisibility());
        tool.addTextView.editText.setText("WWW");
        tool.addTextView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, tool.addTextView.getVisibility());
        ShadowCanvas.TextHistoryEvent text = shadowOf(drawing).getDrawnTextEvent(0);
        assertEquals("WWW", text.text);
        // The text sits where the box was opened, at (10, 60).
        assertEquals(10, text.x, 1);
        assertEquals(60, text.y, 1);

        // Done saves the decoded image at its own size.
        TestSupport.idleUntil(() -> true);
        tool.doneBtn.performClick();
        TestSupport.idleUntil(tool::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
        BufferedImage saved = ImageIO.read(new File(shadowOf(tool).getResultIntent().getData().getPath()));
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.BLUE, saved.getRGB(140, 50));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** What the drawing view replays onto an image of its size, as Done's save does. */
    private static String drawn(DrawingView view) {
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        return shadowOf(view.applyDrawingToBitmap(image)).getDescription();
    }
}
