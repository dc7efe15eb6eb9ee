package com.fennovel.android.events;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse.Subpage;

import java.util.List;

/**
 * Event posted (sticky) when a site's subpages changed. The timestamp lets subscribers drop
 * events older than the last one they applied. subpages is null when the event only signals a
 * change.
 */
public class SubpagesUpdated {

	public int siteId;
	public long timestamp;
	public List<Subpage> subpages;

	public SubpagesUpdated(int siteId, long timestamp) {
		this(siteId, timestamp, null);
	}

	public SubpagesUpdated(int siteId, long timestamp, List<Subpage> subpages) {
		this.siteId = siteId;
		this.timestamp = timestamp;
		this.subpages = subpages;
	}

}
