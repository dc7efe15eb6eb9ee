/*
 * A drawing surface for brush strokes and text that keeps each mark as a replayable action.
 * Finished marks are drawn into an off-screen bitmap the size of the view, and onDraw shows that
 * bitmap with the stroke in progress on top. Every stroke or text item is also recorded in
 * drawnActions, which lets undo and redo move actions between the two lists and rebuild the bitmap
 * from scratch. applyDrawingToBitmap replays the same actions onto a copy of another bitmap,
 * scaled by the width ratio, so the marks land in proportion on a larger image. Any new mark
 * clears the redo list.
 */
package com.fennovel.android.activities.post.annotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.android.R;

import java.util.LinkedList;

public class DrawingView extends View {

    /**
     * Created in onSizeChanged, so drawing into it through drawingCanvas only works once the view
     * has been laid out.
     */
    private Bitmap drawingBitmap;
    private Canvas drawingCanvas;
    private boolean drawingEnabled;
    private int paintColor = 0xff660000;
    /**
     * Order matters here, because actions are replayed from first to last, and undo and redo take
     * from the tail.
     */
    private LinkedList<DrawingAction> drawnActions = new LinkedList<>();
    private LinkedList<DrawingAction> undoneActions = new LinkedList<>();
    private Path currentPath = new Path();
    private Paint brushPaint = new Paint();
    /**
     * Replaced by setupTextOptions. textStrokePaint is copied from the paint set up in the
     * constructor, so it does not follow that replacement except for text size, which TextItem
     * copies in at draw time.
     */
    private Paint textPaint;
    private Paint textStrokePaint;
    private Paint bitmapPaint;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        brushPaint.setColor(paintColor);
        brushPaint.setAntiAlias(true);
        int brushStroke = getResources().getInteger(R.integer.annotate_brush_stroke_size);
        brushPaint.setStrokeWidth(brushStroke);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(paintColor);

        textStrokePaint = new Paint(textPaint);
        textStrokePaint.setStyle(Paint.Style.STROKE);
        int textStroke = getResources().getInteger(R.integer.annotate_text_stroke_size);
        textStrokePaint.setStrokeWidth(textStroke);
        // The outline is always white, whatever colour is chosen, so coloured text stays readable
        // against the image.
        textStrokePaint.setColor(0xffffffff);
        textStrokePaint.setAntiAlias(true);
        textStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        textStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    public void setupTextOptions(TextPaint textPaint) {
        this.textPaint = new Paint(textPaint);
        this.textPaint.setColor(paintColor);
    }

    /**
     * The colour only affects marks made from now on, because each action stores the colour it was
     * made with.
     */
    public void setPaintColor(int color) {
        paintColor = color;
        brushPaint.setColor(paintColor);
        textPaint.setColor(paintColor);
        invalidate();
    }

    /**
     * The bitmap is drawn straight into the canvas and not recorded as an action, so the next undo
     * or redo, which rebuilds from the history, removes it.
     */
    public void drawBitmap(Bitmap bitmap, float x, float y) {
        Canvas canvas = new Canvas(drawingBitmap);
        canvas.drawBitmap(bitmap, x, y, bitmapPaint);
        invalidate();
    }

    /**
     * x and y are the centre of the text, not its baseline start, and TextItem works out the
     * baseline.
     */
    public void drawText(String text, float x, float y) {
        TextItem action = new TextItem(x, y, text, paintColor);
        action.draw(drawingCanvas, 1.0f);
        invalidate();

        drawnActions.add(action);
        undoneActions.clear();
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        if (drawingBitmap != null) {
            drawingBitmap.recycle();
        }
        // The new bitmap starts empty. Existing history is only drawn back into it by the next
        // undo or redo.
        drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(currentPath, brushPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when drawing is disabled lets the touch go to other handlers, which text
        // mode relies on.
        if (!drawingEnabled) {
            return false;
        }

        float touchX = event.getX();
        float touchY = event.getY();

        // getAction is not masked here, so secondary-pointer events fall into the default branch
        // and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawingCanvas.drawPath(currentPath, brushPaint);
                // StrokeItem copies the path because currentPath is reset straight after and
                // reused for the next stroke.
                StrokeItem action = new StrokeItem(currentPath, paintColor);
                drawnActions.add(action);
                currentPath.reset();
                undoneActions.clear();
                break;
            default:
                return false;
        }

        invalidate();
        return true;
    }

    public Bitmap applyDrawingToBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            // Only the width ratio is used, so the same factor applies to both axes. For example,
            // a 1080-wide image over a 540-wide drawing gives 2.0, which doubles every coordinate,
            // stroke width and text size.
            float scale = (float) bitmap.getWidth() / drawingBitmap.getWidth();

            // Drawing goes onto a mutable ARGB_8888 copy, and the input bitmap is left unchanged.
            Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(newBitmap);
            for (DrawingAction action : drawnActions) {
                action.draw(canvas, scale);
            }
            return newBitmap;
        }
    }

    /**
     * Undo and redo do nothing when their list is empty. Otherwise the whole bitmap is cleared and
     * redrawn from drawnActions, because individual marks cannot be erased from it.
     */
    public void undo() {
        DrawingAction lastAction = drawnActions.pollLast();
        if (lastAction != null) {
            undoneActions.add(lastAction);
            redrawAll();
            invalidate();
        }
    }

    public void redo() {
        DrawingAction lastAction = undoneActions.pollLast();
        if (lastAction != null) {
            drawnActions.add(lastAction);
            redrawAll();
            invalidate();
        }
    }

    private void redrawAll() {
        // CLEAR mode wipes every pixel to transparent, not just painting over it.
        drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (DrawingAction action : drawnActions) {
            action.draw(drawingCanvas, 1.0f);
        }
    }

    private interface DrawingAction {
        void draw(Canvas canvas, float scale);
    }

    private final class TextItem implements DrawingAction {
        public float positionX;
        public float positionY;
        public String text;
        public int color;

        public TextItem(float positionX, float positionY, String text, int color) {
            this.positionX = positionX;
            this.positionY = positionY;
            this.text = text;
            this.color = color;
        }

        @Override
        public final void draw(Canvas canvas, float scale) {
            // Typeface and text size come from textPaint as it is at draw time, and only the
            // colour is fixed per item. Every size and width is multiplied by the scale.
            Paint tempTextPaint = new Paint(textPaint);
            tempTextPaint.setColor(color);
            tempTextPaint.setTextSize(textPaint.getTextSize() * scale);
            Paint tempTextStrokePaint = new Paint(textStrokePaint);
            tempTextStrokePaint.setTextSize(textPaint.getTextSize() * scale);
            tempTextStrokePaint.setStrokeWidth(textStrokePaint.getStrokeWidth() * scale);

            Rect bounds = new Rect();
            tempTextPaint.getTextBounds(text, 0, text.length(), bounds);
            float textWidth = tempTextPaint.measureText(text);
            // Centres the text on its stored point. With positionX 200, scale 2 and a scaled text
            // width of 120, x = 400 - 60 = 340. The baseline is put half the text's bounds height
            // below the centre point.
            float x = positionX * scale - (textWidth / 2);
            float y = positionY * scale + (bounds.height() / 2);
            canvas.drawText(text, x, y, tempTextPaint);

            Path stroke = new Path();
            // The white outline is drawn first and the fill on top of the same glyph outline, so
            // the outline shows only around the letters.
            tempTextPaint.getTextPath(text, 0, text.length(), x, y, stroke);
            canvas.drawPath(stroke, tempTextStrokePaint);
            canvas.drawPath(stroke, tempTextPaint);
        }
    }

    private final class StrokeItem implements DrawingAction {
        public Path path;
        public int color;

        public StrokeItem(Path path, int color) {
            this.path = new Path(path);
            this.color = color;
        }

        @Override
        public final void draw(Canvas canvas, float scale) {
            // Both the path and the paint are copied before scaling, because transform changes the
            // path in place and the stored path must stay at view resolution for later replays.
            Path tempPath = new Path(path);
            Paint tempPaint = new Paint(brushPaint);
            tempPaint.setStrokeWidth(brushPaint.getStrokeWidth() * scale);
            tempPaint.setColor(color);

            Matrix matrix = new Matrix();
            RectF rectF = new RectF();
            tempPath.computeBounds(rectF, true);
            // The scale is applied about the origin, so coordinates and stroke width grow
            // together, matching how text positions are scaled.
            matrix.setScale(scale, scale);
            tempPath.transform(matrix);

            canvas.drawPath(tempPath, tempPaint);
        }
    }
}
