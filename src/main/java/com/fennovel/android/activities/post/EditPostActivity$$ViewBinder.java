/*
 * Wires the edit-post screen's views into the fields of an EditPostActivity and releases them
 * again. bind looks up each view by its resource id in the given source, casts it to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. bind must
 * run before any of these fields is read, and unbind only once the views are no longer needed.
 */
package com.fennovel.android.activities.post;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class EditPostActivity$$ViewBinder<T extends EditPostActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView and castView pair uses the quoted field name only in the error it
     * raises. A layout that lacks one of these ids, or gives it a different view type, therefore
     * fails here with that name instead of failing later with a null or cast error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.coverImage, "field 'mCoverImage'");
        target.mCoverImage = finder.castView(view, R.id.coverImage, "field 'mCoverImage'");
        view = finder.findRequiredView(source, R.id.editTextHeadline, "field 'mHeadline'");
        target.mHeadline = finder.castView(view, R.id.editTextHeadline, "field 'mHeadline'");
        view = finder.findRequiredView(source, R.id.editRichTextBody, "field 'mBody'");
        target.mBody = finder.castView(view, R.id.editRichTextBody, "field 'mBody'");
        view = finder.findRequiredView(source, R.id.strikeToggle, "field 'strikeToggle'");
        target.strikeToggle = finder.castView(view, R.id.strikeToggle, "field 'strikeToggle'");
        view = finder.findRequiredView(source, R.id.boldToggle, "field 'boldToggle'");
        target.boldToggle = finder.castView(view, R.id.boldToggle, "field 'boldToggle'");
        view = finder.findRequiredView(source, R.id.italicToggle, "field 'italicToggle'");
        target.italicToggle = finder.castView(view, R.id.italicToggle, "field 'italicToggle'");
        // The resource id underlineToggle fills the field underlinedToggle; the two names differ,
        // so renaming either one means changing both strings on these lines.
        view = finder.findRequiredView(source, R.id.underlineToggle, "field 'underlinedToggle'");
        target.underlinedToggle = finder.castView(view, R.id.underlineToggle, "field 'underlinedToggle'");
        view = finder.findRequiredView(source, R.id.progressBarCoverImage, "field 'progressBarCoverImage'");
        target.progressBarCoverImage = finder.castView(view, R.id.progressBarCoverImage, "field 'progressBarCoverImage'");
        view = finder.findRequiredView(source, R.id.addCoverImageLayout, "field 'mAddCoverImageLayout'");
        target.mAddCoverImageLayout = finder.castView(view, R.id.addCoverImageLayout, "field 'mAddCoverImageLayout'");
        view = finder.findRequiredView(source, R.id.coverImageLayout, "field 'mCoverImageLayout'");
        target.mCoverImageLayout = finder.castView(view, R.id.coverImageLayout, "field 'mCoverImageLayout'");
        view = finder.findRequiredView(source, R.id.cropCoverBtn, "field 'mCropCoverBtn'");
        target.mCropCoverBtn = finder.castView(view, R.id.cropCoverBtn, "field 'mCropCoverBtn'");
        view = finder.findRequiredView(source, R.id.editCoverBtn, "field 'mEditCoverBtn'");
        target.mEditCoverBtn = finder.castView(view, R.id.editCoverBtn, "field 'mEditCoverBtn'");
        view = finder.findRequiredView(source, R.id.removeCoverBtn, "field 'mRemoveCoverBtn'");
        target.mRemoveCoverBtn = finder.castView(view, R.id.removeCoverBtn, "field 'mRemoveCoverBtn'");
        view = finder.findRequiredView(source, R.id.changeStage, "field 'mChangeStageButton'");
        target.mChangeStageButton = finder.castView(view, R.id.changeStage, "field 'mChangeStageButton'");
        view = finder.findRequiredView(source, R.id.gif_image, "field 'mGifImage'");
        target.mGifImage = finder.castView(view, R.id.gif_image, "field 'mGifImage'");
    }

    /**
     * Clears exactly the fields that bind sets, so the target holds no view after unbind; a field
     * added to bind needs a matching line here or it keeps its view.
     */
    @Override public void unbind(T target) {
        target.mCoverImage = null;
        target.mHeadline = null;
        target.mBody = null;
        target.strikeToggle = null;
        target.boldToggle = null;
        target.italicToggle = null;
        target.underlinedToggle = null;
        target.progressBarCoverImage = null;
        target.mAddCoverImageLayout = null;
        target.mCoverImageLayout = null;
        target.mCropCoverBtn = null;
        target.mEditCoverBtn = null;
        target.mRemoveCoverBtn = null;
        target.mChangeStageButton = null;
        target.mGifImage = null;
    }
}
