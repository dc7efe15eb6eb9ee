package com.fennovel.android.text.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * An embedded tweet in the post body. The given bitmap is drawn as a card with the author's name,
 * screen name and the tweet's text.
 */
public class TwitterSpan extends EmbedSpan {

    private static final int PADDING = 20;

    public TwitterSpan(Context context, Bitmap bitmap, String authorName, String screenName, String tweetText,
                       String htmlRaw) {
        super(context, drawTweet(bitmap, authorName, screenName, tweetText), "", htmlRaw);
    }

    /**
     * Draws on the bitmap itself, which must be mutable. Text that does not fit is cut at the
     * bitmap's bottom edge.
     */
    private static Bitmap drawTweet(Bitmap bitmap, String authorName, String screenName, String tweetText) {
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint();
        background.setColor(Color.rgb(245, 248, 250));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), background);

        TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(Color.BLACK);
        namePaint.setTextSize(30);
        namePaint.setTypeface(Typeface.DEFAULT_BOLD);
        float y = PADDING - namePaint.ascent();
        canvas.drawText(authorName == null ? "" : authorName, PADDING, y, namePaint);

        TextPaint screenNamePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        screenNamePaint.setColor(Color.GRAY);
        screenNamePaint.setTextSize(24);
        y += namePaint.descent() - screenNamePaint.ascent() + 4;
        canvas.drawText(screenName == null ? "" : screenName, PADDING, y, screenNamePaint);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(26);
        StaticLayout layout = new StaticLayout(tweetText == null ? "" : tweetText, textPaint,
                bitmap.getWidth() - 2 * PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        canvas.save();
        canvas.translate(PADDING, y + screenNamePaint.descent() + PADDING);
        layout.draw(canvas);
        canvas.restore();
        return bitmap;
    }
}
