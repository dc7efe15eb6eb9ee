/*
 * Fills a scheduled-post row holder's image, date, headline and author fields from its row view
 * when the holder binds itself, and clears them on unbind. Each id is looked up in source and then
 * cast to the field's type, so a row layout that lacks one of these ids or holds a view of another
 * type fails at bind time.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

/**
 * PostViewHolder ViewBinder.
 *
 */
public class ScheduledPostsFragment$PostViewHolder$$ViewBinder<T extends ScheduledPostsFragment.PostViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
        view = (View) finder.findRequiredView(source, R.id.date, "field 'mDateView'");
        target.mDateView = finder.castView(view, R.id.date, "field 'mDateView'");
        view = (View) finder.findRequiredView(source, R.id.headline, "field 'mHeadlineView'");
        target.mHeadlineView = finder.castView(view, R.id.headline, "field 'mHeadlineView'");
        view = (View) finder.findRequiredView(source, R.id.author, "field 'mAuthorView'");
        target.mAuthorView = finder.castView(view, R.id.author, "field 'mAuthorView'");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbind(final T target) {

        // Nulls the same four fields that bind set, releasing the holder's references to the row
        // views.
        target.mImageView = null;
        target.mDateView = null;
        target.mHeadlineView = null;
        target.mAuthorView = null;
    }
}
