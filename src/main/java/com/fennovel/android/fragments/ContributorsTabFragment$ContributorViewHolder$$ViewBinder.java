/*
 * Binds a contributor row's posts-count text, author text and image view into a
 * ContributorViewHolder by id, and unbind nulls all three. The holder's constructor runs this
 * binding once per inflated row, so a recycled row keeps the same view references.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

public class ContributorsTabFragment$ContributorViewHolder$$ViewBinder<T extends com.fennovel.android.fragments.ContributorsTabFragment.ContributorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postsCount, "field 'postsCount'");
    target.postsCount = finder.<TextView>castView(view, R.id.postsCount, "field 'postsCount'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.<TextView>castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.mainImage, "field 'mainImage'");
    // mainImage must be a Fresco SimpleDraweeView, since the adapter loads logos through its
    // setImageURI.
    target.mainImage = finder.<SimpleDraweeView>castView(view, R.id.mainImage, "field 'mainImage'");
  }

  @Override
  public void unbind(T target) {
    target.postsCount = null;
    target.author = null;
    target.mainImage = null;
  }
}
