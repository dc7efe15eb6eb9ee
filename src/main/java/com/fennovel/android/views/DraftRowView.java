/*
 * Custom row view that fills an inflated layout from a RebelBlocObject for drafts and white-label
 * items. initViews inflates the layout, caches its children and applies the content font.
 * setSource then sets the headline, an optional Twitter attribution, an optional link host and the
 * image area. getLinkHost shows the link line only when the item's URL points to a host other than
 * the white-label one.
 */
package com.fennovel.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Used for draft/white label items. Different type of layout for drafts.
 */
public class DraftRowView extends RelativeLayout {

    /**
     * Values for the type argument of setSource; only TYPE_LOCAL_DRAFT changes behaviour, keeping
     * the image area visible when there is no 300px image.
     */
    public static final int TYPE_GENERIC = 1;
    public static final int TYPE_LOCAL_DRAFT = 2;

    private TextView headlineView;
    private SimpleDraweeView mainImageView;
    public ImageButton popupButton;
    public TextView twitterView;
    public TextView linkView;

    public DraftRowView(Context context) {
        super(context);
        initViews(context);
    }

    public DraftRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DraftRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by every constructor; inflating with attachToRoot true makes this RelativeLayout the
     * parent, so the findById lookups search the inflated children.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.whitelabel_row, this, true);
        headlineView = (TextView) ButterKnife.findById(this, R.id.headline);
        mainImageView = (SimpleDraweeView) ButterKnife.findById(this, R.id.mainImage);
        popupButton = (ImageButton) ButterKnife.findById(this, R.id.popupButton);
        twitterView = (TextView) ButterKnife.findById(this, R.id.twitterSource);
        linkView = (TextView) ButterKnife.findById(this, R.id.headlineLink);

        RMFontUtils.setFont(context, headlineView, FontVariants.CONTENT_FONT);
    }

    public void setSource(RebelBlocObject source) {
        setSource(source, DraftRowView.TYPE_GENERIC);
    }

    /**
     * Each call resets the visibility of the attribution, link and image views, so a reused row
     * shows nothing left over from its previous item.
     */
    public void setSource(RebelBlocObject source, int type) {
        String headline = null;

        // Twitter items show the cleaned tweet text and a "via" line built from the author's
        // screen name; other items hide that line entirely.
        if (source.getProvider_id() == 2) {  // Twitter
            headline = source.getTwitterHeadlineClean();
            twitterView.setText(getResources()
                    .getString(R.string.via_twitter_author, source.getAuthor_screen_name()));
            twitterView.setVisibility(View.VISIBLE);
        } else {
            headline = source.getHeadline();
            twitterView.setVisibility(View.GONE);
        }

        headlineView.setText(headline);

        String linkHost = getLinkHost(source);
        if (linkHost != null) {
            linkView.setText(linkHost);
            linkView.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(source.getImage300x())) {
            mainImageView.setVisibility(View.VISIBLE);
            mainImageView.setImageURI(Uri.parse(source.getImage300x()));

            popupButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_popup_menu));
        } else if (type == TYPE_LOCAL_DRAFT) {
            mainImageView.setVisibility(View.VISIBLE);

            popupButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_popup_menu));
        } else {
            mainImageView.setVisibility(View.GONE);

            // For non-Twitter items this turns the earlier GONE into INVISIBLE, so the empty
            // attribution line still takes up its space.
            if (source.getProvider_id() != 2) {
                twitterView.setVisibility(View.INVISIBLE);
            }

            popupButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_popup_menu_grey));

        }
    }

    /**
     * Prefers the original URL over the post URL. An original URL on another site yields that
     * site's host name; a host equal to the white-label API host, or an unparseable URL, yields
     * null.
     */
    private static String getLinkHost(RebelBlocObject rebelBlocObject) {
        String url = (rebelBlocObject.getOriginal_url() != null)
                     ? rebelBlocObject.getOriginal_url()
                     : rebelBlocObject.getPost_url();

        URL originUrl, whiteLabelUrl = null;
        try {
            originUrl = new URL(url);
        } catch (MalformedURLException e) {
            originUrl = null;
        }
        if (originUrl != null) {
            try {
                whiteLabelUrl = new URL(WhiteLabelHelper.getWhiteLabelApiBasehost());
            } catch (MalformedURLException e) {}
        }

        return (originUrl != null && !originUrl.getHost().equals(whiteLabelUrl.getHost())) ? originUrl.getHost() : null;
    }

}
