// Stand-in for the Twitter kit's tweet composer: no Twitter app; the builder opens the tweet web
// intent (text and url as query parameters, the image as EXTRA_STREAM) with an ACTION_VIEW intent.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.fabric.sdk.android.Kit;

import java.net.URL;

/**
 * Tweet composer kit.
 */
public class TweetComposer extends Kit {

    /**
     * Collects the tweet's text, link and image, and shows the composer.
     */
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * Text that callers already escaped ("%23") is kept; other reserved characters are
         * encoded.
         */
        public void show() {
            StringBuilder target = new StringBuilder("https://twitter.com/intent/tweet?text=");
            target.append(Uri.encode(text == null ? "" : text, "%"));
            if (url != null) {
                target.append("&url=").append(Uri.encode(url.toString()));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target.toString()));
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
