/*
 * Fills the three view fields of an invite row holder by looking up each id through ButterKnife's
 * finder, which fails with the quoted field name if a required view is absent, and casts it to the
 * field's type. unbind clears the same fields.
 */
package com.fennovel.android.fragments.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

public class EmailInvitationAdapter$PersonViewHolder$$ViewBinder<T extends EmailInvitationAdapter.PersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_person_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.invite_person_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.invite_image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.invite_image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.invite_button, "field 'mInviteButton'");
    target.mInviteButton = finder.castView(view, R.id.invite_button, "field 'mInviteButton'");
  }

  /**
   * Nulling the fields lets the views be released once the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.mNameTextView = null;
    target.mImageView = null;
    target.mInviteButton = null;
  }
}
