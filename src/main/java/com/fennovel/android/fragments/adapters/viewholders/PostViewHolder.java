/*
 * Holder for a post row whose fields are filled by ButterKnife; the nullable fields stay null when
 * the inflated layout lacks that view. rootLayout keeps the item view cast to ViewGroup.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

public class PostViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup rootLayout;

    @Bind(R.id.headline)
    public TextView headlineView;

    /**
     * Nullable marks views that some post layouts omit, so callers check for null before use.
     */
    @Nullable @Bind(R.id.mainImage)
    public SimpleDraweeView mainImageView;

    @Nullable @Bind(R.id.badge_image)
    public SimpleDraweeView badgeImage;

    @Bind(R.id.popupButton)
    public ImageButton popupButton;

    @Nullable @Bind(R.id.twitterSource)
    public TextView twitterView;

    @Nullable @Bind(R.id.headlineLink)
    public TextView linkView;

    @Nullable @Bind(R.id.section_name)
    public TextView section;

    @Nullable @Bind(R.id.author_image)
    public SimpleDraweeView authorImage;

    @Nullable @Bind(R.id.summary)
    public TextView summary;

    @Nullable @Bind(R.id.text_background)
    public LinearLayout headlineBackground;

    public PostViewHolder(View itemView) {
        super(itemView);
        // The cast requires the item view to be a ViewGroup; any other View throws
        // ClassCastException.
        rootLayout = (ViewGroup)itemView;
        ButterKnife.bind(this, itemView);
    }

    public PostViewHolder(RecyclerView recyclerView) {
        // This constructor skips binding, so rootLayout and all view fields stay null.
        super(recyclerView);
    }
}
