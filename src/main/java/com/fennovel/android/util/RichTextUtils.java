package com.fennovel.android.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * Swaps the spans of one type in a text for spans built from them.
 */
public class RichTextUtils {

    private RichTextUtils() {}

    /**
     * Builds the span that replaces one span of the source type. text is the part of the text the
     * span covers; listener is handed on unchanged.
     */
    public interface SpanConverter<A, B, L> {
        B convert(CharSequence text, A span, L listener);
    }

    /**
     * Returns a copy of original where every span of sourceType is replaced, over the same range
     * and with the same flags, by the converter's span. Other spans are kept.
     */
    public static <A, B, L> Spannable replaceAll(Spanned original, Class<A> sourceType, SpanConverter<A, B, L> converter, L listener) {
        SpannableString result = new SpannableString(original);
        A[] spans = result.getSpans(0, result.length(), sourceType);
        for (A span : spans) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            result.setSpan(converter.convert(result.subSequence(start, end), span, listener), start, end, flags);
        }
        return result;
    }
}
