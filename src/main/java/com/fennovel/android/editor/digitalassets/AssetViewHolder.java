/*
 * Holds the views of one digital asset row: ButterKnife fills the annotated fields from the item
 * view, and one click listener is attached to both the whole row and its popup button, so the
 * listener tells them apart by the view it receives.
 */
package com.fennovel.android.editor.digitalassets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

public class AssetViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.headlineLink)
    public TextView headlineView;
    @Bind(R.id.mainImage)
    public SimpleDraweeView mainImageView;
    @Bind(R.id.popupButton)
    public ImageButton popupButton;

    public ViewGroup rootLayout;

    public AssetViewHolder(View itemView, View.OnClickListener listener) {

        super(itemView);
        // Must run before popupButton is used below, since the field stays null until bound.
        ButterKnife.bind(this, itemView);

        // The cast requires the item layout's root to be a ViewGroup.
        rootLayout = (ViewGroup) itemView;
        rootLayout.setOnClickListener(listener);

        popupButton.setOnClickListener(listener);
    }
}
