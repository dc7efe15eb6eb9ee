/*
 * Event carrying one public flag, updateCountry, set at construction.
 */
package com.fennovel.android.events;

public class UpdateSupPage {

	public boolean updateCountry;

	public UpdateSupPage(boolean updateCountry){
		this.updateCountry = updateCountry;
	}

}
