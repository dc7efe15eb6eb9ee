/*
 * Connects AnnotateToolActivity to its layout. Each required view is looked up by id, assigned to
 * the activity's matching field, and given a touch or click listener that calls the matching
 * activity method. The drawing view gets a touch listener whose return value decides whether the
 * drawing view's own touch handling still runs. Clicks go through DebouncingOnClickListener, which
 * drops repeated clicks that arrive in quick succession. The undo, redo and cancel buttons only
 * get listeners and have no fields, so unbind nulls just the eight fields that bind assigned.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennovel.android.R;

public class AnnotateToolActivity$$ViewBinder<T extends com.fennovel.android.activities.post.annotate.AnnotateToolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawingView, "field 'drawingView' and method 'onDrawingViewTouch'");
    target.drawingView = finder.castView(view, R.id.drawingView, "field 'drawingView'");
    // Returning true from onDrawingViewTouch consumes the touch before the drawing view sees it.
    // Returning false lets the drawing view handle the touch itself.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(View p0, MotionEvent p1) {
          return target.onDrawingViewTouch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.addTextView, "field 'addTextView'");
    target.addTextView = finder.castView(view, R.id.addTextView, "field 'addTextView'");
    view = finder.findRequiredView(source, R.id.colorBtn, "field 'colorBtn' and method 'onColorBtnClick'");
    target.colorBtn = finder.castView(view, R.id.colorBtn, "field 'colorBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onColorBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onTextBtnClick'");
    target.textBtn = finder.castView(view, R.id.textBtn, "field 'textBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onTextBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.brushBtn, "field 'brushBtn' and method 'onBrushBtnClick'");
    target.brushBtn = finder.castView(view, R.id.brushBtn, "field 'brushBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onBrushBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onDoneBtn'");
    target.doneBtn = finder.castView(view, R.id.doneBtn, "field 'doneBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          // The done and cancel handlers take no arguments, so the clicked view is dropped here.
          target.onDoneBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.srcImage, "field 'srcImageView'");
    target.srcImageView = finder.castView(view, R.id.srcImage, "field 'srcImageView'");
    view = finder.findRequiredView(source, R.id.drawingArea, "field 'drawingArea'");
    target.drawingArea = finder.castView(view, R.id.drawingArea, "field 'drawingArea'");
    // This lookup only wires a click handler, so the button is required to exist even though no
    // field holds it.
    view = finder.findRequiredView(source, R.id.undoBtn, "method 'onUndoBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onUndoBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.redoBtn, "method 'onRedoBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onRedoBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancelBtn, "method 'onCancelBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onCancelBtn();
        }
      });
  }

  @Override public void unbind(T target) {
    target.drawingView = null;
    target.addTextView = null;
    target.colorBtn = null;
    target.textBtn = null;
    target.brushBtn = null;
    target.doneBtn = null;
    target.srcImageView = null;
    target.drawingArea = null;
  }
}
