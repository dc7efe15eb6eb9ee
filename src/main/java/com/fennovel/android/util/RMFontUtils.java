package com.fennovel.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.utils.FontVariants;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the app's fonts to views. Typefaces are loaded from the assets once and shared.
 */
public class RMFontUtils {

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private RMFontUtils() {}

    /**
     * Sets the variant's typeface on the view if it is a TextView (buttons and edit texts
     * included), or on every TextView below it if it is a ViewGroup. Bold text gets the variant's
     * bold font and italic text stays italic. A null view is ignored.
     */
    public static void setFont(Context context, View view, FontVariants variant) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(context, group.getChildAt(i), variant);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current != null ? current.getStyle() : Typeface.NORMAL;
            boolean bold = (style & Typeface.BOLD) != 0;
            textView.setTypeface(getTypeface(context, variant, bold), style & Typeface.ITALIC);
        }
    }

    /**
     * setFont for each of the views.
     */
    public static void setFont(Context context, View[] views, FontVariants variant) {
        for (View view : views) {
            setFont(context, view, variant);
        }
    }

    private static Typeface getTypeface(Context context, FontVariants variant, boolean bold) {
        String asset = bold ? variant.getBoldAsset() : variant.getRegularAsset();
        if (asset == null) {
            return bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(asset);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
                typefaces.put(asset, typeface);
            }
            return typeface;
        }
    }
}
