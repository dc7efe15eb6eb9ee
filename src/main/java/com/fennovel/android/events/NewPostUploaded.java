package com.fennovel.android.events;

/**
 * Event posted (sticky) when a new post has been uploaded to a site, with the time it finished.
 */
public class NewPostUploaded {

	public int siteId;
	public long timestamp;

	public NewPostUploaded(int siteId, long timestamp) {
		this.siteId = siteId;
		this.timestamp = timestamp;
	}

}
