/*
 * Clickable text span for the institutional investor fragment: tapping the linked text opens the
 * conditions and terms viewer from the fragment's activity.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fennovel.android.activities.ConditionAndTermsViewer;

final class ConditionsSpanClickListener
  extends ClickableSpan
{
  final InstitutionalInvestorFragment investorFragment;
  
  ConditionsSpanClickListener(InstitutionalInvestorFragment fragment)
  {
    this.investorFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    // getActivity() is called twice and must be non-null both times, so the span should be clicked
    // only while the fragment is attached.
    Intent intent = new Intent(this.investorFragment.getActivity(), ConditionAndTermsViewer.class);
    this.investorFragment.getActivity().startActivity(intent);
  }
}
