package com.fennovel.android.api.endpoint;

import retrofit.Endpoint;

/**
 * Retrofit Endpoint whose base URL can be changed at runtime through setUrl; getUrl returns null
 * until it is set.
 */
public class UpdateEndPoint implements Endpoint {

	private String url;

	public UpdateEndPoint() {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getName() {
		return "name";
	}
}
