/*
 * Connects the splash fragment's get-started button, if the layout has one, to the fragment's next
 * method through a debouncing click listener. No field is filled, so unbind has nothing to clear.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennovel.android.R;

public class InitialSplashFragment$$ViewBinder<T extends com.fennovel.android.fragments.InitialSplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.getstarted_btn, null);
    // If the button is absent, no listener is set and binding still succeeds.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v) {
          target.next();
        }
      });
    }
  }

  @Override public void unbind(T target) {
  }
}
