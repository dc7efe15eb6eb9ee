/*
 * Handles taps on mention links in comments. A mention that starts with "@" and whose URL starts
 * with the white-label API host followed by "community/" is looked up through site autocomplete,
 * which MentionAutocompleteCallback completes. Any other link opens in a VIEW intent.
 */
package com.fennovel.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.fennovel.android.R;
import com.fennovel.android.util.MentionClickableSpan;

final class MentionClickListener implements MentionClickableSpan.OnClickListener {
  final CommentsFragment.CommentsAdapter adapter;

  MentionClickListener(CommentsFragment.CommentsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(String mention, String url) {
    CommentsFragment fragment = adapter.mFragmentRef.get();
    if (fragment == null) { return; }

    // Both tests must pass: "@name" with a URL outside that community path, or "name" without the
    // "@", goes to the browser branch.
    boolean isBlogMention = url.startsWith(fragment.getString(R.string.whiteLabelApiBaseHost) + "community/") &&
        mention.startsWith("@");
    if (isBlogMention) {
      // Drops the leading "@", so "@name" is searched as "name" within the white-label site id.
      String subjectMention = mention.substring(1, mention.length());
      int siteId = fragment.getResources().getInteger(R.integer.whiteLabelSiteId);
      fragment.mSiteServices.autocomplete(siteId, subjectMention, new MentionAutocompleteCallback(this, fragment));
    } else {
      Uri uri = Uri.parse(url);
      Context context = fragment.getActivity();
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // Tagging the intent with this app's package lets a browser reuse one window for links from
      // this app.
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
      context.startActivity(intent);
    }
  }
}
