package com.fennovel.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fennovel.android.text.style.EmbedSpan;
import com.fennovel.android.text.style.IconExpanderSpan;
import com.fennovel.android.text.style.RmImageSpan;
import com.fennovel.android.util.BitmapUtils;
import com.fennovel.android.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

/**
 * The post body editor: bold, italic, underline and strikethrough on the selection or on the text
 * typed next, images from the device, and the body as HTML for the server.
 */
public class RichEditText extends EditText {

    public enum RmSpan {BOLD, ITALIC, UNDERLINE, STRIKETHROUGH}

    /**
     * Told the formatting at the cursor or selection each time it moves, so toggles can follow.
     */
    public interface OnUpdateFormattingListener {
        void updateToggle(RmSpan spanType, boolean activeSpan);
    }

    /**
     * While false, set text keeps its own formatting, typed text gets no styles and selection
     * changes are not reported.
     */
    public boolean isToggleEnabled = true;

    private OnUpdateFormattingListener onUpdateFormattingListener;
    /**
     * Styles given to the text typed next. They follow the character before the cursor and the
     * toggles.
     */
    private final EnumSet<RmSpan> activeStyles = EnumSet.noneOf(RmSpan.class);
    /**
     * Set while the listener is told the formatting, so toggles it sets back change nothing.
     */
    private boolean reportingFormatting;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TypedTextStyler());
    }

    public void setOnUpdateFormattingListener(OnUpdateFormattingListener listener) {
        this.onUpdateFormattingListener = listener;
    }

    /**
     * Turns a style on or off for the selection, and for the text typed next.
     */
    public void toggleEffect(RmSpan spanType, boolean enable) {
        if (reportingFormatting) return;

        if (enable) {
            activeStyles.add(spanType);
        } else {
            activeStyles.remove(spanType);
        }
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || start == end) return;

        // Removing first keeps one span per style over the selection.
        removeStyle(spanType, start, end);
        if (enable) {
            getText().setSpan(newStyleSpan(spanType), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Removes every style from the selection, or from the text typed next when nothing is
     * selected, and reports all styles off.
     */
    public void clearSelectedSpan() {
        activeStyles.clear();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start >= 0 && start < end) {
            for (RmSpan type : RmSpan.values()) {
                removeStyle(type, start, end);
            }
        }
        if (onUpdateFormattingListener != null) {
            reportingFormatting = true;
            for (RmSpan type : RmSpan.values()) {
                onUpdateFormattingListener.updateToggle(type, false);
            }
            reportingFormatting = false;
        }
    }

    /**
     * Puts the image in place of the selection, or at the cursor.
     */
    public void handleImageIntoSpan(Uri imageUri) {
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        handleImageIntoSpan(imageUri, start, end, false);
    }

    /**
     * Decodes the image to at most the body's width and shows it as one character. With
     * replaceImage the image at start is swapped for it and the text stays as it is; otherwise
     * the text from start to end is replaced. An image that can't be read changes nothing.
     */
    public void handleImageIntoSpan(Uri imageUri, int start, int end, boolean replaceImage) {
        // Plain paths, such as "/sdcard/a.jpg", are read as files.
        Uri uri = imageUri.getScheme() == null ? Uri.fromFile(new File(imageUri.getPath())) : imageUri;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        BitmapUtils.CustomBitmap image;
        try {
            image = BitmapUtils.rotateBitmapFromStream(getContext().getContentResolver().openInputStream(uri),
                    uri.toString(), width, width, true, false);
        } catch (FileNotFoundException e) {
            Utils.printOrSendException(e);
            return;
        }
        if (image.bitmap == null) return;

        RmImageSpan span = new RmImageSpan(getContext(), image.bitmap, uri);
        Editable text = getText();
        if (replaceImage) {
            for (RmImageSpan old : text.getSpans(start, start, RmImageSpan.class)) {
                if (text.getSpanStart(old) == start) {
                    text.removeSpan(old);
                }
            }
        } else {
            text.replace(start, end, "\ufffc");
            setSelection(start + 1);
        }
        text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The body as HTML. Device images become img tags whose src and android-src are the local
     * URI, embeds become their raw shortcode, and link icons are left out.
     */
    public String toHtml() {
        SpannableStringBuilder text = new SpannableStringBuilder(getText());
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        // Replaced from the end, so the positions of the earlier spans stay valid.
        Arrays.sort(spans, new SpanStartComparator(text));
        List<String> replacements = new ArrayList<>();
        for (int i = spans.length - 1; i >= 0; i--) {
            Object span = spans[i];
            String html;
            if (span instanceof RmImageSpan) {
                String source = ((RmImageSpan) span).getSource();
                html = "<img src=\"" + source + "\" android-src=\"" + source + "\">";
            } else if (span instanceof EmbedSpan) {
                html = ((EmbedSpan) span).getHtmlRaw();
            } else if (span instanceof IconExpanderSpan) {
                html = "";
            } else {
                continue;
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span whose character went with an earlier replacement is no longer in the text.
            if (start < 0) continue;
            text.removeSpan(span);
            // Html.toHtml escapes markup, so a plain token stands in and is swapped afterwards.
            text.replace(start, end, token(replacements.size()));
            replacements.add(html);
        }
        String html = Html.toHtml(text);
        for (int i = 0; i < replacements.size(); i++) {
            html = html.replace(token(i), replacements.get(i));
        }
        return html;
    }

    @Override protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Also called while TextView is built, before the listener can be set.
        if (onUpdateFormattingListener == null || !isToggleEnabled) return;

        reportingFormatting = true;
        for (RmSpan type : RmSpan.values()) {
            boolean active = isStyleActive(type, Math.min(selStart, selEnd), Math.max(selStart, selEnd));
            if (active) {
                activeStyles.add(type);
            } else {
                activeStyles.remove(type);
            }
            onUpdateFormattingListener.updateToggle(type, active);
        }
        reportingFormatting = false;
    }

    // At a cursor, whether the character before it has the style; otherwise whether one span of it
    // covers the whole selection.
    private boolean isStyleActive(RmSpan type, int start, int end) {
        Editable text = getText();
        if (start < 0) return false;
        if (start == end) {
            if (start == 0) return false;
            start--;
        }
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (isStyleSpan(span, type) && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    // Takes the style off start..end, keeping it on the parts of its spans outside that range
    private void removeStyle(RmSpan type, int start, int end) {
        Editable text = getText();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!isStyleSpan(span, type)) continue;
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newStyleSpan(type), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newStyleSpan(type), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static boolean isStyleSpan(Object span, RmSpan type) {
        switch (type) {
            case BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case UNDERLINE:
                // Only plain underlines: input methods underline the word being composed with
                // their own spans.
                return span.getClass() == UnderlineSpan.class;
            default:
                return span.getClass() == StrikethroughSpan.class;
        }
    }

    private static Object newStyleSpan(RmSpan type) {
        switch (type) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case UNDERLINE:
                return new UnderlineSpan();
            default:
                return new StrikethroughSpan();
        }
    }

    private static String token(int index) {
        return "[[rm-span-" + index + "]]";
    }

    /**
     * Gives typed or pasted text the active styles, and takes the others off it.
     */
    private final class TypedTextStyler implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isToggleEnabled || count == 0) return;

            for (RmSpan type : RmSpan.values()) {
                removeStyle(type, start, start + count);
                if (activeStyles.contains(type)) {
                    getText().setSpan(newStyleSpan(type), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Orders spans by where they start in the text.
     */
    private static final class SpanStartComparator implements Comparator<Object> {
        private final Spanned text;

        SpanStartComparator(Spanned text) {
            this.text = text;
        }

        @Override public int compare(Object a, Object b) {
            return text.getSpanStart(a) - text.getSpanStart(b);
        }
    }
}
