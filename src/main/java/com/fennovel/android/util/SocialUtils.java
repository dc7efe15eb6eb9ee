package com.fennovel.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.fennovel.android.data.WhiteLabelHelper;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens share flows for one page on Facebook, Twitter, Reddit, Pinterest and Google+, and tags
 * URLs with a utm_source parameter. Facebook and Twitter go through their SDK dialogs, Reddit and
 * Pinterest through ACTION_VIEW intents on their submit URLs, and Google+ returns an intent for
 * the caller to start. The shorter overloads pass a null image, which the image checks skip.
 */
public class SocialUtils {
    /**
     * Each value starts with "?", so it opens a query string when appended.
     */
    public static final String REFERRER_PARAM_FACEBOOK = "?xrs=SiteApp_fb";
    public static final String REFERRER_PARAM_GPLUS = "?xrs=Revealed_googleplus";
    public static final String REFERRER_PARAM_TWITTER = "?xrs=SiteApp_tw";

    public static void shareOnFacebook(Activity activity, String title, String pageUrl) {
        shareOnFacebook(activity, title, pageUrl, null);
    }

    public static void shareOnFacebook(Activity activity, String title, String pageUrl, String imageUrl) {
        // When the dialog cannot show link content the call does nothing and reports no error to
        // the caller.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);

            final ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(pageUrl))
                    .setContentTitle(title);
            if (!Utils.isEmpty(imageUrl)) {
                builder.setImageUrl(Uri.parse(imageUrl));
            }
            shareDialog.show(builder.build());
        }
    }

    public static void shareOnTwitter(final Context context, String title, String url) {
        shareOnTwitter(context, title, url, null);
    }

    public static void shareOnTwitter(final Context context, String title, String url, String imageUrl) {
        // Every "#" in the title becomes the literal text "%23" and the handle is appended, so
        // title "Big #news" gives "Big %23news via @" followed by getTwitterName(); a null title
        // throws NullPointerException.
        final String tweetText = title.replace("#", "%23") + " via @" + WhiteLabelHelper.getTwitterName();
        final TweetComposer.Builder builder = new TweetComposer.Builder(context)
                .text(tweetText);
        try {
            // A malformed url is ignored, so the tweet is composed without a link instead of
            // failing.
            builder.url(new URL(url));
        } catch (MalformedURLException ignore) {
        }
        if (!Utils.isEmpty(imageUrl)) {
            builder.image(Uri.parse(imageUrl));
        }
        builder.show();
    }

    public static void shareOnReddit(final Context context, final String title, final String url) {
        // Both values go through Uri.encode so spaces and "&" cannot split the query; a title "A &
        // B" is sent as A%20%26%20B.
        final String target = "http://www.reddit.com/submit?url=<article_url>&title=<article_title>"
                .replace("<article_url>", Uri.encode(url))
                .replace("<article_title>", Uri.encode(title));
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(target));
        context.startActivity(intent);
    }

    public static void shareOnPinterest(final Context context, final String description, final String url,
                                        final String imageUrl) {
        // Empty or null parts become empty parameters rather than the text "null".
        final String target = String.format("http://pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                Utils.isEmpty(url) ? "" : Uri.encode(url),
                Utils.isEmpty(imageUrl) ? "" : Uri.encode(imageUrl),
                Utils.isEmpty(description) ? "" : Uri.encode(description));
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(target));
        context.startActivity(intent);
    }

    public static Intent getGPlusShareIntent(Context context, String title, String url) {
        // Only builds the intent; the caller must start it.
        return new PlusShare.Builder(context)
                .setType("text/plain")
                .setText(title)
                .setContentUrl(Uri.parse(url))
                .getIntent();
    }

    public static String getUrlToShare(String url) {
        // A url already containing "utm_source" anywhere is returned unchanged; otherwise the
        // parameter is joined with "&" or "?", so "p?a=1" becomes
        // "p?a=1&utm_source=mobileapps_android" and "p" becomes "p?utm_source=mobileapps_android".
        // A null url throws NullPointerException.
        if (!url.contains("utm_source")) {
            url += url.contains("?") ? "&" : "?";
            url += "utm_source=mobileapps_android";
        }
        return url;
    }

}
