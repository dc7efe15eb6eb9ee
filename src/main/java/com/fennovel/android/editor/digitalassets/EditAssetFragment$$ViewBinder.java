/*
 * Connects the seven views of EditAssetFragment's layout to its fields for ButterKnife, and clears
 * them again. bind looks up each id in source, fails if a view is absent, and casts it to the
 * field's type. unbind nulls the same fields so the fragment stops holding views.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.views.PredicateView;

public class EditAssetFragment$$ViewBinder<T extends EditAssetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each string names the target field, so a missing or wrongly typed view is reported against
    // that field.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.image_title, "field 'imageTitle'");
    target.imageTitle = finder.castView(view, R.id.image_title, "field 'imageTitle'");
    view = finder.findRequiredView(source, R.id.image_file_name, "field 'imageFileName'");
    target.imageFileName = finder.castView(view, R.id.image_file_name, "field 'imageFileName'");
    view = finder.findRequiredView(source, R.id.image_alt_text, "field 'imageAltText'");
    target.imageAltText = finder.castView(view, R.id.image_alt_text, "field 'imageAltText'");
    view = finder.findRequiredView(source, R.id.image_source, "field 'imageSource'");
    target.imageSource = finder.castView(view, R.id.image_source, "field 'imageSource'");
    view = finder.findRequiredView(source, R.id.image_add_tag, "field 'imageAddTag'");
    target.imageAddTag = finder.castView(view, R.id.image_add_tag, "field 'imageAddTag'");
    view = finder.findRequiredView(source, R.id.predicate_filter_layout, "field 'predicateFilterLayout'");
    target.predicateFilterLayout = finder.castView(view, R.id.predicate_filter_layout, "field 'predicateFilterLayout'");
  }

  /**
   * Must null exactly the fields bind sets, or the fragment keeps references to views of a
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.imageTitle = null;
    target.imageFileName = null;
    target.imageAltText = null;
    target.imageSource = null;
    target.imageAddTag = null;
    target.predicateFilterLayout = null;
  }
}
