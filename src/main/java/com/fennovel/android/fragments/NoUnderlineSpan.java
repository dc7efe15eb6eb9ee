/*
 * Turns underlining off for the text it covers by clearing the underline flag on the paint before
 * drawing.
 */
package com.fennovel.android.fragments;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class NoUnderlineSpan extends UnderlineSpan {
	final InstitutionalInvestorFragment fragment;

	NoUnderlineSpan(InstitutionalInvestorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setUnderlineText(false);
	}
}
