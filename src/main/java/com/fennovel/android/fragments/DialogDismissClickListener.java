/*
 * Dialog button handler that dismisses the dialog that delivered the click, the one passed in, not
 * one looked up from the fragment.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class DialogDismissClickListener
  implements DialogInterface.OnClickListener
{
  final InstitutionalInvestorFragment investorFragment;
  
  DialogDismissClickListener(InstitutionalInvestorFragment fragment)
  {
    this.investorFragment = fragment;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
