/*
 * Looks up the three required child views of an AssetViewHolder by id, casts each to its widget
 * type and stores it in the holder's public fields; unbind clears those fields again.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

/**
 * ButterKnife view binder for {@link AssetViewHolder}.
 */
public class AssetViewHolder$$ViewBinder<T extends com.fennovel.android.editor.digitalassets.AssetViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when the id is missing from the item view, and castView
   * throws when the view has another type; the quoted field name identifies the failing binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headlineLink, "field 'headlineView'");
    target.headlineView = (TextView) finder.castView(view, R.id.headlineLink, "field 'headlineView'");
    view = (View) finder.findRequiredView(source, R.id.mainImage, "field 'mainImageView'");
    target.mainImageView = (SimpleDraweeView) finder.castView(view, R.id.mainImage, "field 'mainImageView'");
    view = (View) finder.findRequiredView(source, R.id.popupButton, "field 'popupButton'");
    target.popupButton = (ImageButton) finder.castView(view, R.id.popupButton, "field 'popupButton'");
  }

  /**
   * Dropping the references lets the row's views be collected once the holder is released.
   */
  @Override public void unbind(T target) {
    target.headlineView = null;
    target.mainImageView = null;
    target.popupButton = null;
  }
}
