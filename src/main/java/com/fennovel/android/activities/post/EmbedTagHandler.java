/*
 * Turns embed tags met while RMHtml parses post HTML into inline placeholders in the editable
 * text. A twitter_embed tag becomes a TwitterSpan over a blank bitmap, while proxy-video, vine and
 * youtube tags become an EmbedSpan over a gray card drawn with the data-text and data-url values.
 * In both cases the data-shortcode attribute is URL-decoded and kept in the span, and the
 * placeholder is centered with an AlignmentSpan. Closing tags and all other tags are ignored.
 */
package com.fennovel.android.activities.post;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;

import com.fennovel.android.text.style.EmbedSpan;
import com.fennovel.android.text.style.TwitterSpan;
import com.fennovel.android.util.DrawingUtils;
import com.fennovel.android.util.RMHtml;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

final class EmbedTagHandler implements RMHtml.TagWithAttributesHandler {
    final EditPostActivity editPostActivity;

    EmbedTagHandler(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    @Override
    public final void handleTag(boolean isOpeningTag,
                                String tag,
                                Attributes attributes,
                                Editable editable,
                                XMLReader xmlReader) {
        // Tag names are compared ignoring case, and only the opening tag adds anything, so each
        // embed yields one placeholder.
        if (tag.equalsIgnoreCase("twitter_embed")
                && isOpeningTag) {
            String authorName = attributes.getValue("", "data-author_name");
            String screenName = attributes.getValue("", "data-screen_name");
            String tweetText = attributes.getValue("", "data-tweet_text");
            String htmlRaw = attributes.getValue("", "data-shortcode");
            // On a decoding error nothing is appended, so the embed is left out of the text and
            // only a stack trace is printed.
            try {
                htmlRaw = URLDecoder.decode(htmlRaw, "utf-8");
                int i = editable.length();
                // A single object-replacement character is the anchor, and both spans cover just
                // that character, from the old length i to i + 1.
                editable.append("\ufffc");
                // The 600 by 280 bitmap is created empty here, and an @ is put before the screen
                // name before it reaches the span.
                TwitterSpan imageSpan = new TwitterSpan(editPostActivity.context,
                        Bitmap.createBitmap(600, 280, Bitmap.Config.ARGB_4444),
                        authorName,
                        "@" + screenName, tweetText, htmlRaw);

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the placeholder out
                // of the span.
                editable.setSpan(imageSpan,
                        i, editable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        i, editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if ((tag.equalsIgnoreCase("proxy-video") || tag.equalsIgnoreCase("vine") || tag.equalsIgnoreCase("youtube")) && isOpeningTag) {
            String proxyTitle = attributes.getValue("", "data-text");
            String proxyDescription = attributes.getValue("", "data-url");
            String htmlRaw = attributes.getValue("", "data-shortcode");
            try {
                htmlRaw = URLDecoder.decode(htmlRaw, "utf-8");
                Bitmap bitmap = Bitmap.createBitmap(550, 250, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                // Centers the title measured at font size 50: with a measured width of 200, posX
                // is 275 - 100 = 175, and the baseline posY is 125 plus half the measured height.
                int posX = bitmap.getWidth() / 2 - DrawingUtils.calculateWidthFromFontSize(proxyTitle, 50) / 2;
                int posY = bitmap.getHeight() / 2 + DrawingUtils.calculateHeightFromFontSize(proxyTitle, 50) / 2;

                // Fills the whole 550 by 250 card with the gray paint before any text is drawn on
                // it.
                canvas.drawRect(0.0F, 0.0F, 550.0F, bitmap.getHeight(), editPostActivity.grayPaint);

                canvas.drawText(proxyTitle, posX, posY, editPostActivity.blackPaint);

                // The URL line is centered the same way, measured at size 20, and drawn 30 pixels
                // below the title baseline.
                posX = bitmap.getWidth() / 2 - DrawingUtils.calculateWidthFromFontSize(proxyDescription, 20) / 2;
                posY += 30;
                canvas.drawText(proxyDescription, posX, posY, editPostActivity.mediumBlackPaint);

                int i = editable.length();
                editable.append("\ufffc");

                // Uses the same one-character anchor as the tweet case, here carrying the drawn
                // card and the decoded shortcode.
                editable.setSpan(new EmbedSpan(editPostActivity.context, bitmap, "", htmlRaw), i,
                        editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        i, editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
