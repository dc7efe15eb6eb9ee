package com.fennovel.android.fragments;

import android.content.Intent;

import com.fennovel.android.activities.Start;
import com.fennovel.android.data.RebelUserInfo;

final class LogoutCompletionListener
  implements RebelUserInfo.LogoutListener
{
  final LogoutConfirmClickListener parent;
  
  LogoutCompletionListener(LogoutConfirmClickListener parent)
  {
    this.parent = parent;
  }
  
  public final void onLogoutCompleted()
  {
    // Starts Start before finishing this activity; the fragment must still be attached or
    // getActivity returns null.
    Intent intent = new Intent(this.parent.logoutFragment.getActivity(), Start.class);
    this.parent.logoutFragment.startActivity(intent);
    this.parent.logoutFragment.getActivity().finish();
  }
}
