/*
 * Screen for annotating an image: the picture at the intent's data Uri is shown in a Fresco view,
 * with a DrawingView over it that takes brush strokes and text. Two modes switch between drawing
 * and placing text. In text mode a touch on the drawing view opens AddTextView, whose Done action
 * comes back through onTextEditDone and is drawn as text. One colour is shared by the brush, the
 * text editor and the colour button. When the user finishes, the full-size source image is fetched
 * again through the image pipeline. SaveImageTask replays the drawing onto a copy of that image at
 * the image's own scale, writes it as a PNG in the cache directory and returns the file's Uri as
 * the activity result.
 */
package com.fennovel.android.activities.post.annotate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.R;
import com.fennovel.android.util.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AnnotateToolActivity extends Activity implements AddTextView.TextEditDoneListener {

    /**
     * Intent extra naming the starting mode. It is compared case-insensitively against Mode.TEXT's
     * name, and any other value, including a missing one, starts in drawing mode.
     */
    public static final String MODE_ARG = "MODE_ARG";
    @Bind(R.id.drawingView) public DrawingView drawingView;
    @Bind(R.id.addTextView) public AddTextView addTextView;
    @Bind(R.id.colorBtn) public ImageButton colorBtn;
    @Bind(R.id.textBtn) public ToggleButton textBtn;
    @Bind(R.id.brushBtn) public ToggleButton brushBtn;
    @Bind(R.id.doneBtn) public TextView doneBtn;
    @Bind(R.id.srcImage) SimpleDraweeView srcImageView;
    @Bind(R.id.drawingArea) RelativeLayout drawingArea;
    /**
     * Read by onDrawingViewTouch to decide whether a touch opens the text editor.
     */
    private Mode currentMode;
    private int currentColor;
    private Uri sourceUri;

    public enum Mode {
        DRAWING,
        TEXT
    }

    /**
     * Gives code outside the instance access to the private setColor.
     */
    static void applyColor(AnnotateToolActivity activity, int color) {
        activity.setColor(color);
    }

    // Sizes the drawing area to the image, scaled down to fit the image view if the image is larger
    static void resizeDrawingArea(AnnotateToolActivity activity, int width, int height) {
        int measuredHeight = activity.srcImageView.getMeasuredHeight();
        int measuredWidth = activity.srcImageView.getMeasuredWidth();
        if (height > measuredHeight || width > measuredWidth) {
            if ((float) measuredHeight / height <= (float) measuredWidth / width) {
                width = width * measuredHeight / height;
                height = measuredHeight;
            } else {
                height = height * measuredWidth / width;
                width = measuredWidth;
            }
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) activity.drawingArea.getLayoutParams();
        // Passing 0 as the anchor clears the BELOW and ABOVE rules, so the explicit width and
        // height set next are not overridden by stretching between sibling views.
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        layoutParams.width = width;
        layoutParams.height = height;
        activity.drawingArea.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.annotate_tool);
        ButterKnife.bind(this);

        sourceUri = getIntent().getData();
        ProgressDialog progress = ProgressDialog.show(this, "",
                getResources().getString(R.string.annotate_loading));
        // The listener gets the progress dialog so that it can act on it when loading ends, since
        // nothing else here dismisses it.
        ImageLoadListener listener = new ImageLoadListener(this, progress);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(sourceUri)
                .build();
        srcImageView.setController(controller);

        String modeStr = getIntent().getStringExtra(MODE_ARG);
        if (Mode.TEXT.name().equalsIgnoreCase(modeStr)) {
            setMode(Mode.TEXT);
        } else {
            setMode(Mode.DRAWING);
        }

        setColor(getResources().getColor(R.color.annotate_default_color));

        addTextView.setDoneListener(this);
        // Gives the drawing view the edit text's paint, so text drawn onto the canvas uses the
        // same typeface and size as the text typed into the editor.
        drawingView.setupTextOptions(addTextView.editText.getPaint());

        Typeface doneBtnTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        doneBtn.setTypeface(doneBtnTypeface);
    }

    /**
     * Any open text editor is hidden on every mode change, including a switch to the mode already
     * active. The two toggle buttons are set explicitly so that exactly one stays checked.
     */
    private void setMode(Mode mode) {
        currentMode = mode;
        addTextView.hide();

        switch (mode) {
            case DRAWING: {
                brushBtn.setChecked(true);
                textBtn.setChecked(false);
                drawingView.setDrawingEnabled(true);
                break;
            }
            case TEXT: {
                brushBtn.setChecked(false);
                textBtn.setChecked(true);
                drawingView.setDrawingEnabled(false);
                break;
            }
        }
    }

    @OnClick(R.id.brushBtn)
    public void onBrushBtnClick(View view) {
        setMode(Mode.DRAWING);
    }

    @OnClick(R.id.textBtn)
    public void onTextBtnClick(View view) {
        setMode(Mode.TEXT);
    }

    @OnClick(R.id.colorBtn)
    public void onColorBtnClick(View view) {
        new AmbilWarnaDialog(this, currentColor, new ColorPickerListener(this)).show();
    }

    @OnClick(R.id.undoBtn)
    public void onUndoBtnClick(View view) {
        drawingView.undo();
    }

    @OnClick(R.id.redoBtn)
    public void onRedoBtnClick(View view) {
        drawingView.redo();
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelBtn() {
        finish();
    }

    @OnClick(R.id.doneBtn)
    public void onDoneBtn() {
        // The source is requested again, not taken from the on-screen view, so that the drawing is
        // applied to the decoded image at its own resolution and not at display size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(sourceUri)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(request, this);

        // The subscriber is notified on the thread-pool executor, not the main thread.
        dataSource.subscribe(new MainBitmapSubscriber(this),
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnTouch(R.id.drawingView)
    public boolean onDrawingViewTouch(View view, MotionEvent motionEvent) {
        // Only the first touch while the editor is hidden places it. While it is open, touches
        // fall through to the drawing view, which ignores them in text mode because drawing is
        // disabled.
        if (currentMode == Mode.TEXT && addTextView.getVisibility() != View.VISIBLE) {
            addTextView.show(motionEvent.getX(), motionEvent.getY());
            return true;
        }
        return false;
    }

    @Override
    public void onTextEditDone(String text, float positionX, float positionY) {
        drawingView.drawText(text, positionX, positionY);
        addTextView.hide();
    }

    private void setColor(int color) {
        currentColor = color;
        // getCurrent picks the drawable for the button's current state, and that drawable must be
        // a GradientDrawable, or the cast fails.
        GradientDrawable shape = (GradientDrawable)
                colorBtn.getDrawable().getCurrent();
        shape.setColor(color);
        drawingView.setPaintColor(color);
        addTextView.setTextColor(color);
    }

    /**
     * Holds the activity only weakly, so a task running in the background does not keep a finished
     * activity alive. Every step checks that the activity is still there before using it.
     */
    final static class SaveImageTask extends AsyncTask<Bitmap, Void, Uri> {

        private final WeakReference<AnnotateToolActivity> activityRef;
        ProgressDialog progressDialog;

        SaveImageTask(AnnotateToolActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            Activity activity = activityRef.get();
            if (activity != null) {
                String message = activity.getString(R.string.annotate_saving);
                // The progress dialog is shown through runOnUiThread, so it goes up on the main
                // thread whatever thread this runs on.
                activity.runOnUiThread(new ShowProgressRunnable(this, activity, message));
            }
        }

        @Override
        protected final Uri doInBackground(Bitmap[] params) {
            Uri imageUri = null;
            Bitmap bitmap = params[0];

            if (bitmap != null) {
                AnnotateToolActivity activity = activityRef.get();
                if (activity != null) {
                    // The merged copy is recycled once it has been written. The input bitmap is
                    // left to whoever supplied it.
                    Bitmap newBitmap = activity.drawingView.applyDrawingToBitmap(bitmap);
                    imageUri = saveBitmapToFile(newBitmap);
                    newBitmap.recycle();
                }
            }

            return imageUri;
        }

        @Override
        protected final void onPostExecute(Uri imageUri) {
            AnnotateToolActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // When saving fails or the activity was lost, no result is set here, so the activity
            // keeps whatever result it had before.
            if (imageUri != null) {
                Intent intent = new Intent();
                intent.setData(imageUri);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.runOnUiThread(new DismissAndFinishRunnable(this, activity));
        }

        private Uri saveBitmapToFile(Bitmap bitmap) {
            FileOutputStream out = null;
            AnnotateToolActivity activity = activityRef.get();
            Uri imageUri;
            try {
                // createTempFile adds a unique part to the name, so repeated saves do not
                // overwrite each other in the cache directory.
                File temp = File.createTempFile("annotate_tmp", ".png", activity.getCacheDir());
                out = new FileOutputStream(temp);
                // PNG is lossless, and the PNG encoder ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                imageUri = Uri.fromFile(temp);
            } catch (IOException ex) {
                Log.e("AnnotateTool", "Saving result to tmp file failed");
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // A failed close is only logged, and the Uri of the written file is still
                        // returned.
                        Log.w("AnnotateTool", "FileOutputStream close failed");
                    }
                }
            }
            return imageUri;
        }
    }
}
