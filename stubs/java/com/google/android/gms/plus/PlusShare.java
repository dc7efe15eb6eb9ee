// Stand-in for the Google+ share dialog: no network; the builder makes an ACTION_SEND intent for
// the Google+ app (package com.google.android.apps.plus) with the text and the link as EXTRA_TEXT.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a post to Google+.
 */
public class PlusShare {

    /**
     * Collects the share's type, text and link.
     */
    public static class Builder {
        private final Context context;
        private String type;
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /**
         * The link follows the text after a space: "Title http://x/y".
         */
        public Intent getIntent() {
            StringBuilder shareText = new StringBuilder(text == null ? "" : text);
            if (contentUrl != null) {
                if (shareText.length() > 0) {
                    shareText.append(' ');
                }
                shareText.append(contentUrl.toString());
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.google.android.apps.plus");
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
            return intent;
        }
    }
}
