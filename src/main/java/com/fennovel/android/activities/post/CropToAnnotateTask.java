/*
 * Crops the image and then opens the annotation screen. doInBackground takes the editor fragment's
 * cropped image, turns it into a file path through Utils and wraps that path as a file Uri.
 * onPostExecute then launches AnnotateToolActivity with that Uri and the chosen mode, and closes
 * the progress dialog it was given.
 */
package com.fennovel.android.activities.post;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.fennovel.android.activities.post.annotate.AnnotateToolActivity;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.Utils;

import java.io.File;

final class CropToAnnotateTask extends AsyncTask {
    final ImageEditorActivity imageEditorActivity;
    final AnnotateToolActivity.Mode mode;
    final ProgressDialog progressDialog;

    CropToAnnotateTask(ImageEditorActivity imageEditorActivity, AnnotateToolActivity.Mode mode, ProgressDialog progressDialog) {
        this.imageEditorActivity = imageEditorActivity;
        this.mode = mode;
        this.progressDialog = progressDialog;
    }

    protected final Uri doInBackground(Object[] params) {
        String filePath = Utils.getTemporalBitmapFilePath(imageEditorActivity.editFragment.getCroppedImage());
        return Uri.fromFile(new File(filePath));
    }

    @Override
    protected final void onPostExecute(Object uri) {
        // A null result skips the launch, but the dialog below is still dismissed, so it closes
        // whether or not the annotation screen opens.
        if (uri != null) {
            Intent intent = new Intent(imageEditorActivity, AnnotateToolActivity.class);
            intent.setData((Uri) uri);
            intent.putExtra("MODE_ARG", mode.name());
            // The mode is passed as its enum constant name, and the result returns to
            // imageEditorActivity under request code 2238.
            imageEditorActivity.startActivityForResult(intent, 2238);
        }
        progressDialog.dismiss();
    }
}
