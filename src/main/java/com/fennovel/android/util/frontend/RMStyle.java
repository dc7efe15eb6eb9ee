package com.fennovel.android.util.frontend;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.fennovel.android.R;

/**
 * The app's snackbars: white text on a background that tells the kind of message.
 */
public class RMStyle {

    private RMStyle() {}

    /**
     * ALERT for errors (red), CONFIRM for a finished action (green), INFO keeps the snackbar's
     * own dark background.
     */
    public enum RMSnackbarStyle {
        ALERT,
        CONFIRM,
        INFO
    }

    /**
     * A long snackbar for the message, not yet shown. view is any view of the screen, usually
     * android.R.id.content.
     */
    public static Snackbar RMSnackBar(View view, CharSequence message, RMSnackbarStyle style) {
        return applyStyle(Snackbar.make(view, message, Snackbar.LENGTH_LONG), style);
    }

    public static Snackbar RMSnackBar(View view, int messageResId, RMSnackbarStyle style) {
        return applyStyle(Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG), style);
    }

    private static Snackbar applyStyle(Snackbar snackbar, RMSnackbarStyle style) {
        View snackbarView = snackbar.getView();
        switch (style) {
            case ALERT:
                snackbarView.setBackgroundColor(snackbarView.getResources().getColor(R.color.red));
                break;
            case CONFIRM:
                snackbarView.setBackgroundColor(snackbarView.getResources().getColor(R.color.green));
                break;
            case INFO:
                break;
        }
        TextView text = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(Color.WHITE);
        }
        return snackbar;
    }
}
