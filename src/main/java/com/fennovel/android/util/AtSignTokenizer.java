package com.fennovel.android.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Tokenizer for @-mentions: a token is the text after an "@" up to the next space. The "@" itself
 * is not part of the token, so a picked suggestion replaces only the name after it.
 */
public class AtSignTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    /**
     * Walks back from the cursor to the "@" that opens the token. When a space or the start of the
     * text comes first, there is no mention to complete and the cursor itself is returned.
     */
    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != '@') {
            if (text.charAt(i - 1) == ' ') {
                return cursor;
            }
            i--;
        }
        return i > 0 ? i : cursor;
    }

    /**
     * Example: in "abc def" from 0 the token ends at 3; with no space it ends at the text's end.
     */
    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        for (int i = cursor; i < len; i++) {
            if (text.charAt(i) == ' ') {
                return i;
            }
        }
        return len;
    }

    /**
     * Appends a space after the picked name, unless it already ends with one. Spans on the text are
     * kept.
     */
    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        }
        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + " ");
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
            return sp;
        }
        return text + " ";
    }
}
