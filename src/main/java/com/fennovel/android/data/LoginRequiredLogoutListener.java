/*
 * When a logout finishes, sends the user to the login-required flow using the context held by the
 * owning StagesCachingCallback.
 */
package com.fennovel.android.data;

import com.fennovel.android.util.IntentUtils;

final class LoginRequiredLogoutListener implements RebelUserInfo.LogoutListener
{
	LoginRequiredLogoutListener(StagesCachingCallback owner)
	{
		this.owner = owner;
	}
	
	public final void onLogoutCompleted()
	{
		IntentUtils.loginRequired(this.owner.context);
	}
	
	final StagesCachingCallback owner;
}
