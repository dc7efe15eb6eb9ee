/*
 * Writes the drawable of the first image span to a temporary bitmap file off the UI thread while
 * an indeterminate progress dialog shows. Then it opens the image editor for a result with that
 * file path and the text position.
 */
package com.fennovel.android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.fennovel.android.R;
import com.fennovel.android.activities.post.ImageEditorActivity;
import com.fennovel.android.text.style.RmImageSpan;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.Utils;

public class PrepareImageAsyncTask extends AsyncTask<String, String, String> {

    private String imagePath;

    /**
     * Only the first span is used, so the array must not be empty.
     */
    private final RmImageSpan[] spans;
    private final int charPosition;

    private final Context context;
    private ProgressDialog progressDialog;

    public PrepareImageAsyncTask(RmImageSpan[] spans, int charPosition, Context context) {
        this.spans = spans;
        this.charPosition = charPosition;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.preparing_image));
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Runs on the background thread; the path travels to onPostExecute through the field, and
        // the returned value is null.
        imagePath = Utils.getTemporalBitmapFilePath(Utils.drawableToBitmap(spans[0].getDrawable()));

        return null;
    }

    @Override
    public void onPostExecute(String resultCode) {
        Intent intent = new Intent(context, ImageEditorActivity.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("char_position", charPosition);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The context must be an Activity, or the cast fails.
        if (context != null) ((Activity) context).startActivityForResult(intent, 2234);
    }

}
