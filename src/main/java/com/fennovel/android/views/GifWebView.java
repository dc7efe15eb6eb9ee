/*
 * WebView that shows a single image, such as an animated GIF, as the CSS background of a generated
 * HTML page. Both loaders escape the URL with escapeCssString before putting it inside a quoted
 * CSS url(). They load the page with Constants.basehost as the base URL.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.fennovel.android.data.Constants;
import com.fennovel.android.util.Utils;

public class GifWebView extends WebView {

    public GifWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A fixed 300px-high box that crops the image to fill it; the markup is also written to the
     * log.
     */
    public void setImageUrl(String url) {
        String html = "<!DOCTYPE html><head><style>.giant-splash-size {  background-position: center;\n" +
        "  background-repeat: no-repeat;\n" +
        "  background-size: cover;\n" +
        "  width: 100%;\n" +
        "  height: 300px;}</style><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\"></head><body style=\"margin:0;padding:0;\"><div class=\"giant-splash-size\" style=\"background-image: url('"+
        escapeCssString(url) +"');\"></div></body></html>";

        Utils.Log(html);

        loadDataWithBaseURL(Constants.basehost, html, "text/html", "UTF-8", "");
    }

    public void loadImage(String src, ScaleType scaleType) {
        String backgroundSize;
        setPadding(0, 0, 0, 0);
        getSettings().setLoadWithOverviewMode(true);

        // Maps the scale types to CSS background-size: CENTER keeps the natural size, CENTER_CROP
        // fills and crops, and CENTER_INSIDE fits the whole image.
        switch(scaleType) {
            case CENTER:
                backgroundSize = "auto";
                break;
            case CENTER_CROP:
                backgroundSize = "cover";
                break;
            case CENTER_INSIDE:
                backgroundSize = "contain";
                break;
            default:
                backgroundSize = "auto";
        }

        // The doubled percent signs come out of String.format as a literal 100%.
        String html = String.format("<html><head>"
                + "<style>"
                + ".holder { width: 100%%; height: 100%%; background: url('%s'); "
                + "background-position: center center; background-repeat: no-repeat; background-size: %s;}"
                + "</style></head>"
                + "<body style='margin:0; padding:0;'><div class='holder'></div></body></html>", escapeCssString(src), backgroundSize);

        loadDataWithBaseURL(Constants.basehost, html, "text/html", "UTF-8", "");

    }

    /**
     * Replaces quotes, backslash, angle brackets, ampersand and control characters with CSS hex
     * escapes, where the trailing space ends each escape. For example, an apostrophe becomes \27
     * followed by a space. A null value becomes the text null.
     */
    private static String escapeCssString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x7f) {
                sb.append('\\').append(Integer.toHexString(c)).append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public enum ScaleType {CENTER, CENTER_CROP, CENTER_INSIDE}
}
