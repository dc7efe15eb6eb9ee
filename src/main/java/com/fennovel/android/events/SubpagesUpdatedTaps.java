/*
 * Event carrying a list of subpages in its public subpages field.
 */
package com.fennovel.android.events;

import java.util.List;

public class SubpagesUpdatedTaps {

	public List subpages;

	public SubpagesUpdatedTaps(List subpages) {
		this.subpages = subpages;
	}

}
