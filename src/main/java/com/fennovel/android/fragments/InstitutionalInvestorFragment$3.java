package com.fennovel.android.fragments;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * An UnderlineSpan that turns underlining off. Placed over a link, it shows the text without an
 * underline.
 */
class InstitutionalInvestorFragment$3 extends UnderlineSpan {
	final InstitutionalInvestorFragment fragment;

	InstitutionalInvestorFragment$3(InstitutionalInvestorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setUnderlineText(false);
	}
}
