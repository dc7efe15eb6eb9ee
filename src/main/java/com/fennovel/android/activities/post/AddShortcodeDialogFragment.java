/*
 * Shows a two-item choice for a URL in the post editor, embed or open, and
 * ShortcodeDialogClickListener handles the clicks. Callers must set the context, url and span
 * context through the setters before the dialog is used. Opening the URL launches a browser
 * intent. Embedding shows a loading dialog on the EditPostActivity and sends the URL to the
 * scraper service; ScrapeResultCallback then receives the editor, the URL and the span context.
 * Each dismissal tells the span context that the dialog is no longer visible.
 */
package com.fennovel.android.activities.post;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.scraper.RMScraperServices;
import com.fennovel.android.text.style.IExpanderUrl;
import com.fennovel.android.views.RichEditText;

public class AddShortcodeDialogFragment extends DialogFragment
        implements DialogInterface.OnDismissListener {

    RichEditText richEditText;
    Context context;
    String url;
    IExpanderUrl spanContext;
    /**
     * Shared by all instances and created on first use by getPaint; it is not tied to any one
     * dialog.
     */
    static Paint paint;

    // Lazily creates the shared paint
    static Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        return paint;
    }

    // Opens the url in the browser and closes the dialog
    static void openUrl(AddShortcodeDialogFragment fragment) {
        Uri uri = Uri.parse(fragment.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tags the intent with this app's package name as the browser application id, so a browser
        // that honors that extra can reuse one tab for this app.
        intent.putExtra("com.android.browser.application_id", fragment.context.getPackageName());
        fragment.context.startActivity(intent);
        // onDismiss makes this same call again when the dismiss below runs.
        fragment.spanContext.updateIsDialogVisible(false);
        fragment.dismiss();
    }

    public IExpanderUrl getSpanContext() {
        return spanContext;
    }

    public void setSpanContext(IExpanderUrl s) {
        spanContext = s;
    }

    /**
     * Returns the context given to setContext, not the one the fragment is attached to, and is
     * null until setContext has been called.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context c) {
        context = c;
    }

    public RichEditText getRichEditText() {
        return richEditText;
    }

    public void setRichEditText(RichEditText richEditText) {
        this.richEditText = richEditText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // onCreateDialog has already run at this point, so getDialog() returns the dialog built
        // there.
        getDialog().setCanceledOnTouchOutside(true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence[] items = new CharSequence[]{getString(R.string.embed_the_url),
                getString
                        (R.string.open_the_url)};
        // The listener receives the item index: 0 for the embed text and 1 for the open text, in
        // the order of the array.
        builder.setItems(items, new ShortcodeDialogClickListener(this));
        Dialog dialog = builder.create();
        return dialog;
    }

    public void embedUrl(final RichEditText richEditText) {

        // Copied into finals so the request keeps these values even if the setters change the
        // fields before the scrape returns; context must be an EditPostActivity for the cast
        // below.
        final String url = this.url;
        final IExpanderUrl spanContext = this.spanContext;

        ((EditPostActivity) context).showDialog("Loading...");
        // The scrape runs asynchronously through a service built from the shared REST adapter; the
        // loading dialog is shown first so it covers the whole request.
        RebelfitAdapter.getRestAdapter().create(RMScraperServices.RMScraperService.class).scrap(url, new ScrapeResultCallback(this, richEditText, url, spanContext));

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((IExpanderUrl) spanContext).updateIsDialogVisible(false);
        // spanContext must be set before any dismissal, because the line above calls it without a
        // null check.
        super.onDismiss(dialog);
    }
}
