/*
 * Fills a submission row holder's seven view fields from the inflated row view and empties them
 * again. bind runs once for each holder, from its constructor. Each id is resolved with
 * findRequiredView and cast to the field type, so the row layout must contain every one of these
 * ids or binding fails right away. unbind sets the same seven fields back to null, mirroring bind
 * field for field.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;

public class SubmissionsListFragment$SubmissionViewHolder$$ViewBinder<T extends SubmissionsListFragment.SubmissionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The order of lookups carries no meaning, because each field is resolved on its own from
        // the same source view.
        target.itemLayout = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.itemLayout, "field 'itemLayout'"),
                R.id.itemLayout, "field 'itemLayout'");
        target.headline = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.headline, "field 'headline'"),
                R.id.headline, "field 'headline'");
        target.author = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.author, "field 'author'"),
                R.id.author, "field 'author'");
        target.date = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.date, "field 'date'"),
                R.id.date, "field 'date'");
        target.rating = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.rating, "field 'rating'"),
                R.id.rating, "field 'rating'");
        target.mainImage = (SimpleDraweeView) finder.castView(
                (View) finder.findRequiredView(source, R.id.mainImage, "field 'mainImage'"),
                R.id.mainImage, "field 'mainImage'");
        target.popupButton = (ImageButton) finder.castView(
                (View) finder.findRequiredView(source, R.id.popupButton, "field 'popupButton'"),
                R.id.popupButton, "field 'popupButton'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any access to these fields on the holder yields null until bind runs
        // again.
        target.itemLayout = null;
        target.headline = null;
        target.author = null;
        target.date = null;
        target.rating = null;
        target.mainImage = null;
        target.popupButton = null;
    }
}
