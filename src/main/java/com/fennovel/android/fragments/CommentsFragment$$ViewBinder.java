/*
 * Connects CommentsFragment's view fields to the views of an inflated fragment layout, and
 * disconnects them again. bind looks up each id in source through the finder, treating a missing
 * view as an error because every lookup here is required, then casts it to the field's declared
 * type. unbind nulls the same thirteen fields so the fragment stops holding views once they are
 * released.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class CommentsFragment$$ViewBinder<T extends CommentsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id and then casts it, so a view of the wrong type
   * fails at the cast rather than at later use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used to describe the failing field if the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.comments_parent, "field 'mParentLayout'");
    target.mParentLayout = finder.castView(view, R.id.comments_parent, "field 'mParentLayout'");
    view = finder.findRequiredView(source, R.id.comments_list, "field 'mCommentsList'");
    target.mCommentsList = finder.castView(view, R.id.comments_list, "field 'mCommentsList'");
    view = finder.findRequiredView(source, R.id.comment_text_container, "field 'mSendCommentWrapper'");
    target.mSendCommentWrapper = finder.castView(view, R.id.comment_text_container, "field 'mSendCommentWrapper'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'mCommentText'");
    target.mCommentText = finder.castView(view, R.id.comment_text, "field 'mCommentText'");
    view = finder.findRequiredView(source, R.id.comment_send, "field 'mSendButton'");
    target.mSendButton = finder.castView(view, R.id.comment_send, "field 'mSendButton'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mLoadingProgress'");
    target.mLoadingProgress = finder.castView(view, R.id.loading_progress, "field 'mLoadingProgress'");
    view = finder.findRequiredView(source, R.id.loading_text, "field 'mLoadingTextView'");
    target.mLoadingTextView = finder.castView(view, R.id.loading_text, "field 'mLoadingTextView'");
    view = finder.findRequiredView(source, R.id.loading_error, "field 'mErrorTextView'");
    target.mErrorTextView = finder.castView(view, R.id.loading_error, "field 'mErrorTextView'");
    view = finder.findRequiredView(source, R.id.empty_list, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_list, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCountTextView'");
    target.mCountTextView = finder.castView(view, R.id.comment_count, "field 'mCountTextView'");
    view = finder.findRequiredView(source, R.id.comments_sign_up, "field 'mSignUpButton'");
    target.mSignUpButton = finder.castView(view, R.id.comments_sign_up, "field 'mSignUpButton'");
    // mFakeHeaderView and mTitleTextView come from the fragment layout itself, not from the list
    // header that onCreateView inflates separately.
    view = finder.findRequiredView(source, R.id.comments_header, "field 'mFakeHeaderView'");
    target.mFakeHeaderView = finder.castView(view, R.id.comments_header, "field 'mFakeHeaderView'");
    view = finder.findRequiredView(source, R.id.comments_title_text, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.comments_title_text, "field 'mTitleTextView'");
  }

  /**
   * This must clear exactly the fields that bind sets, so adding a binding to one method needs the
   * matching line in the other.
   */
  @Override public void unbind(T target) {
    target.mParentLayout = null;
    target.mCommentsList = null;
    target.mSendCommentWrapper = null;
    target.mCommentText = null;
    target.mSendButton = null;
    target.mLoadingProgress = null;
    target.mLoadingTextView = null;
    target.mErrorTextView = null;
    target.mEmptyTextView = null;
    target.mCountTextView = null;
    target.mSignUpButton = null;
    target.mFakeHeaderView = null;
    target.mTitleTextView = null;
  }
}
