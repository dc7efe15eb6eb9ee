package com.fennovel.android.activities.post;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovel.android.R;
import com.fennovel.android.api.scraper.ScraperResult;
import com.fennovel.android.text.style.IExpanderUrl;
import com.fennovel.android.text.style.IconExpanderSpan;
import com.fennovel.android.util.RMHtml;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.RichEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Replaces the link, and its embed icon, with an embed of the scraped page: a tweet card for a
 * tweet, a placeholder for anything else. The embed keeps the page's shortcode, which the body's
 * HTML sends instead of the link. A page without a shortcode leaves the link in place.
 */
final class ScrapeResultCallback implements Callback<ScraperResult> {
    final AddShortcodeDialogFragment fragment;
    final RichEditText richEditText;
    final String url;
    final IExpanderUrl spanContext;

    ScrapeResultCallback(AddShortcodeDialogFragment fragment, RichEditText richEditText, String url,
                         IExpanderUrl spanContext) {
        this.fragment = fragment;
        this.richEditText = richEditText;
        this.url = url;
        this.spanContext = spanContext;
    }

    public final void success(ScraperResult result, Response response) {
        EditPostActivity activity = (EditPostActivity) fragment.getContext();
        activity.dismissDialog();

        String shortcode = getShortcode(result);
        Editable body = richEditText.getText();
        int start = body.getSpanStart(spanContext);
        int end = body.getSpanEnd(spanContext);
        // The link may have been edited or relinked since the dialog opened.
        if (Utils.isEmpty(shortcode) || start < 0) {
            Toast.makeText(activity, R.string.url_cannot_be_embedded, Toast.LENGTH_SHORT).show();
            return;
        }
        for (IconExpanderSpan icon : body.getSpans(end, end + 1, IconExpanderSpan.class)) {
            if (body.getSpanStart(icon) == end) {
                end = body.getSpanEnd(icon);
                body.removeSpan(icon);
            }
        }
        body.removeSpan(spanContext);

        try {
            Spanned embed = RMHtml.fromHtml(embedTag(result, shortcode), null, new EmbedTagHandler(activity), activity);
            body.replace(start, end, embed);
        } catch (UnsupportedEncodingException e) {
            Utils.printOrSendException(e);
        }
    }

    public final void failure(RetrofitError error) {
        EditPostActivity activity = (EditPostActivity) fragment.getContext();
        activity.dismissDialog();
        Utils.printOrSendException(error);
        Toast.makeText(activity, R.string.connection_problem, Toast.LENGTH_SHORT).show();
    }

    // The page's own shortcode, else its first video's, else its first image's
    private static String getShortcode(ScraperResult result) {
        if (result.extra != null && !Utils.isEmpty(result.extra.shortcode)) {
            return result.extra.shortcode;
        }
        if (!Utils.isEmpty(result.videos) && !Utils.isEmpty(result.videos.get(0).shortcode)) {
            return result.videos.get(0).shortcode;
        }
        if (!Utils.isEmpty(result.images)) {
            return result.images.get(0).shortcode;
        }
        return null;
    }

    /**
     * The same tags EditPostActivity writes for the embeds of a loaded post, which EmbedTagHandler
     * turns into spans.
     */
    private String embedTag(ScraperResult result, String shortcode) throws UnsupportedEncodingException {
        String encodedShortcode = URLEncoder.encode(shortcode, "utf-8");
        if (result.extra != null && result.extra.is_tw_post) {
            return "<twitter_embed data-author_name=\"" + attribute(result.extra.author_name)
                    + "\" data-screen_name=\"" + attribute(result.extra.author_screen_name)
                    + "\" data-tweet_text=\"" + attribute(result.extra.tweet_text)
                    + "\" data-shortcode=\"" + encodedShortcode + "\" />";
        }
        String title = Utils.isEmpty(result.title) ? "Embed" : result.title;
        return "<proxy-video data-text=\"" + attribute(title) + "\" data-url=\"" + attribute(url)
                + "\" data-shortcode=\"" + encodedShortcode + "\" />";
    }

    private static String attribute(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }
}
