package com.fennovel.android.util;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link in a comment that reports its text and URL to a listener instead of opening the URL.
 * An instance made with the no-argument constructor only serves as the converter that turns the
 * URLSpans of a text into mention spans (see RichTextUtils.replaceAll).
 */
public class MentionClickableSpan extends ClickableSpan
        implements RichTextUtils.SpanConverter<URLSpan, MentionClickableSpan, MentionClickableSpan.OnClickListener> {

    /**
     * Told the linked text, for example "@somesite", and the link's URL.
     */
    public interface OnClickListener {
        void onClick(String mention, String url);
    }

    private final String mention;
    private final String url;
    private final OnClickListener listener;

    public MentionClickableSpan() {
        this(null, null, null);
    }

    MentionClickableSpan(String mention, String url, OnClickListener listener) {
        this.mention = mention;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public MentionClickableSpan convert(CharSequence text, URLSpan span, OnClickListener listener) {
        return new MentionClickableSpan(text.toString(), span.getURL(), listener);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(mention, url);
        }
    }
}
