/*
 * After logout completes, starts the Start activity and finishes the current one, so back
 * navigation does not return to the logged-in screen.
 */
package com.fennovel.android.fragments;

import android.content.Intent;

import com.fennovel.android.activities.Start;
import com.fennovel.android.data.RebelUserInfo;

final class SideMenuLogoutListener implements RebelUserInfo.LogoutListener {
    final SideMenuFragment fragment;

    SideMenuLogoutListener(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogoutCompleted() {
        Intent intent = new Intent(fragment.getActivity(), Start.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
