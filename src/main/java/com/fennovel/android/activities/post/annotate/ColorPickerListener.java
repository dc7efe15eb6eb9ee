/*
 * Receives the result of an AmbilWarnaDialog color picker: on OK the chosen color goes to
 * AnnotateToolActivity.applyColor together with the activity, and cancelling does nothing.
 */
package com.fennovel.android.activities.post.annotate;

import yuku.ambilwarna.AmbilWarnaDialog;

final class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final AnnotateToolActivity activity;

    ColorPickerListener(AnnotateToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        AnnotateToolActivity.applyColor(activity, color);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
        // nothing to do
    }
}
