/*
 * Adds a Referer header carrying the white-label API base host to each request built through this
 * interceptor.
 */
package com.fennovel.android.api.image_search;

import com.fennovel.android.data.WhiteLabelHelper;

import retrofit.RequestInterceptor;

public class GoogleImageSearchInterceptor implements RequestInterceptor {

	@Override
	public void intercept(RequestFacade requestFacade) {
		requestFacade.addHeader("Referer", WhiteLabelHelper.getWhiteLabelApiBasehost());
	}
}
