/*
 * Binds the WebView with id condition_and_terms_viewer_webView into the activity's mView field,
 * failing if that view is absent, and sets the field back to null on unbind.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class ConditionAndTermsViewer$$ViewBinder<T extends ConditionAndTermsViewer>
		implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.condition_and_terms_viewer_webView, "field 'mView'");
		target.mView = finder.castView(view, R.id.condition_and_terms_viewer_webView, "field 'mView'");
	}

	@Override public void unbind(T target) {
		target.mView = null;
	}
}
