package com.fennovel.android.text.style;

import android.support.v4.app.FragmentActivity;
import android.text.style.URLSpan;
import android.view.View;

import com.fennovel.android.activities.post.AddShortcodeDialogFragment;
import com.fennovel.android.views.RichEditText;

/**
 * A link in the post body. A tap offers to embed the URL or open it, instead of opening it at
 * once. It stays a URLSpan, so the body's HTML keeps it as a link.
 */
public class ExpanderUrlSpan extends URLSpan implements IExpanderUrl {

    private final FragmentActivity activity;
    /**
     * Set while this link's dialog is showing, so repeated taps open only one.
     */
    private boolean isDialogVisible;

    public ExpanderUrlSpan(FragmentActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    /**
     * The widget is the body the span lives in, a RichEditText.
     */
    @Override public void onClick(View widget) {
        if (isDialogVisible) return;

        AddShortcodeDialogFragment dialog = new AddShortcodeDialogFragment();
        dialog.setContext(activity);
        dialog.setUrl(getURL());
        dialog.setSpanContext(this);
        dialog.setRichEditText((RichEditText) widget);
        isDialogVisible = true;
        dialog.show(activity.getSupportFragmentManager(), "shortcode_dialog");
    }

    @Override public void updateIsDialogVisible(boolean isDialogVisible) {
        this.isDialogVisible = isDialogVisible;
    }
}
