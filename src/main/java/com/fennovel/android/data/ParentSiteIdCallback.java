/*
 * Turns a Settings response into a yes/no answer for the delegate: whether a parent site exists
 * and grants edit permission. As a side effect, it records the parent site id in RebelUserInfo.
 */
package com.fennovel.android.data;

import com.fennovel.android.api.core.Settings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ParentSiteIdCallback implements Callback
{
    /**
     * The delegate is called without a null check on both paths, so it must not be null.
     */
    ParentSiteIdCallback(Callback delegate)
    {
        this.delegate = delegate;
    }
    
    public final void failure(RetrofitError error)
    {
        this.delegate.failure(error);
    }

    public final void success(Object object, Response response){
        final Settings settings = (Settings)object;
        if (settings.parentSite != null) {
            RebelUserInfo.setParentSiteId(settings.parentSite.id);
        }
        boolean canEditParentSite = settings.parentSite != null && settings.parentSite.permissions.editSite;
        // The delegate gets a Boolean and a null Response; with no parent site the answer is false
        // and no id is stored.
        this.delegate.success(Boolean.valueOf(canEditParentSite), null);
    }

    final Callback delegate;
}
